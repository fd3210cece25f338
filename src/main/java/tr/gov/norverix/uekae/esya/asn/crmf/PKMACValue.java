/*
 * Reads and writes a two-field BER SEQUENCE: an AlgorithmIdentifier followed by a BIT STRING, held
 * in the public algId and value fields. decode clears both fields, then requires each element in
 * that order. encode writes them in reverse, because the outer tag is added last yet must precede
 * the content, so the buffer is filled from the end and algId still comes first in the output.
 * print walks the same two fields one indent level deeper. A static block fills the shared labels
 * table used by the error messages and print output.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class PKMACValue extends Asn1Type {

   private static final long serialVersionUID = 55L;

   public AlgorithmIdentifier algId;
   public Asn1BitString value;

   /**
    * Text for the missing-element exceptions and the print output: indexes 0 and 1 name decode
    * failures, 5 and 6 name encode failures, and 2 to 4 are print headings.
    */
   private static final String[] labels;

   static {
      // string table, each entry XOR-masked with a five-value key
      String[] encoded = {"", "", "", "", "", "", ""};
      int[] key = {9, 30, 58, 49, 105};
      labels = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         for (int j = 0; j < chars.length; j++) {
            // Each character is XORed with the key entry at its position modulo the key length, so
            // the key repeats along strings longer than the key.
            chars[j] = (char) (chars[j] ^ key[j % key.length]);
         }
         labels[i] = new String(chars).intern();
      }
      setKey(RuntimeKey.KEY);
   }

   public PKMACValue() {
      this.init();
   }

   /**
    * Stores the given references as they are; neither is checked for null until encode runs.
    */
   public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
      this.algId = algId_;
      this.value = value_;
   }

   public void init() {
      this.algId = null;
      this.value = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // With explicit set, the outer SEQUENCE tag is read here and its length used; otherwise the
      // caller has already consumed the tag and passes the content length.
      int _length = explicit?this.matchTag(buffer, Asn1Tag.SEQUENCE):implicitLength;
      // Fields are cleared first so that no value from an earlier decode survives into this one.
      this.init();
      // The context limits element matching to this SEQUENCE's content length.
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, _length);
      IntHolder _lenHolder = new IntHolder();

      // Universal class, constructed form, tag number 16 is the SEQUENCE that opens an
      // AlgorithmIdentifier; the field is required, so its absence throws.
      if(!_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[0]);
      }
      this.algId = new AlgorithmIdentifier();
      this.algId.decode(buffer, true, _lenHolder.value);

      // Universal class, primitive form, tag number 3 is a BIT STRING.
      if(!_context.matchElemTag((short)0, (short)0, 3, _lenHolder, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[1]);
      }
      this.value = new Asn1BitString();
      this.value.decode(buffer, true, _lenHolder.value);

      // When all content bytes have been used, both fields are present and the value is complete.
      if(_context.expired()) {
         return;
      }

      // Bytes remain: if they start with the tag of either field already read, the elements are
      // repeated or out of order and the sequence is rejected; any other tag is left unread.
      Asn1Tag _nextTag = buffer.peekTag();
      if(_nextTag.equals((short)0, (short)32, 16) || _nextTag.equals((short)0, (short)0, 3)) {
         throw new Asn1SeqOrderException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // value is checked and written before algId because the encode buffer grows toward the
      // front, which places algId first in the output.
      if(this.value == null) {
         throw new Asn1MissingRequiredException(labels[6]);
      }
      int _totalBytes = this.value.encode(buffer, true);

      if(this.algId == null) {
         throw new Asn1MissingRequiredException(labels[5]);
      }
      _totalBytes += this.algId.encode(buffer, true);

      if(explicit) {
         // The SEQUENCE header is prepended around the summed content; for example, fields of 12
         // and 5 bytes give 17, and a short-form header adds 2 more, returning 19.
         _totalBytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
      }

      return _totalBytes;
   }

   @Override
   public void print(PrintStream _out, String name, int level) {
      this.indent(_out, level);
      // Each field prints one level deeper, only if it is set, and an indented blank line closes
      // the block.
      _out.println(name + labels[2]);
      if(this.algId != null) {
         this.algId.print(_out, labels[3], level + 1);
      }

      if(this.value != null) {
         this.value.print(_out, labels[4], level + 1);
      }

      this.indent(_out, level);
      _out.println("");
   }

}
