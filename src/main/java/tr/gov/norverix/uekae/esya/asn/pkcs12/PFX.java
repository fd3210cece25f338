/*
 * Holds a PKCS#12-style top-level record of a version INTEGER, an authSafe ContentInfo and an
 * optional MacData, and converts it to and from BER with the ASN1J runtime. decode reads the
 * fields in that order and passes each nested SEQUENCE to its own decoder; encode writes them in
 * reverse before the SEQUENCE header. Both fail with a missing-field exception when the static
 * PKCS12Attribute.flowCounter is nonzero on entry.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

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

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class PFX extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public PFX_version version;
   public ContentInfo authSafe;
   public MacData macData;
   private static final String[] fieldLabels;

   public PFX() {
      this.init();
   }

   public PFX(PFX_version version_, ContentInfo authSafe_, MacData macData_) {
      this.version = version_;
      this.authSafe = authSafe_;
      this.macData = macData_;
   }

   /**
    * Leaves macData null, which encode then omits.
    */
   public PFX(PFX_version version_, ContentInfo authSafe_) {
      this.version = version_;
      this.authSafe = authSafe_;
   }

   public PFX(long version_, ContentInfo authSafe_, MacData macData_) {
      this.version = new PFX_version(version_);
      this.authSafe = authSafe_;
      this.macData = macData_;
   }

   public PFX(long version_, ContentInfo authSafe_) {
      this.version = new PFX_version(version_);
      this.authSafe = authSafe_;
   }

   /**
    * Unlike MacData.init, sets no defaults: version and authSafe must be assigned before encode,
    * or it throws.
    */
   public void init() {
      this.version = null;
      this.authSafe = null;
      this.macData = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
      // Only read here; unlike MacData.decode, this method never changes flowCounter.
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

      // Clears fields left by an earlier decode.
      this.init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
      IntHolder _lenHolder = new IntHolder();

      // version must come first as a universal INTEGER (tag 2); if it is absent or the snapshot is
      // nonzero, decode throws with label 7.
      boolean versionFound = _context.matchElemTag((short)0, (short)0, 2, _lenHolder, false);
      if(versionFound) {
         this.version = new PFX_version();
         this.version.decode(_b, true, _lenHolder.value);
      }
      if(!versionFound || counter != 0) {
         throw new Asn1MissingRequiredException(_b, fieldLabels[7]);
      }

      // authSafe and macData both carry the SEQUENCE tag, so only position separates them: the
      // first SEQUENCE after version is authSafe, and a second one is macData.
      boolean authSafeFound = _context.matchElemTag((short)0, (short)32, 16, _lenHolder, false);
      if(authSafeFound) {
         this.authSafe = new ContentInfo();
         this.authSafe.decode(_b, true, _lenHolder.value);
      }
      if(!authSafeFound || counter != 0) {
         throw new Asn1MissingRequiredException(_b, fieldLabels[6]);
      }

      // Optional; with no second SEQUENCE, macData stays null.
      if(_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
         this.macData = new MacData();
         this.macData.decode(_b, true, _lenHolder.value);
      }

      // A further INTEGER or SEQUENCE in the content means a repeated or misplaced field; other
      // tags stay unread.
      if(!_context.expired()) {
         Asn1Tag _tag = _b.peekTag();
         if(_tag.equals((short)0, (short)0, 2) || _tag.equals((short)0, (short)32, 16)) {
            throw new Asn1SeqOrderException();
         }
      }

      // -9999 marks indefinite length, so its end-of-contents octets are consumed here.
      if(_explicit && _seqLen == -9999) {
         this.matchTag(_b, Asn1Tag.EOC);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int counter = PKCS12Attribute.flowCounter;
      int _sizeCount = 0;
      // The buffer fills from its end, so macData is written first and version last, which gives
      // version, authSafe, macData on the wire.
      if(this.macData != null) {
         _sizeCount += this.macData.encode(_b, true);
      }

      if(this.authSafe == null) {
         throw new Asn1MissingRequiredException(fieldLabels[1]);
      }
      _sizeCount += this.authSafe.encode(_b, true);
      // Checked after the write, so on failure the authSafe bytes are already in _b.
      if(counter != 0) {
         throw new Asn1MissingRequiredException(fieldLabels[1]);
      }

      if(this.version == null) {
         throw new Asn1MissingRequiredException(fieldLabels[0]);
      }
      _sizeCount += this.version.encode(_b, true);
      if(counter != 0) {
         throw new Asn1MissingRequiredException(fieldLabels[0]);
      }

      if(_explicit) {
         // The tag and length cover the summed content, and the returned size includes them.
         _sizeCount += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _sizeCount);
      }

      return _sizeCount;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      // Prints a header line, then each non-null field one level deeper, then a blank indented
      // line.
      _out.println(_varName + fieldLabels[4]);
      if(this.version != null) {
         this.version.print(_out, fieldLabels[2], _level + 1);
      }

      if(this.authSafe != null) {
         this.authSafe.print(_out, fieldLabels[3], _level + 1);
      }

      if(this.macData != null) {
         this.macData.print(_out, fieldLabels[5], _level + 1);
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
            key = 37;
            break;
         case 1:
            key = 107;
            break;
         case 2:
            key = 84;
            break;
         case 3:
            key = 113;
            break;
         default:
            key = 78;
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
