/*
 * Holds the validity period of an attribute certificate as an ASN.1 SEQUENCE of two
 * GeneralizedTime values, not-before then not-after, and converts it to and from BER. decode reads
 * both values in order into the public fields. encode writes them back into an encode buffer.
 * print writes them as indented text. Names for errors and printed labels come from the static
 * elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttCertValidityPeriod extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1GeneralizedTime notBeforeTime;
   public Asn1GeneralizedTime notAfterTime;
   /**
    * Seven names built once in the static block. Decode, encode and print each read fixed slots,
    * so the order of entries matters.
    */
   private static final String[] elementNames;

   static {
      // element names and print labels are stored masked and unmasked on class load
      String[] masked = { "", "", "", "", "", "", "" };
      int[] mask = { 16, 88, 109, 102, 27 };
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
    * Leaves both times null, so decode or direct assignment must fill them before encode can
    * succeed.
    */
   public AttCertValidityPeriod() {
      this.init();
   }

   /**
    * Stores the given references without calling init. A null argument leaves that element
    * missing, and encode then throws for it.
    */
   public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_, Asn1GeneralizedTime notAfterTime_) {
      this.notBeforeTime = notBeforeTime_;
      this.notAfterTime = notAfterTime_;
   }

   public AttCertValidityPeriod(String notBeforeTime_, String notAfterTime_) {
      this.notBeforeTime = new Asn1GeneralizedTime(notBeforeTime_);
      this.notAfterTime = new Asn1GeneralizedTime(notAfterTime_);
   }

   public void init() {
      this.notBeforeTime = null;
      this.notAfterTime = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int skipChecks = IssuerSerial.skipChecks;

      try {
         // With explicit set, the outer SEQUENCE tag is consumed and its content length replaces
         // implicitLength. Otherwise the caller has already read the tag and passes the length in.
         if (explicit) {
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Clearing first means values from an earlier decode never survive into this one.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();
      // Expects universal primitive tag 24 (GeneralizedTime). The matched element's length comes
      // back in holder for the nested decode.
      boolean matched = context.matchElemTag((short)0, (short)0, 24, holder, false);

      label52: {
         try {
            if (matched) {
               this.notBeforeTime = new Asn1GeneralizedTime(true);
               this.notBeforeTime.decode(buffer, true, holder.value);
               // Only a matched tag with skipChecks equal to zero breaks out of the labelled
               // block. Every other path reaches the missing-required throw.
               if (skipChecks == 0) {
                  break label52;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         throw new Asn1MissingRequiredException(buffer, elementNames[5]);
      }

      matched = context.matchElemTag((short)0, (short)0, 24, holder, false);

      label60: {
         try {
            if (matched) {
               this.notAfterTime = new Asn1GeneralizedTime(true);
               this.notAfterTime.decode(buffer, true, holder.value);
               if (skipChecks == 0) {
                  break label60;
               }
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         throw new Asn1MissingRequiredException(buffer, elementNames[6]);
      }

      // When content is left after both times, a third GeneralizedTime is reported as an ordering
      // error. Any other trailing tag is left unread.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            if (tag.equals((short)0, (short)0, 24)) {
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
      // The BER encode buffer fills from the end backwards, so the last element is written first:
      // notAfterTime, then notBeforeTime, then the SEQUENCE header over their summed length.
      if (this.notAfterTime == null) {
         throw new Asn1MissingRequiredException(elementNames[1]);
      }

      length += this.notAfterTime.encode(buffer, true);
      if (skipChecks != 0) {
         throw new Asn1MissingRequiredException(elementNames[1]);
      }

      if (this.notBeforeTime == null) {
         throw new Asn1MissingRequiredException(elementNames[0]);
      }

      length += this.notBeforeTime.encode(buffer, true);
      if (skipChecks != 0) {
         throw new Asn1MissingRequiredException(elementNames[0]);
      }

      // Example: two 17-byte times give 34 content bytes, plus a 2-byte header, so 36 is returned.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         indent(_out, _level);
         // Prints the header at the caller's level, then each non-null time one level deeper. Null
         // fields are skipped silently.
         _out.println(_varName + elementNames[4]);
         if (this.notBeforeTime != null) {
            this.notBeforeTime.print(_out, elementNames[3], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.notAfterTime != null) {
            this.notAfterTime.print(_out, elementNames[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      indent(_out, _level);
      _out.println("");
   }
}
