/*
 * Holds a two-element sequence, an authentication-info value followed by a subject public key, and
 * converts it to and from BER; POPOSigningKey decodes it as its optional [0] element. decode
 * requires both elements in order and rejects a second SEQUENCE after the public key. encode
 * writes the elements in reverse order and adds a SEQUENCE header when asked, and print dumps the
 * fields that are set. As in POPOSigningKey, element names come from the static initializer, and
 * both coding paths read CertId.KeyConstants.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Required; decode accepts it under either a SEQUENCE tag or a constructed context tag [0].
    */
   public POPOSigningKeyInput_authInfo authInfo;
   /**
    * Required; encoded and decoded with its own SEQUENCE tag.
    */
   public SubjectPublicKeyInfo publicKey;
   private static final String[] elemNames;


   public POPOSigningKeyInput() {
      this.init();
   }

   /**
    * Stores both arguments as given; encode throws if either is null.
    */
   public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo_, SubjectPublicKeyInfo publicKey_) {
      this.authInfo = authInfo_;
      this.publicKey = publicKey_;
   }

   public void init() {
      this.authInfo = null;
      this.publicKey = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
      // a non-zero value makes the required element checks below fail
      int guard = CertId.KeyConstants;

      int _seqLen;
      try {
         _seqLen = _explicit ? this.matchTag(_b, Asn1Tag.SEQUENCE) : _len;
      } catch (Asn1Exception e) {
         throw e;
      }

      // Clears both fields so a reused object never keeps values from an earlier decode.
      this.init();
      Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_b, _seqLen);
      IntHolder _lenHolder = new IntHolder();
      // Empty content throws with elemNames[1], while a first tag matching neither allowed form
      // throws with elemNames[0].
      if(!_ctxt.expired()) {
         Asn1Tag _nextTag = _b.peekTag();

         try {
            // The tag is only peeked here, so authInfo.decode is called with _explicit true and
            // reads the tag itself.
            if(_nextTag.equals((short)0, (short)32, 16) || _nextTag.equals((short)128, (short)32, 0)) {
               this.authInfo = new POPOSigningKeyInput_authInfo();
               this.authInfo.decode(_b, true, _lenHolder.value);
               if(guard != 0) {
                  throw new Asn1MissingRequiredException(_b, elemNames[0]);
               }
            } else {
               throw new Asn1MissingRequiredException(_b, elemNames[0]);
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      } else {
         try {
            throw new Asn1MissingRequiredException(_b, elemNames[1]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      try {
         // Required SEQUENCE (universal, constructed, tag 16) for the public key; a mismatch
         // throws with elemNames[2].
         if(!_ctxt.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, elemNames[2]);
         } else {
            this.publicKey = new SubjectPublicKeyInfo();
            this.publicKey.decode(_b, true, _lenHolder.value);
            if(guard != 0) {
               throw new Asn1MissingRequiredException(_b, elemNames[2]);
            }
            // A further SEQUENCE tag left in the context would be a repeated public key and throws
            // Asn1SeqOrderException; other trailing tags are not rejected.
            if(!_ctxt.expired()) {
               Asn1Tag _nextTag1 = _b.peekTag();

               try {
                  if(_nextTag1.equals((short)0, (short)32, 16)) {
                     throw new Asn1SeqOrderException();
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }
            }

         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      // a non-zero value makes the required element checks below fail
      int guard = CertId.KeyConstants;

      int _size = 0;
      // publicKey is encoded first because the buffer grows backward, so in the output it ends up
      // after authInfo.
      if(this.publicKey != null) {
         _size = _size + this.publicKey.encode(_b, true);
         if(guard != 0) {
            throw new Asn1MissingRequiredException(elemNames[7]);
         }

         if(this.authInfo != null) {
            // authInfo writes its own tag (true), so no wrapper is added here, unlike poposkInput
            // inside POPOSigningKey.
            _size = _size + this.authInfo.encode(_b, true);
            if(guard != 0) {
               throw new Asn1MissingRequiredException(elemNames[6]);
            }

            if(_explicit) {
               // For example, 30 bytes of public key plus 12 bytes of authInfo gives 42, and a
               // 2-byte SEQUENCE header makes the result 44.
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
      // Prints a header line, the set fields one level deeper, then a blank line; null fields are
      // skipped.
      this.indent(_out, _level);
      _out.println(_varName + elemNames[4]);
      if(this.authInfo != null) {
         this.authInfo.print(_out, elemNames[5], _level + 1);
      }

      if(this.publicKey != null) {
         this.publicKey.print(_out, elemNames[3], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   static {
      // Fills the eight element names one per pass: each pass XORs every character of t with a key
      // picked by position modulo 5, interns the result and stores it at istring.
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
               key = 116;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 74;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 18;
            }

            c[p] = (char)(c[p] ^ key);
            ++p;
         }

         t = (new String(c)).intern();
         // state runs from -1 through 6 as istring moves from 0 to 7; at state 6 the array becomes
         // elemNames, setKey receives SigningKeys.KeyMaterial and the loop ends.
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
