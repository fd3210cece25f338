/*
 * Reads and writes one BER SEQUENCE with two required elements, a universal BOOLEAN (tag 1) and a
 * universal ENUMERATED (tag 10), followed by three optional context-specific constructed elements:
 * [0] certificate trust trees, [1] revocation requirements and [2] attribute constraints. decode
 * takes the elements in that order and fails if either required element is missing. It also checks
 * each optional element's length against its tag and rejects a known tag that appears after its
 * place. encode writes the same elements from last to first into a buffer that grows toward the
 * front, so the output keeps the declared order. print lists only the elements that are present.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTrustCondition extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Required BOOLEAN; encode throws while it is null.
    */
   public Asn1Boolean attributeMandated;
   /**
    * Required ENUMERATED value, held as a HowCertAttribute.
    */
   public HowCertAttribute howCertAttribute = null;
   /**
    * The three fields from here on are optional elements [0], [1] and [2]; null means absent.
    */
   public CertificateTrustTrees attrCertificateTrustTrees;
   public CertRevReq attrRevReq;
   public AttributeConstraints attributeConstraints;
   /**
    * Indexes 2 and 3 name missing elements in decode, 1 and 0 in encode, and 4 to 9 are used by
    * print.
    */
   private static final String[] printLabels;

   static {
      // Labels are stored XOR-masked and unmasked when the class loads.
      String[] masked = new String[]{"", "", "", "", "", "", "", "", "", ""};
      String[] labels = new String[masked.length];

      // Each label is unmasked with a key cycle of length five, chosen by the character position
      // modulo 5; for example position 6 gives 6 % 5 = 1 and uses key 60.
      for (int n = 0; n < masked.length; n++) {
         char[] chars = masked[n].toCharArray();
         int i = 0;

         while (i < chars.length) {
            int key;
            switch(i % 5) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 75;
               break;
            default:
               key = 126;
            }

            chars[i] = (char)(chars[i] ^ key);
            ++i;
         }

         labels[n] = (new String(chars)).intern();
      }

      printLabels = labels;
      setKey(SigningKeys.KeyMaterial);
   }

   /**
    * After init every element is null, so both required elements must be set before encode.
    */
   public AttributeTrustCondition() {
      this.init();
   }

   public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
      this.attributeMandated = attributeMandated_;
      this.howCertAttribute = howCertAttribute_;
      this.attrCertificateTrustTrees = attrCertificateTrustTrees_;
      this.attrRevReq = attrRevReq_;
      this.attributeConstraints = attributeConstraints_;
   }

   /**
    * Sets only the two required elements; the optional fields keep their default null and are left
    * out of the encoding.
    */
   public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
      this.attributeMandated = attributeMandated_;
      this.howCertAttribute = howCertAttribute_;
   }

   public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
      // Wraps the plain boolean in an Asn1Boolean so it can be encoded like the other form.
      this.attributeMandated = new Asn1Boolean(attributeMandated_);
      this.howCertAttribute = howCertAttribute_;
      this.attrCertificateTrustTrees = attrCertificateTrustTrees_;
      this.attrRevReq = attrRevReq_;
      this.attributeConstraints = attributeConstraints_;
   }

   public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
      this.attributeMandated = new Asn1Boolean(attributeMandated_);
      this.howCertAttribute = howCertAttribute_;
   }

   /**
    * Nulls every field so that a decode into a reused object leaves no element from an earlier
    * input behind.
    */
   public void init() {
      this.attributeMandated = null;
      this.howCertAttribute = null;
      this.attrCertificateTrustTrees = null;
      this.attrRevReq = null;
      this.attributeConstraints = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = SignPolExtensions.controlFlag;
      // When explicit, matchTag reads the SEQUENCE tag and returns its content length; otherwise
      // implicitLength is taken as that length.
      int abDecodeLen = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
      this.init();

      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, abDecodeLen);
      IntHolder holder = new IntHolder();
      // With false the BOOLEAN tag is only matched and left in the buffer, which is why the next
      // decode runs with explicit true and reads the tag itself.
      if (!context.matchElemTag((short)0, (short)0, 1, holder, false)) {
         throw new Asn1MissingRequiredException(buffer, printLabels[2]);
      }

      this.attributeMandated = new Asn1Boolean();
      this.attributeMandated.decode(buffer, true, holder.value);
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, printLabels[2]);
      }

      if (!context.matchElemTag((short)0, (short)0, 10, holder, false)) {
         throw new Asn1MissingRequiredException(buffer, printLabels[3]);
      }

      // Reads the ENUMERATED content as an integer, and HowCertAttribute.valueOf turns that number
      // into the stored value.
      int enumValue = buffer.decodeEnumValue(HowCertAttribute.TAG, true, holder.value);
      this.howCertAttribute = HowCertAttribute.valueOf(enumValue);
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, printLabels[3]);
      }

      // Passing true consumes the [0] tag and length into holder.value; each optional block after
      // this one follows the same pattern with [1] and [2].
      if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
         int startCount = buffer.getByteCount();
         this.attrCertificateTrustTrees = new CertificateTrustTrees();
         this.attrCertificateTrustTrees.decode(buffer, true, holder.value);
         // Checks the bytes used against the declared length; a tag that declares 20 bytes but
         // yields 18 used fails here.
         int elemLen = buffer.getByteCount() - startCount;
         // -9999 marks an indefinite length
         if (elemLen != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
         int startCount = buffer.getByteCount();
         this.attrRevReq = new CertRevReq();
         this.attrRevReq.decode(buffer, true, holder.value);
         int elemLen = buffer.getByteCount() - startCount;
         if (elemLen != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short)128, (short)32, 2, holder, true)) {
         int startCount = buffer.getByteCount();
         this.attributeConstraints = new AttributeConstraints();
         this.attributeConstraints.decode(buffer, true, holder.value);
         int elemLen = buffer.getByteCount() - startCount;
         if (elemLen != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // Leftover bytes that begin with any of the five known tags mean an element is repeated or
      // out of order; unknown tags are left unread.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)0, (short)0, 1)
               || tag.equals((short)0, (short)0, 10)
               || tag.equals((short)128, (short)32, 0)
               || tag.equals((short)128, (short)32, 1)
               || tag.equals((short)128, (short)32, 2)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = SignPolExtensions.controlFlag;
      // The buffer grows toward the front, so encoding starts with [2] and ends with the BOOLEAN,
      // giving the output BOOLEAN, ENUMERATED, [0], [1], [2].
      int len = 0;
      if (this.attributeConstraints != null) {
         int elemLen = this.attributeConstraints.encode(buffer, true);
         len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 2, elemLen);
      }

      if (this.attrRevReq != null) {
         int elemLen = this.attrRevReq.encode(buffer, true);
         len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 1, elemLen);
      }

      if (this.attrCertificateTrustTrees != null) {
         int elemLen = this.attrCertificateTrustTrees.encode(buffer, true);
         len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
      }

      // This throws after any optional elements have already been written into the buffer, so that
      // buffer holds a partial encoding once the exception is raised.
      if (this.howCertAttribute == null) {
         throw new Asn1MissingRequiredException(printLabels[1]);
      }

      len += this.howCertAttribute.encode(buffer, true);
      if (flag) {
         throw new Asn1MissingRequiredException(printLabels[1]);
      }

      if (this.attributeMandated == null) {
         throw new Asn1MissingRequiredException(printLabels[0]);
      }

      // The BOOLEAN and the ENUMERATED are written with their own universal tags, so len already
      // counts their tag and length bytes.
      len += this.attributeMandated.encode(buffer, true);
      if (flag) {
         throw new Asn1MissingRequiredException(printLabels[0]);
      }

      // Only an explicit encoding adds a SEQUENCE header over len; an implicit caller supplies its
      // own tag.
      if (explicit) {
         len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      // Writes a header line, then each present element one level deeper, then an empty line at
      // the starting indent.
      _out.println(_varName + printLabels[5]);
      if (this.attributeMandated != null) {
         this.attributeMandated.print(_out, printLabels[6], _level + 1);
      }

      if (this.howCertAttribute != null) {
         this.howCertAttribute.print(_out, printLabels[9], _level + 1);
      }

      if (this.attrCertificateTrustTrees != null) {
         this.attrCertificateTrustTrees.print(_out, printLabels[7], _level + 1);
      }

      if (this.attrRevReq != null) {
         this.attrRevReq.print(_out, printLabels[8], _level + 1);
      }

      if (this.attributeConstraints != null) {
         this.attributeConstraints.print(_out, printLabels[4], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }
}
