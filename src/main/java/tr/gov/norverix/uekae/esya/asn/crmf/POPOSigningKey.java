/*
 * Holds a proof-of-possession value and converts it to and from BER with the asn1j runtime. The
 * value has an optional signing-key input, a required algorithm identifier and a required
 * signature bit string. decode reads the three elements in order inside a bounded decode context,
 * while encode writes them last to first and adds up their sizes. print dumps whichever fields are
 * set. The element names used in errors and printing are filled by the static initializer, which
 * runs when the class is loaded, and both coding paths also read CertId.KeyConstants.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Optional: null means the [0] element is absent; decode leaves it null when the first tag does
    * not match, and encode then writes nothing for it.
    */
   public POPOSigningKeyInput poposkInput;
   /**
    * Required like signature; encode throws Asn1MissingRequiredException when either field is
    * null.
    */
   public AlgorithmIdentifier algorithmIdentifier;
   public Asn1BitString signature;
   /**
    * Eight names filled by the static initializer; indexes 0, 1, 6 and 7 label missing-element
    * errors and indexes 2 to 5 label print output.
    */
   private static final String[] elemNames;


   public POPOSigningKey() {
      this.init();
   }

   public POPOSigningKey(POPOSigningKeyInput poposkInput_, AlgorithmIdentifier algorithmIdentifier_, Asn1BitString signature_) {
      this.poposkInput = poposkInput_;
      this.algorithmIdentifier = algorithmIdentifier_;
      this.signature = signature_;
   }

   /**
    * Leaves poposkInput null, so encode emits only the algorithm identifier and the signature.
    */
   public POPOSigningKey(AlgorithmIdentifier algorithmIdentifier_, Asn1BitString signature_) {
      this.algorithmIdentifier = algorithmIdentifier_;
      this.signature = signature_;
   }

   /**
    * decode calls this after matching the outer tag, so a decoded object never keeps fields from
    * an earlier decode.
    */
   public void init() {
      this.poposkInput = null;
      this.algorithmIdentifier = null;
      this.signature = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
      // a non-zero value makes the required element checks below fail
      int guard = CertId.KeyConstants;

      int _seqLen;
      try {
         // With _explicit the SEQUENCE tag is read here and its length bounds the context;
         // otherwise the caller has already consumed the tag and passes the content length in
         // _len.
         _seqLen = _explicit ? this.matchTag(_b, Asn1Tag.SEQUENCE) : _len;
      } catch (Asn1Exception e) {
         throw e;
      }

      this.init();
      Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_b, _seqLen);
      IntHolder _lenHolder = new IntHolder();

      try {
         // The optional element uses a context tag [0] in constructed form (class 128, form 32);
         // the final true marks it optional, so a mismatch skips it instead of throwing.
         if(_ctxt.matchElemTag((short)128, (short)32, 0, _lenHolder, true)) {
            int pos = _b.getByteCount();
            this.poposkInput = new POPOSigningKeyInput();
            // Decoded with _explicit false because the [0] tag stands in place of the inner
            // SEQUENCE tag; the length read with that tag is passed down.
            this.poposkInput.decode(_b, false, _lenHolder.value);
            // Bytes consumed must equal the declared length, so a length of 40 that consumes 38
            // bytes throws; when the holder reports -9999 the check is not made.
            if(_b.getByteCount() - pos != _lenHolder.value && _lenHolder.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Universal constructed tag 16 is SEQUENCE; the element is required, so a mismatch throws
         // at once with elemNames[0].
         if(!_ctxt.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, elemNames[0]);
         }
         this.algorithmIdentifier = new AlgorithmIdentifier();
         this.algorithmIdentifier.decode(_b, true, _lenHolder.value);
         if(guard != 0) {
            throw new Asn1MissingRequiredException(_b, elemNames[0]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Universal primitive tag 3 is BIT STRING, required as the last element; a mismatch
         // throws with elemNames[1].
         if(!_ctxt.matchElemTag((short)0, (short)0, 3, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, elemNames[1]);
         }
         this.signature = new Asn1BitString();
         this.signature.decode(_b, true, _lenHolder.value);
         if(guard != 0) {
            throw new Asn1MissingRequiredException(_b, elemNames[1]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // If bytes remain after the signature and the next tag matches any of the three element
      // tags, an element is repeated or out of order and Asn1SeqOrderException is thrown; other
      // trailing tags are not rejected here.
      if(!_ctxt.expired()) {
         Asn1Tag _nextTag = _b.peekTag();

         try {
            if(_nextTag.equals((short)128, (short)32, 0)) {
               throw new Asn1SeqOrderException();
            }

            if(_nextTag.equals((short)0, (short)32, 16)) {
               throw new Asn1SeqOrderException();
            }

            if(_nextTag.equals((short)0, (short)0, 3)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      // a non-zero value makes the required element checks below fail
      int guard = CertId.KeyConstants;

      int _size = 0;
      int _bytesEncoded;
      // The BER encode buffer is built from the end toward the start, so elements are written in
      // reverse: signature, then algorithmIdentifier, then poposkInput.
      if(this.signature != null) {
         _size = _size + this.signature.encode(_b, true);
         if(guard != 0) {
            throw new Asn1MissingRequiredException(elemNames[7]);
         }

         if(this.algorithmIdentifier != null) {
            _size = _size + this.algorithmIdentifier.encode(_b, true);
            if(guard != 0) {
               throw new Asn1MissingRequiredException(elemNames[6]);
            }

            if(this.poposkInput != null) {
               _bytesEncoded = this.poposkInput.encode(_b, false);
               // The input is encoded without its own SEQUENCE tag (false), and the [0] tag and
               // length are then placed in front of its bytes; 20 content bytes plus a 2-byte
               // header add 22 to _size.
               _size = _size + _bytesEncoded + _b.encodeTagAndLength((short)128, (short)32, 0, _bytesEncoded);
            }

            if(_explicit) {
               // _size now covers all content, for example 10 + 15 + 22 = 47, and a 2-byte
               // SEQUENCE header makes the return value 49; without _explicit the caller supplies
               // its own tag.
               _size = _size + _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);
            }

            return _size;
         } else {
            throw new Asn1MissingRequiredException(elemNames[6]);
         }
      } else {
         throw new Asn1MissingRequiredException(elemNames[7]);
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Prints a header line, then each set field one level deeper, then a blank line at the
      // original indent; null fields are skipped.
      this.indent(_out, _level);
      _out.println(_varName + elemNames[2]);
      if(this.poposkInput != null) {
         this.poposkInput.print(_out, elemNames[5], _level + 1);
      }

      if(this.algorithmIdentifier != null) {
         this.algorithmIdentifier.print(_out, elemNames[3], _level + 1);
      }

      if(this.signature != null) {
         this.signature.print(_out, elemNames[4], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   static {
      // Fills the eight element names, one per loop pass: each pass XORs every character of t with
      // a key picked by its position modulo 5, interns the result and stores it at index istring.
      String[] strings = new String[8];
      int istring = 0;
      String t = "";
      int state = -1;

      decoding:
      while(true) {
         char[] c = t.toCharArray();
         int len = c.length;
         int p = 0;
         boolean decodeFirst = len <= 1;

         while(p < len) {
            decodeFirst = false;
            int key;
            switch(p % 5) {
            case 0:
               key = 79;
               break;
            case 1:
               key = 63;
               break;
            case 2:
               key = 108;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 119;
            }

            c[p] = (char)(c[p] ^ key);
            ++p;
         }

         t = (new String(c)).intern();
         // state advances from -1 through 6 while istring moves from 0 up to 7; at state 6 the
         // array is published as elemNames, setKey is called with SigningKeys.KeyMaterial and the
         // labelled loop exits.
         switch(state) {
         case 0:
            strings[istring] = t;
            istring = 2;
            t = "";
            state = 1;
            break;
         case 1:
            strings[istring] = t;
            istring = 3;
            t = "";
            state = 2;
            break;
         case 2:
            strings[istring] = t;
            istring = 4;
            t = "";
            state = 3;
            break;
         case 3:
            strings[istring] = t;
            istring = 5;
            t = "";
            state = 4;
            break;
         case 4:
            strings[istring] = t;
            istring = 6;
            t = "";
            state = 5;
            break;
         case 5:
            strings[istring] = t;
            istring = 7;
            t = "";
            state = 6;
            break;
         case 6:
            strings[istring] = t;
            elemNames = strings;
            setKey(SigningKeys.KeyMaterial);
            break decoding;
         default:
            strings[istring] = t;
            istring = 1;
            t = "";
            state = 0;
         }
      }
   }
}
