/*
 * Holds a PKCS#12-style MAC record, made of a DigestInfo, a salt octet string and an iteration
 * count, and converts it to and from BER with the ASN1J runtime. decode reads the SEQUENCE
 * contents in the order mac, macSalt, optional iterations, while encode writes them in reverse and
 * then adds the SEQUENCE header. Both read the static PKCS12Attribute.flowCounter on entry and
 * throw a missing-field exception when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

public class MacData extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public DigestInfo mac;
   public Asn1OctetString macSalt;
   /**
    * Optional on the wire; init and the constructors without a count set it to 1, so a decoded
    * value that lacks the INTEGER leaves it at 1.
    */
   public Asn1Integer iterations;
   /**
    * Filled once by the static initializer; decode errors use entries 0 and 1, encode errors use 2
    * and 3, and print uses 4 to 7.
    */
   private static final String[] fieldLabels;

   public MacData() {
      this.init();
   }

   public MacData(DigestInfo mac_, Asn1OctetString macSalt_, Asn1Integer iterations_) {
      this.mac = mac_;
      this.macSalt = macSalt_;
      this.iterations = iterations_;
   }

   public MacData(DigestInfo mac_, Asn1OctetString macSalt_) {
      this.mac = mac_;
      this.macSalt = macSalt_;
      this.iterations = new Asn1Integer(1L);
   }

   public MacData(DigestInfo mac_, byte[] macSalt_, long iterations_) {
      this.mac = mac_;
      this.macSalt = new Asn1OctetString(macSalt_);
      this.iterations = new Asn1Integer(iterations_);
   }

   public MacData(DigestInfo mac_, byte[] macSalt_) {
      this.mac = mac_;
      this.macSalt = new Asn1OctetString(macSalt_);
      this.iterations = new Asn1Integer(1L);
   }

   public void init() {
      this.mac = null;
      this.macSalt = null;
      this.iterations = new Asn1Integer(1L);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
      int counter = PKCS12Attribute.flowCounter;
      int _seqLen;
      if (_explicit) {
         try {
            _seqLen = this.matchTag(_b, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      } else {
         _seqLen = _len;
      }

      // Resets the fields so a reused instance keeps nothing from an earlier decode; iterations
      // goes back to 1.
      this.init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
      IntHolder _lenHolder = new IntHolder();

      // Class 0, form 32, tag 16 is a universal constructed SEQUENCE. The final false leaves the
      // tag unread, so DigestInfo.decode is called with explicit true to consume it.
      boolean macFound = _context.matchElemTag((short)0, (short)32, 16, _lenHolder, false);
      if(macFound) {
         this.mac = new DigestInfo();
         this.mac.decode(_b, true, _lenHolder.value);
      }
      // Required: if it is absent, or the flowCounter snapshot is nonzero, decode throws with
      // label 0.
      if(!macFound || counter != 0) {
         throw new Asn1MissingRequiredException(_b, fieldLabels[0]);
      }

      boolean saltFound = _context.matchElemTag((short)0, (short)0, 4, _lenHolder, false);
      if(saltFound) {
         this.macSalt = new Asn1OctetString();
         this.macSalt.decode(_b, true, _lenHolder.value);
      }
      if(!saltFound || counter != 0) {
         throw new Asn1MissingRequiredException(_b, fieldLabels[1]);
      }

      // Optional INTEGER (tag 2); if it is absent, nothing is thrown and iterations stays 1.
      if(_context.matchElemTag((short)0, (short)0, 2, _lenHolder, false)) {
         this.iterations = new Asn1Integer();
         this.iterations.decode(_b, true, _lenHolder.value);
      }

      // If content is left over and its next tag matches one of the three field tags, an element
      // is repeated or misplaced; any other tag is left unread without error.
      if(!_context.expired()) {
         Asn1Tag _tag = _b.peekTag();
         if(_tag.equals((short)0, (short)32, 16) || _tag.equals((short)0, (short)0, 4)
               || _tag.equals((short)0, (short)0, 2)) {
            throw new Asn1SeqOrderException();
         }
      }

      // -9999 marks indefinite length, whose end-of-contents octets are consumed here.
      if(_explicit && _seqLen == -9999) {
         this.matchTag(_b, Asn1Tag.EOC);
      }

      // counter must be 0 to reach this point, so with flowFlag nonzero the shared counter becomes
      // 1, and later MacData or PFX calls that read it throw.
      if(BaseASNWrapper.flowFlag != 0) {
         counter++;
         PKCS12Attribute.flowCounter = counter;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int counter = PKCS12Attribute.flowCounter;
      int _sizeCount = 0;
      // The encode buffer fills from its end, so fields are written last to first; _sizeCount sums
      // the bytes each call adds.
      if(this.iterations != null) {
         _sizeCount += this.iterations.encode(_b, true);
      }

      if(this.macSalt == null) {
         throw new Asn1MissingRequiredException(fieldLabels[3]);
      }
      _sizeCount += this.macSalt.encode(_b, true);
      if(counter != 0) {
         throw new Asn1MissingRequiredException(fieldLabels[3]);
      }

      if(this.mac == null) {
         throw new Asn1MissingRequiredException(fieldLabels[2]);
      }
      _sizeCount += this.mac.encode(_b, true);
      if(counter != 0) {
         throw new Asn1MissingRequiredException(fieldLabels[2]);
      }

      if(_explicit) {
         // Prefixes the tag and a length equal to the content size; the returned size includes
         // this header.
         _sizeCount += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _sizeCount);
      }

      return _sizeCount;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      // Prints a header line first, then each non-null field one level deeper, then an indented
      // blank line.
      _out.println(_varName + fieldLabels[5]);
      if(this.mac != null) {
         this.mac.print(_out, fieldLabels[7], _level + 1);
      }

      if(this.macSalt != null) {
         this.macSalt.print(_out, fieldLabels[4], _level + 1);
      }

      if(this.iterations != null) {
         this.iterations.print(_out, fieldLabels[6], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   // Labels are stored XOR-masked with a five-value repeating key.
   private static String decodeLabel(String encoded) {
      char[] chars = encoded.toCharArray();
      int pos = 0;
      while (pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 97;
            break;
         case 1:
            key = 29;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 27;
            break;
         default:
            key = 111;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         ++pos;
      }

      return (new String(chars)).intern();
   }

   static {
      String[] labels = new String[8];
      labels[0] = decodeLabel("");
      labels[1] = decodeLabel("");
      labels[2] = decodeLabel("");
      labels[3] = decodeLabel("");
      labels[4] = decodeLabel("");
      labels[5] = decodeLabel("");
      labels[6] = decodeLabel("");
      labels[7] = decodeLabel("");
      fieldLabels = labels;
      setKey(SigningKeys.KeyMaterial);
   }
}
