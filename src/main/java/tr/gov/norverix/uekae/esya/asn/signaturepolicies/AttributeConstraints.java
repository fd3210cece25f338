/*
 * Reads and writes one BER-encoded SEQUENCE that holds two optional elements: type constraints
 * under the context-specific constructed tag [0] and value constraints under [1]. decode reads
 * them in tag order, checks that each nested decoder used exactly the length its tag declared, and
 * rejects a known tag that turns up late. encode writes them in reverse because the encode buffer
 * grows toward the front. print writes an indented tree using labels that are unmasked once when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeConstraints extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Optional element [0]; null means absent, and then encode writes nothing for it and print
    * skips it.
    */
   public AttributeTypeConstraints attributeTypeConstarints;
   public AttributeValueConstraints attributeValueConstarints;
   /**
    * Used only by print: index 2 heads the block, index 1 labels the type constraints and index 0
    * the value constraints.
    */
   private static final String[] printLabels;

   static {
      // Labels are stored XOR-masked and unmasked when the class loads.
      String[] masked = new String[]{"", "", ""};
      String[] labels = new String[masked.length];

      // Each label is unmasked character by character with a key that repeats every five
      // positions; for example position 7 gives 7 % 5 = 2 and uses key 54.
      for (int n = 0; n < masked.length; n++) {
         char[] chars = masked[n].toCharArray();
         int i = 0;

         while (i < chars.length) {
            int key;
            switch(i % 5) {
            case 0:
               key = 70;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 54;
               break;
            case 3:
               key = 94;
               break;
            default:
               key = 34;
            }

            chars[i] = (char)(chars[i] ^ key);
            ++i;
         }

         // Interning lets equal labels share one String instance.
         labels[n] = (new String(chars)).intern();
      }

      printLabels = labels;
      setKey(SigningKeys.KeyMaterial);
   }

   /**
    * Starts with both elements absent.
    */
   public AttributeConstraints() {
      this.init();
   }

   /**
    * Stores the given references as they are; passing null for either leaves that element out of
    * the encoding.
    */
   public AttributeConstraints(AttributeTypeConstraints attributeTypeConstarints_, AttributeValueConstraints attributeValueConstarints_) {
      this.attributeTypeConstarints = attributeTypeConstarints_;
      this.attributeValueConstarints = attributeValueConstarints_;
   }

   public void init() {
      this.attributeTypeConstarints = null;
      this.attributeValueConstarints = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // When explicit, matchTag reads the SEQUENCE tag from the buffer and returns its content
      // length; otherwise the caller has already read the tag and passes the length in.
      int abDecodeLen = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clears earlier values so that a reused object ends with null for every element missing
      // from this input.
      this.init();

      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, abDecodeLen);
      IntHolder holder = new IntHolder();
      // Passing true consumes the [0] tag and its length into holder.value; if the next tag is not
      // [0], the field stays null and decoding moves on to [1].
      if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
         int startCount = buffer.getByteCount();
         this.attributeTypeConstarints = new AttributeTypeConstraints();
         this.attributeTypeConstarints.decode(buffer, true, holder.value);
         // Checks the bytes the nested decoder actually used against the declared length; a tag
         // that declares 12 bytes but yields only 10 used fails here.
         int elemLen = buffer.getByteCount() - startCount;
         // -9999 marks an indefinite length
         if (elemLen != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
         int startCount = buffer.getByteCount();
         this.attributeValueConstarints = new AttributeValueConstraints();
         this.attributeValueConstarints.decode(buffer, true, holder.value);
         int elemLen = buffer.getByteCount() - startCount;
         if (elemLen != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // Any bytes left in this SEQUENCE are peeked at: a [0] or [1] at this point is out of order
      // or repeated and is rejected, while other tags stay unread.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // The encode buffer fills from the end, so the last element is encoded first, its tag and
      // length go in front of it, and len adds up the bytes written.
      int len = 0;
      if (this.attributeValueConstarints != null) {
         int elemLen = this.attributeValueConstarints.encode(buffer, true);
         len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 1, elemLen);
      }

      if (this.attributeTypeConstarints != null) {
         int elemLen = this.attributeTypeConstarints.encode(buffer, true);
         len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
      }

      // Only an explicit encoding wraps the total in a SEQUENCE header; an implicit caller writes
      // its own tag around len bytes.
      if (explicit) {
         len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      // The header line comes first, then each present element one level deeper, then an empty
      // line at the starting indent.
      _out.println(_varName + printLabels[2]);
      if (this.attributeTypeConstarints != null) {
         this.attributeTypeConstarints.print(_out, printLabels[1], _level + 1);
      }

      if (this.attributeValueConstarints != null) {
         this.attributeValueConstarints.print(_out, printLabels[0], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }
}
