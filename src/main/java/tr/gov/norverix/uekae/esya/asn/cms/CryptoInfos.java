/*
 * Holds a list of Attribute values as an ASN.1 SEQUENCE OF that must contain at least one element,
 * with BER decode and encode plus a text dump. decode reads elements until the enclosing length is
 * used up and only then enforces the minimum of one. encode checks the same minimum before writing
 * anything, then emits the elements from last to first under a SEQUENCE header. The static
 * initializer fills the fieldNames table used in the constraint errors.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class CryptoInfos extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   private static final String[] fieldNames;
   /**
    * Null after the no-argument constructor; getLength and encode read its length directly, so it
    * must be set before either is called.
    */
   public Attribute[] elements;

   public CryptoInfos()
   {
      this.elements = null;
   }

   /**
    * Allocates numRecords null slots, which must be filled before encode calls encode on the
    * elements.
    */
   public CryptoInfos(int numRecords)
   {
      this.elements = new Attribute[numRecords];
   }

   public CryptoInfos(Attribute[] elements_)
   {
      this.elements = elements_;
   }

   /**
    * Reports the number of elements, not a byte length.
    */
   @Override
   public int getLength()
   {
      return this.elements.length;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
   {
      int flowFlag = CMSVersion.flowFlag;

      int len;
      if(explicit)
      {
         len = this.matchTag(buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      else
      {
         len = implicitLength;
      }

      // Elements are gathered in a list because their count is known only once the context
      // expires.
      LinkedList vecList = new LinkedList();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
      int elemLen = 0;

      while(!context.expired())
      {
         Attribute element = new Attribute();
         // With explicit set to true, each Attribute matches its own tag, so the zero passed as
         // the implicit length is not the element's size.
         element.decode(buf, true, elemLen);
         vecList.add(element);
         if(flowFlag != 0)
         {
            break;
         }
      }

      this.elements = new Attribute[vecList.size()];
      vecList.toArray(this.elements);
      // The size constraint is checked after parsing, so an empty SEQUENCE OF decodes fully and
      // then fails with Asn1ConsVioException reporting a count of 0.
      if(this.elements.length < 1)
      {
         throw new Asn1ConsVioException(fieldNames[1], this.elements.length);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
   {
      int flowFlag = CMSVersion.flowFlag;
      int totalLen = 0;
      // An empty array is rejected before any byte reaches the buffer.
      if(this.elements.length < 1)
      {
         throw new Asn1ConsVioException(fieldNames[0], this.elements.length);
      }
      else
      {
         // Elements are written from the last index down to 0 so that they appear in their
         // original order in the backward-growing buffer; with three elements, index 2 is written
         // first.
         for(int elemLen = this.elements.length - 1; elemLen >= 0; --elemLen)
         {
            totalLen += this.elements[elemLen].encode(buf, true);
            if(flowFlag != 0)
            {
               break;
            }
         }

         if(explicit)
         {
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
         }

         return totalLen;
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      int flowFlag = CMSVersion.flowFlag;
      if(this.elements != null)
      {
         for(int i = 0; i < this.elements.length; ++i)
         {
            // Each element's label is the variable name followed by its index, so with _varName
            // "attrs" the second element prints as "attrs1", at the same indent level as the list.
            String anIndex = _varName + "" + i + "";
            this.elements[i].print(_out, anIndex, _level);
            if(flowFlag != 0)
            {
               break;
            }
         }
      }

   }

   // Decodes the element name strings, then registers the runtime key
   static
   {
      // Two slots: the default branch fills slot 0 and moves to state 0, which fills slot 1,
      // publishes fieldNames and registers CertKeys.KEY.
      String[] fieldNamesTr = new String[2];

      int idx = 0;
      String element = "";
      int state = -1;
      L: while(true)
      {
         int len = element.length();
         char[] array = element.toCharArray();
         int xorFactor = 0;

         while (xorFactor < len)
         {
            int ascii = array[xorFactor];

            switch(xorFactor % 5)
            {
            case 0:
               ascii ^= 60;
               break;
            case 1:
               ascii ^= 40;
               break;
            case 2:
               ascii ^= 13;
               break;
            case 3:
               ascii ^= 97;
               break;
            default:
               ascii ^= 65;
            }

            array[xorFactor] = (char)ascii;
            ++xorFactor;
         }

         String fieldName = (new String(array)).intern();

         switch(state)
         {
         case 0:
            fieldNamesTr[idx] = fieldName;
            fieldNames = fieldNamesTr;
            setKey(CertKeys.KEY);
            break L;
         default:
            fieldNamesTr[idx] = fieldName;
            idx = 1;
            element = "";
            state = 0;
         }
      }
   }
}
