/*
 * Holds a signed attribute certificate as an ASN.1 SEQUENCE of the certificate info, the signature
 * algorithm and the signature bit string, and converts it to and from BER. decode reads the three
 * elements in that order, passing each to its own type's decode. encode writes them back through
 * an encode buffer that fills from the end. print walks them as an indented tree. All three
 * elements are required in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificate extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public AttributeCertificateInfo acinfo;
   public AlgorithmIdentifier signatureAlgorithm;
   public Asn1BitString signatureValue;
   /**
    * Ten names built in the static block. Decode reads slots 7 to 9, encode slots 4 to 6, and
    * print slots 0 to 3.
    */
   private static final String[] elementNames;

   static {
      // element names and print labels are stored masked and unmasked on class load
      String[] masked = { "", "", "", "", "", "", "", "", "", "" };
      int[] mask = { 22, 53, 39, 27, 104 };
      String[] names = new String[masked.length];
      for (int i = 0; i < masked.length; i++) {
         char[] chars = masked[i].toCharArray();
         for (int j = 0; j < chars.length; j++) {
            chars[j] = (char) (chars[j] ^ mask[j % 5]);
         }
         names[i] = new String(chars).intern();
      }
      elementNames = names;
      setKey(AttrKeys.KeyMaterial);
   }

   /**
    * Starts with all three parts null, so they must be filled before encode succeeds.
    */
   public AttributeCertificate() {
      this.init();
   }

   /**
    * Keeps the given references without calling init. A null argument makes encode throw for that
    * element.
    */
   public AttributeCertificate(AttributeCertificateInfo acinfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signatureValue_) {
      this.acinfo = acinfo_;
      this.signatureAlgorithm = signatureAlgorithm_;
      this.signatureValue = signatureValue_;
   }

   public void init() {
      this.acinfo = null;
      this.signatureAlgorithm = null;
      this.signatureValue = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int skipChecks = IssuerSerial.skipChecks;

      try {
         // Explicit decoding consumes the outer SEQUENCE tag and takes its content length.
         // Implicit callers read the tag themselves and pass the length in.
         if (explicit) {
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Clearing first keeps fields from a previous decode from surviving this one.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();
      // The first two elements both carry universal constructed tag 16 (SEQUENCE), so only their
      // position separates acinfo from signatureAlgorithm.
      boolean matched = context.matchElemTag((short)0, (short)32, 16, holder, false);

      label65: {
         try {
            if (matched) {
               this.acinfo = new AttributeCertificateInfo();
               this.acinfo.decode(buffer, true, holder.value);
               // Only a matched tag with skipChecks equal to zero leaves each labelled block. Any
               // other path reaches the missing-required throw.
               if (skipChecks == 0) {
                  break label65;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         throw new Asn1MissingRequiredException(buffer, elementNames[9]);
      }

      matched = context.matchElemTag((short)0, (short)32, 16, holder, false);

      label54: {
         try {
            if (matched) {
               this.signatureAlgorithm = new AlgorithmIdentifier();
               this.signatureAlgorithm.decode(buffer, true, holder.value);
               if (skipChecks == 0) {
                  break label54;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         throw new Asn1MissingRequiredException(buffer, elementNames[8]);
      }

      // The signature is matched on universal primitive tag 3 (BIT STRING).
      matched = context.matchElemTag((short)0, (short)0, 3, holder, false);

      label43: {
         try {
            if (matched) {
               this.signatureValue = new Asn1BitString();
               this.signatureValue.decode(buffer, true, holder.value);
               if (skipChecks == 0) {
                  break label43;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         throw new Asn1MissingRequiredException(buffer, elementNames[7]);
      }

      // Leftover content that starts with SEQUENCE or BIT STRING is rejected as an ordering error.
      // Other trailing tags are not read.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            if (tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int skipChecks = IssuerSerial.skipChecks;
      int length = 0;
      // The buffer fills backwards, so signatureValue is written first and acinfo last. That order
      // puts acinfo first in the output.
      if (this.signatureValue == null) {
         throw new Asn1MissingRequiredException(elementNames[4]);
      }

      length += this.signatureValue.encode(buffer, true);
      if (skipChecks != 0) {
         throw new Asn1MissingRequiredException(elementNames[4]);
      }

      if (this.signatureAlgorithm == null) {
         throw new Asn1MissingRequiredException(elementNames[5]);
      }

      length += this.signatureAlgorithm.encode(buffer, true);
      if (skipChecks != 0) {
         throw new Asn1MissingRequiredException(elementNames[5]);
      }

      if (this.acinfo == null) {
         throw new Asn1MissingRequiredException(elementNames[6]);
      }

      length += this.acinfo.encode(buffer, true);
      if (skipChecks != 0) {
         throw new Asn1MissingRequiredException(elementNames[6]);
      }

      // The count covers only what this call wrote. Example: 300 content bytes take a 4-byte
      // header (tag, 0x82, two length bytes), so 304 is returned.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         indent(_out, _level);
         _out.println(_varName + elementNames[1]);
         // Each non-null part prints one level below the header line through its own print method.
         if (this.acinfo != null) {
            this.acinfo.print(_out, elementNames[0], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.signatureAlgorithm != null) {
            this.signatureAlgorithm.print(_out, elementNames[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.signatureValue != null) {
            this.signatureValue.print(_out, elementNames[3], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      indent(_out, _level);
      _out.println("");
   }
}
