/*
 * Holds one CRL reference as a two-field ASN.1 SEQUENCE, a required crlHash and an optional
 * crlIdentifier, and converts it to and from BER. decode reads the SEQUENCE header, or takes the
 * length from the caller when the tag is implicit, clears both fields and fills them in order.
 * encode writes them back in reverse order before wrapping them in a SEQUENCE header. print writes
 * an indented text dump, and all three methods take their error and label strings from the
 * fieldNames table that the static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlValidatedID extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   /**
    * Label table indexed by slot number; it is assigned only after all six slots have been set.
    */
   private static final String[] fieldNames;
   /**
    * Required: encode throws Asn1MissingRequiredException when it is null.
    */
   public OtherHash crlHash;
   /**
    * Optional: left null when absent and then skipped by encode and print.
    */
   public CrlIdentifier crlIdentifier;

   public void init()
   {
      this.crlHash = null;
      this.crlIdentifier = null;
   }

   public CrlValidatedID()
   {
      this.init();
   }

   public CrlValidatedID(OtherHash crlHash_, CrlIdentifier crlIdentifier_)
   {
      this.crlHash = crlHash_;
      this.crlIdentifier = crlIdentifier_;
   }

   /**
    * Leaves crlIdentifier at null, so it encodes as an absent optional field.
    */
   public CrlValidatedID(OtherHash crlHash_)
   {
      this.crlHash = crlHash_;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
   {
      int flowFlag = CMSVersion.flowFlag;
      int len;
      if(explicit)
      {
         len = this.matchTag(buf, Asn1Tag.SEQUENCE);
      }
      else
      {
         len = implicitLength;
      }

      // Clears fields from any earlier decode, so an absent crlIdentifier ends up null instead of
      // keeping a stale value.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
      IntHolder lenHolder = new IntHolder();
      // An empty SEQUENCE body cannot hold the required crlHash, so decoding stops here.
      if(context.expired())
      {
         throw new Asn1MissingRequiredException(buf, fieldNames[1]);
      }
      else
      {
         Asn1Tag elemTag = buf.peekTag();
         // crlHash may start with either a universal primitive OCTET STRING tag (number 4) or a
         // universal constructed SEQUENCE tag (number 16); any other first tag means the required
         // field is missing.
         if(!elemTag.equals((short) 0, (short) 0, 4) && !elemTag.equals((short) 0, (short) 32, 16))
         {
            throw new Asn1MissingRequiredException(buf, fieldNames[0]);
         }
         else
         {
            this.crlHash = new OtherHash();
            this.crlHash.decode(buf, true, lenHolder.value);
            if(flowFlag != 0)
            {
               throw new Asn1MissingRequiredException(buf, fieldNames[0]);
            }

            // crlIdentifier is decoded only when the next element carries a SEQUENCE tag;
            // otherwise it stays null from init.
            if(context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
            {
               this.crlIdentifier = new CrlIdentifier();
               this.crlIdentifier.decode(buf, true, lenHolder.value);
            }

            // A SEQUENCE still left after both fields is out of place and raises
            // Asn1SeqOrderException; leftover elements with other tags are not checked here.
            if(!context.expired())
            {
               elemTag = buf.peekTag();
               if(elemTag.equals((short) 0, (short) 32, 16))
               {
                  throw new Asn1SeqOrderException();
               }
            }

         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
   {
      // Fields are encoded last to first, crlIdentifier before crlHash, because the BER encode
      // buffer grows from its end. totalLen adds the byte count each call returns, so a 22-byte
      // crlHash and a 30-byte crlIdentifier bring it to 52 before the header.
      int totalLen = 0;
      if(this.crlIdentifier != null)
      {
         totalLen += this.crlIdentifier.encode(buf, true);
      }

      if(this.crlHash != null)
      {
         totalLen += this.crlHash.encode(buf, true);
         if(CMSVersion.flowFlag != 0)
         {
            throw new Asn1MissingRequiredException(fieldNames[2]);
         }
      }
      else
      {
         // The required crlHash must be set, or the encode fails here.
         throw new Asn1MissingRequiredException(fieldNames[2]);
      }

      if(explicit)
      {
         // The header is added only for an explicit tag: in the example, 52 content bytes take a
         // two-byte header (tag plus short-form length), giving 54.
         totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
      }

      return totalLen;
   }

   /**
    * Prints the name line, then each present field one indent level deeper, then an indented blank
    * line that closes the block.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      try
      {
         this.indent(_out, _level);
         _out.println(_varName + fieldNames[5]);
         if(this.crlHash != null)
         {
            this.crlHash.print(_out, fieldNames[3], _level + 1);
         }
      }
      catch (Asn1MissingRequiredException e)
      {
         throw e;
      }

      try
      {
         if(this.crlIdentifier != null)
         {
            this.crlIdentifier.print(_out, fieldNames[4], _level + 1);
         }
      }
      catch (Asn1MissingRequiredException e)
      {
         throw e;
      }

      this.indent(_out, _level);
      _out.println("");
   }

   // Decodes the element name strings, then registers the runtime key
   static
   {
      // Six slots are filled in order from 0 to 5. The state starts at -1, so the default branch
      // stores slot 0, and each later state stores its string and moves on to the next slot.
      String[] fieldNamesTr = new String[6];

      int idx = 0;
      String element = "";
      int state = -1;
      L: while(true)
      {
         int len = element.length();
         char[] array = element.toCharArray();
         int xorFactor = 0;

         // Each character is XORed with one of five constants chosen by its index modulo 5, so
         // indexes 0, 5 and 10 share the same constant.
         while (xorFactor < len)
         {
            int ascii = array[xorFactor];

            switch(xorFactor % 5)
            {
            case 0:
               ascii ^= 119;
               break;
            case 1:
               ascii ^= 126;
               break;
            case 2:
               ascii ^= 92;
               break;
            case 3:
               ascii ^= 66;
               break;
            default:
               ascii ^= 98;
            }

            array[xorFactor] = (char)ascii;
            ++xorFactor;
         }

         String fieldName = (new String(array)).intern();

         switch(state)
         {
         case 0:
            fieldNamesTr[idx] = fieldName;
            idx = 2;
            element = "";
            state = 1;
            break;
         case 1:
            fieldNamesTr[idx] = fieldName;
            idx = 3;
            element = "";
            state = 2;
            break;
         case 2:
            fieldNamesTr[idx] = fieldName;
            idx = 4;
            element = "";
            state = 3;
            break;
         case 3:
            fieldNamesTr[idx] = fieldName;
            idx = 5;
            element = "";
            state = 4;
            break;
         case 4:
            fieldNamesTr[idx] = fieldName;
            // fieldNames is published only after the last slot is set, and the runtime key is
            // registered before the loop exits.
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
