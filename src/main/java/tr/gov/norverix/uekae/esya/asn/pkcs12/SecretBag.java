/*
 * Holds a secret-type identifier and a [0]-wrapped open-type value and converts them to and from
 * BER with the asn1j runtime. decode clears both fields with init and reads them in sequence
 * order, and encode writes them back to front before adding the SEQUENCE header. print dumps the
 * non-null fields. Names for errors and printing come from the labels table built once at class
 * load.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretBag extends Asn1Type {
   private static final long serialVersionUID = 55;
   public Asn1ObjectIdentifier secretTypeId;
   public Asn1OpenType secretValue;
   /**
    * Indices 0 through 5 are read by decode, encode and print, matching the six entries built
    * below.
    */
   private static final String[] labels;

   static {
      String[] masked = {"", "", "", "", "", ""};
      String[] strings = new String[masked.length];
      for (int index = 0; index < masked.length; index++) {
         strings[index] = unmask(masked[index]);
      }
      labels = strings;
      setKey(SigningKeys.KeyMaterial);
   }

   // Reverses the XOR masking applied to the label strings.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      for (int position = 0; position < chars.length; position++) {
         int mask;
         // The same five-step XOR cycle as SafeBag, but with its own mask values; position 4 uses
         // 4 % 5 = 4 and so the default mask 92.
         switch (position % 5) {
            case 0:
               mask = 71;
               break;
            case 1:
               mask = 68;
               break;
            case 2:
               mask = 4;
               break;
            case 3:
               mask = 49;
               break;
            default:
               mask = 92;
               break;
         }
         chars[position] = (char) (chars[position] ^ mask);
      }
      return new String(chars).intern();
   }

   public SecretBag() {
      this.init();
   }

   /**
    * The two-argument constructors store the given references without checks; a null field is
    * reported only when encode runs.
    */
   public SecretBag(Asn1ObjectIdentifier secretTypeId_, Asn1OpenType secretValue_) {
      this.secretTypeId = secretTypeId_;
      this.secretValue = secretValue_;
   }

   public SecretBag(int[] secretTypeId_, Asn1OpenType secretValue_) {
      this.secretTypeId = new Asn1ObjectIdentifier(secretTypeId_);
      this.secretValue = secretValue_;
   }

   /**
    * Clears both fields; decode calls this first so a partial decode does not leave values from a
    * previous input.
    */
   public void init() {
      this.secretTypeId = null;
      this.secretValue = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int flag = PKCS12Attribute.flowFlag;

      int length;
      try {
         if (explicit) {
            length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         } else {
            length = implicitLength;
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();

      try {
         // The identifier must come first as a universal primitive tag 6; any other tag there
         // raises a missing-element error naming labels[2].
         if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
            this.secretTypeId = new Asn1ObjectIdentifier();
            this.secretTypeId.decode(buffer, true, holder.value);
            if (flag != 0) {
               throw new Asn1MissingRequiredException(buffer, labels[2]);
            }
         } else {
            Asn1MissingRequiredException missingId = new Asn1MissingRequiredException(buffer, labels[2]);
            throw missingId;
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
            this.secretValue = new Asn1OpenType();
            this.secretValue.decode(buffer, true, 0);
            // -9999 in holder marks an indefinite-length [0] wrapper, whose end-of-contents octets
            // follow the inner TLV and are read here.
            if (holder.value == -9999) {
               this.matchTag(buffer, Asn1Tag.EOC);
               if (flag != 0) {
                  throw new Asn1MissingRequiredException(buffer);
               }
            }
         } else {
            Asn1MissingRequiredException missingValue = new Asn1MissingRequiredException(buffer);
            throw missingValue;
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Leftover content that starts with another OBJECT IDENTIFIER means the identifier was
         // repeated after the value, so the order is rejected; other tags are not checked.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 6)) {
               Asn1SeqOrderException orderException = new Asn1SeqOrderException();
               throw orderException;
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Only when this method read an indefinite-length SEQUENCE tag does it consume the
         // closing end-of-contents tag.
         if (explicit && length == -9999) {
            this.matchTag(buffer, Asn1Tag.EOC);
         }

      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int flag = PKCS12Attribute.flowFlag;
      int length = 0;
      // Encoding runs back to front, so the value and its [0] header go in before the identifier;
      // a 30-byte value plus a 2-byte header gives 32.
      if (this.secretValue != null) {
         int valueLength = this.secretValue.encode(buffer, true);
         length = 0 + valueLength + buffer.encodeTagAndLength((short)128, (short)32, 0, valueLength);
         if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[0]);
         }
      } else {
         Asn1MissingRequiredException missingValue = new Asn1MissingRequiredException(labels[0]);
         throw missingValue;
      }

      // The identifier is required too; if it is null, the throw comes after the value bytes are
      // already in the buffer but before any SEQUENCE header is written.
      if (this.secretTypeId != null) {
         length += this.secretTypeId.encode(buffer, true);
         if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[1]);
         }
      } else {
         Asn1MissingRequiredException missingId = new Asn1MissingRequiredException(labels[1]);
         throw missingId;
      }

      // With an 11-byte identifier and the 32 bytes above, the SEQUENCE header wraps 43 bytes, and
      // the returned total includes it.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Prints the name and label, then the identifier and value one level deeper, then a blank
      // line.
      indent(_out, _level);
      _out.println(_varName + labels[3]);
      if (this.secretTypeId != null) {
         this.secretTypeId.print(_out, labels[5], _level + 1);
      }

      if (this.secretValue != null) {
         this.secretValue.print(_out, labels[4], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }
}
