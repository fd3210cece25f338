/*
 * Pairs a digest algorithm identifier with the digest bytes as a two-field ASN.1 SEQUENCE and
 * converts it to and from BER; both fields are required. decode clears the fields, then expects an
 * AlgorithmIdentifier under a SEQUENCE tag followed by an OCTET STRING, rejects leftover elements
 * of either kind, and consumes the end-of-contents marker of an indefinite-length encoding. encode
 * writes the digest and then the algorithm, the reverse of their order in the value, before adding
 * the SEQUENCE header. print emits a nested text dump, and the static initializer builds the
 * fieldNames table that errors and labels index into.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestInfo extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   private static final String[] fieldNames;
   public AlgorithmIdentifier digestAlgorithm;
   public Asn1OctetString digest;

   public void init()
   {
      this.digestAlgorithm = null;
      this.digest = null;
   }

   public DigestInfo()
   {
      this.init();
   }

   public DigestInfo(AlgorithmIdentifier digestAlgorithm_, Asn1OctetString digest_)
   {
      this.digestAlgorithm = digestAlgorithm_;
      this.digest = digest_;
   }

   /**
    * Wraps the raw byte array in a new Asn1OctetString.
    */
   public DigestInfo(AlgorithmIdentifier digestAlgorithm_, byte[] digest_)
   {
      this.digestAlgorithm = digestAlgorithm_;
      this.digest = new Asn1OctetString(digest_);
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

      // Clears earlier results so that fields from a previous value do not survive a failed
      // decode.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
      IntHolder lenHolder = new IntHolder();
      // The first element must carry the universal constructed SEQUENCE tag (number 16); otherwise
      // the required digestAlgorithm is reported missing.
      if(!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))
      {
         throw new Asn1MissingRequiredException(buf, fieldNames[0]);
      }
      else
      {
         this.digestAlgorithm = new AlgorithmIdentifier();
         this.digestAlgorithm.decode(buf, true, lenHolder.value);
         if(flowFlag != 0)
         {
            throw new Asn1MissingRequiredException(buf, fieldNames[0]);
         }

         // The digest must follow directly, with the universal primitive OCTET STRING tag (number
         // 4).
         if(!context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false))
         {
            throw new Asn1MissingRequiredException(buf, fieldNames[1]);
         }
         else
         {
            this.digest = new Asn1OctetString();
            this.digest.decode(buf, true, lenHolder.value);
            if(flowFlag != 0)
            {
               throw new Asn1MissingRequiredException(buf, fieldNames[1]);
            }

            // Another SEQUENCE or OCTET STRING after both fields means a repeated or misplaced
            // field and raises Asn1SeqOrderException; other leftover tags pass unchecked.
            if(!context.expired())
            {
               Asn1Tag elemTag = buf.peekTag();
               if(elemTag.equals((short) 0, (short) 32, 16) || elemTag.equals((short) 0, (short) 0, 4))
               {
                  throw new Asn1SeqOrderException();
               }
            }

            // An indefinite-length encoding ends with an end-of-contents marker
            if(explicit && len == -9999)
            {
               // Matching the EOC tag moves the buffer past the two terminating zero bytes, so the
               // caller resumes at the next element.
               this.matchTag(buf, Asn1Tag.EOC);
            }

         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
   {
      // Fields are written last to first, the digest and then digestAlgorithm. A 20-byte digest
      // encodes as 22 bytes (tag, length and contents); with an 11-byte algorithm identifier,
      // totalLen reaches 33, and an explicit SEQUENCE header adds 2 more for 35.
      int flowFlag = CMSVersion.flowFlag;
      int totalLen = 0;
      if(this.digest != null)
      {
         totalLen += this.digest.encode(buf, true);
         if(flowFlag != 0)
         {
            throw new Asn1MissingRequiredException(fieldNames[5]);
         }
      }
      else
      {
         // Without a digest, the encode fails before anything reaches the buffer.
         throw new Asn1MissingRequiredException(fieldNames[5]);
      }

      // digestAlgorithm is equally required, but its absence is found only after the digest bytes
      // are already in the buffer.
      if(this.digestAlgorithm != null)
      {
         totalLen += this.digestAlgorithm.encode(buf, true);
         if(flowFlag != 0)
         {
            throw new Asn1MissingRequiredException(fieldNames[6]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException(fieldNames[6]);
      }

      if(explicit)
      {
         totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
      }

      return totalLen;
   }

   /**
    * Prints the name line, then digestAlgorithm and digest one level deeper in value order, then
    * an indented blank line.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      try
      {
         this.indent(_out, _level);
         _out.println(_varName + fieldNames[3]);
         if(this.digestAlgorithm != null)
         {
            this.digestAlgorithm.print(_out, fieldNames[4], _level + 1);
         }
      }
      catch (Asn1MissingRequiredException e)
      {
         throw e;
      }

      try
      {
         if(this.digest != null)
         {
            this.digest.print(_out, fieldNames[2], _level + 1);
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
      // Seven slots are filled from 0 to 6, one per state from -1 to 5; the final state publishes
      // fieldNames and registers KeyConstants.KEY.
      String[] fieldNamesTr = new String[7];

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

            // Each character is XORed with a constant picked by its index modulo 5, the same
            // scheme as the other types but with their own constants.
            switch(xorFactor % 5)
            {
            case 0:
               ascii ^= 113;
               break;
            case 1:
               ascii ^= 79;
               break;
            case 2:
               ascii ^= 92;
               break;
            case 3:
               ascii ^= 63;
               break;
            default:
               ascii ^= 14;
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
            idx = 6;
            element = "";
            state = 5;
            break;
         case 5:
            fieldNamesTr[idx] = fieldName;
            fieldNames = fieldNamesTr;
            setKey(KeyConstants.KEY);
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
