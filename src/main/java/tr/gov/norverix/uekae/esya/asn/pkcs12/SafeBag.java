/*
 * Holds a bag identifier, a [0]-wrapped open-type value and an optional attribute set, and
 * converts them to and from BER with the asn1j runtime. decode first clears the public fields with
 * init, then reads the three elements in sequence order. encode writes them back to front and then
 * adds the SEQUENCE header, and print dumps whichever fields are non-null. All three take element
 * names from the labels table, which the static initializer builds once at class load.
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SafeBag extends Asn1Type {
   private static final long serialVersionUID = 55;
   public Asn1ObjectIdentifier bagId;
   public Asn1OpenType bagValue;
   public _SetOfPKCS12Attribute bagAttributes;
   /**
    * Element names for missing-element errors and print; indices 0 through 6 are read, matching
    * the seven entries built below.
    */
   private static final String[] labels;

   static {
      String[] masked = {"", "", "", "", "", "", ""};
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
         // The mask cycles by position mod 5, so position 7 uses 7 % 5 = 2 and is XORed with 80;
         // because XOR undoes itself, the same cycle masks and unmasks.
         switch (position % 5) {
            case 0:
               mask = 58;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 80;
               break;
            case 3:
               mask = 73;
               break;
            default:
               mask = 101;
               break;
         }
         chars[position] = (char) (chars[position] ^ mask);
      }
      return new String(chars).intern();
   }

   public SafeBag() {
      this.init();
   }

   /**
    * Stores the given references directly; the two-argument forms leave bagAttributes null, which
    * encode then omits.
    */
   public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
      this.bagId = bagId_;
      this.bagValue = bagValue_;
      this.bagAttributes = bagAttributes_;
   }

   public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_) {
      this.bagId = bagId_;
      this.bagValue = bagValue_;
   }

   public SafeBag(int[] bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
      this.bagId = new Asn1ObjectIdentifier(bagId_);
      this.bagValue = bagValue_;
      this.bagAttributes = bagAttributes_;
   }

   public SafeBag(int[] bagId_, Asn1OpenType bagValue_) {
      this.bagId = new Asn1ObjectIdentifier(bagId_);
      this.bagValue = bagValue_;
   }

   /**
    * Resets every field to null; decode calls this first so a reused object does not keep an
    * attribute set that the new input lacks.
    */
   public void init() {
      this.bagId = null;
      this.bagValue = null;
      this.bagAttributes = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int flag = PKCS12Attribute.flowFlag;

      int length;
      try {
         // When explicit, the SEQUENCE tag is read here and its length bounds the content;
         // otherwise the caller has already consumed the tag and passes the length in.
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
         // The first element must be a universal primitive tag 6 (OBJECT IDENTIFIER); any other
         // tag ends decoding with a missing-element error.
         if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
            this.bagId = new Asn1ObjectIdentifier();
            this.bagId.decode(buffer, true, holder.value);
            if (flag != 0) {
               ++BaseASNWrapper.flowCounter;
               throw new Asn1MissingRequiredException(buffer, labels[6]);
            }
         } else {
            throw new Asn1MissingRequiredException(buffer, labels[6]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
            this.bagValue = new Asn1OpenType();
            this.bagValue.decode(buffer, true, 0);
            // A holder value of -9999 means the [0] wrapper used indefinite length, so its
            // end-of-contents octets follow the inner value and are consumed here.
            if (holder.value == -9999) {
               this.matchTag(buffer, Asn1Tag.EOC);
               if (flag != 0) {
                  throw new Asn1MissingRequiredException(buffer);
               }
            }
         } else {
            throw new Asn1MissingRequiredException(buffer);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Attributes are optional: a universal constructed SET (tag 17) is decoded if present,
         // and otherwise the field stays null from init.
         if (context.matchElemTag((short)0, (short)32, 17, holder, false)) {
            this.bagAttributes = new _SetOfPKCS12Attribute();
            this.bagAttributes.decode(buffer, true, holder.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Leftover content that starts with an OBJECT IDENTIFIER or SET repeats an earlier
         // element out of place, so the order is rejected; other tags pass this check.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 6) || tag.equals((short)0, (short)32, 17)) {
               Asn1SeqOrderException orderException = new Asn1SeqOrderException();
               throw orderException;
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // An outer SEQUENCE of indefinite length ends with its own end-of-contents tag, read only
         // when this method matched the tag itself.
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
      // The encode buffer fills from the end toward the front, so the last element, the optional
      // attributes, is written first and the identifier last.
      if (this.bagAttributes != null) {
         length = 0 + this.bagAttributes.encode(buffer, true);
      }

      if (this.bagValue != null) {
         int valueLength = this.bagValue.encode(buffer, true);
         // The [0] header wraps the value's length; a 20-byte value with a 2-byte header adds 22.
         length = length + valueLength + buffer.encodeTagAndLength((short)128, (short)32, 0, valueLength);
         if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[1]);
         }
      } else {
         Asn1MissingRequiredException missingValue = new Asn1MissingRequiredException(labels[1]);
         throw missingValue;
      }

      if (this.bagId != null) {
         length += this.bagId.encode(buffer, true);
         if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[0]);
         }
      } else {
         Asn1MissingRequiredException missingId = new Asn1MissingRequiredException(labels[0]);
         throw missingId;
      }

      if (explicit) {
         // With an 11-byte identifier, a wrapped value of 22 and no attributes, the header wraps
         // 33 bytes and its size is added on top.
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Prints the name with its label, each present field one level deeper, then a blank line at
      // the starting indent.
      indent(_out, _level);
      _out.println(_varName + labels[4]);
      if (this.bagId != null) {
         this.bagId.print(_out, labels[2], _level + 1);
      }

      if (this.bagValue != null) {
         this.bagValue.print(_out, labels[3], _level + 1);
      }

      if (this.bagAttributes != null) {
         this.bagAttributes.print(_out, labels[5], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }
}
