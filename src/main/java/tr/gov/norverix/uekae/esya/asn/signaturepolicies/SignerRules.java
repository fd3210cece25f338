/*
 * Holds one SignerRules SEQUENCE and converts it to and from BER through the asn1j runtime. decode
 * reads the components in schema order through a decode context, and calls init first so absent
 * [0] and [1] components keep their DEFAULT values. encode writes the components last to first and
 * leaves out optional ones that are null or equal to their DEFAULT. print writes each non-null
 * component under a label taken from a string table that the static initializer builds. Both
 * CMSAttrs components carry the universal SEQUENCE tag, so only their position tells them apart.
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

/**
SignerRules ::= SEQUENCE
{
	externalSignedData BOOLEAN OPTIONAL,
	mandatedSignedAttr CMSAttrs,
	mandatedUnsignedAttr CMSAttrs,
	mandatedCertificateRef [0] CertRefRequirements
	                           DEFAULT signerOnly,
	mandatedCertificateInfo [1] CertInfoRequirements
	                           DEFAULT none,
	signPolExtensions [2] SignPolExtensions OPTIONAL
 }
 **/

public class SignerRules extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null means the BOOLEAN is absent; decode sets it only when a universal BOOLEAN tag comes
	 * first.
	 */
	public Asn1Boolean externalSignedData;
	public CMSAttrs mandatedSignedAttr;
	public CMSAttrs mandatedUnsignedAttr;
	/**
	 * Starts null. The no-argument and two-argument constructors set it to signerOnly, and the
	 * six-argument constructors take the caller's value. encode omits it when it is null or equals
	 * signerOnly.
	 */
	public CertRefReq mandatedCertificateRef = null;
	public CertInfoReq mandatedCertificateInfo = null;
	public SignPolExtensions signPolExtensions;
	/**
	 * Eleven-entry table. Indices 0 to 6 are print labels, 7 and 8 name missing fields in encode,
	 * and 9 and 10 name missing fields in decode.
	 */
	private static final String[] encodedStrings;

	// the strings are stored XOR-obfuscated and decoded once when the class is loaded
	static {
		// decode, encode and print index up to 10 with no bounds check, so the table must keep at
		// least eleven entries in this order.
		encodedStrings = new String[] {
				decodeString(""), decodeString(""), decodeString(""), decodeString(""),
				decodeString(""), decodeString(""), decodeString(""), decodeString(""),
				decodeString(""), decodeString(""), decodeString("")
		};
		setKey(KeyHolder.KEY);
	}

	/**
	 * Flips each character's bits against a constant chosen by its position and interns the
	 * result, so equal results share one String instance.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The constants repeat every five characters: index 0 and index 5 use the same one,
			// and index 7 uses the same one as index 2.
			switch (i % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Gets its defaults from init. externalSignedData, both CMSAttrs and signPolExtensions stay
	 * null until they are set or decoded.
	 */
	public SignerRules () {
		init();
	}

	public SignerRules (
			Asn1Boolean externalSignedData_,
			CMSAttrs mandatedSignedAttr_,
			CMSAttrs mandatedUnsignedAttr_,
			CertRefReq mandatedCertificateRef_,
			CertInfoReq mandatedCertificateInfo_,
			SignPolExtensions signPolExtensions_) {
		externalSignedData = externalSignedData_;
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}

	/**
	 * Supplies only the two required components. The DEFAULT enumerations are set explicitly, and
	 * the two optional fields stay null.
	 */
	public SignerRules (
			CMSAttrs mandatedSignedAttr_,
			CMSAttrs mandatedUnsignedAttr_)
	{
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
	}

	public SignerRules (
			boolean externalSignedData_,
			CMSAttrs mandatedSignedAttr_,
			CMSAttrs mandatedUnsignedAttr_,
			CertRefReq mandatedCertificateRef_,
			CertInfoReq mandatedCertificateInfo_,
			SignPolExtensions signPolExtensions_) {
		// Wrapping the primitive makes the BOOLEAN always present, so encode writes it even when
		// it is false.
		externalSignedData = new Asn1Boolean(externalSignedData_);
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}

	public void init () {
		externalSignedData = null;
		mandatedSignedAttr = null;
		mandatedUnsignedAttr = null;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
		signPolExtensions = null;
	}

   @Override
   public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int content_length)
     throws Asn1Exception, IOException {
      try {
         if (explicit) {
            // With explicit tagging the outer SEQUENCE header is consumed here and gives the
            // content length. Otherwise the caller's content_length is used as it is.
            content_length = matchTag (__b, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {throw e;}

      // Runs after the header match and before any component is read, so a reused object loses its
      // old values and gets the DEFAULT enumerations back.
      init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext (__b, content_length);
      IntHolder lenHolder = new IntHolder ();

      try {
         // The triple is class, form and tag number: universal, primitive, tag 1 (BOOLEAN). Being
         // optional, a mismatch simply moves on.
         if (context.matchElemTag ((short)0, (short)0, (short)1, lenHolder, false)) {
            externalSignedData = new Asn1Boolean ();
            externalSignedData.decode (__b, true, lenHolder.value);
         }
      } catch (Asn1Exception __ex){throw __ex;}
      try {
         // The first universal constructed tag 16 (SEQUENCE) met here is always taken as the
         // signed attributes.
         if (context.matchElemTag ((short)0, (short)32, (short)16, lenHolder, false)) {
            mandatedSignedAttr = new CMSAttrs ();
            mandatedSignedAttr.decode (__b, true, lenHolder.value);
         }
         else throw new Asn1MissingRequiredException(__b, encodedStrings[9]);
      } catch (Asn1Exception __ex){throw __ex;}
      try {
         // The second SEQUENCE must follow directly. If it is absent, decode fails even when the
         // signed attributes were read.
         if (context.matchElemTag ((short)0, (short)32, (short)16, lenHolder, false)) {
            mandatedUnsignedAttr = new CMSAttrs();
            mandatedUnsignedAttr.decode (__b, true, lenHolder.value);
         }
         else throw new Asn1MissingRequiredException(__b, encodedStrings[10]);
      } catch (Asn1Exception __ex){throw __ex;}
      {
         // Context-specific constructed [0] wraps an enumeration that carries its own tag, so the
         // enumeration is decoded with explicit tagging inside the wrapper.
         if (context.matchElemTag ((short)128, (short)32, (short)0, lenHolder, true)) {
            int mark = __b.getByteCount();
            mandatedCertificateRef = CertRefReq.valueOf(__b.decodeEnumValue (CertRefReq.TAG, true, lenHolder.value));
            int actlen = __b.getByteCount() - mark;
            try {
               // Bytes consumed must equal the wrapper's length. If a header says 3 but the inner
               // value used 4, decode throws. The check is skipped when the length holder is
               // -9999.
               if (actlen != lenHolder.value && lenHolder.value != -9999)
               throw new Asn1InvalidLengthException();
            } catch (Asn1Exception __ex){throw __ex;}
         }
      }
      {
         // Same wrapper handling as [0], with tag number 1. When it is absent,
         // mandatedCertificateInfo keeps the none value set by init.
         if (context.matchElemTag ((short)128, (short)32, (short)1, lenHolder, true)) {
            int mark = __b.getByteCount();
            mandatedCertificateInfo = CertInfoReq.valueOf(__b.decodeEnumValue (CertInfoReq.TAG, true, lenHolder.value));
            int actlen = __b.getByteCount() - mark;
            try {
               if (actlen != lenHolder.value && lenHolder.value != -9999)
               throw new Asn1InvalidLengthException();
            } catch (Asn1Exception __ex){throw __ex;}
         }
      }
      {
         // [2] wraps a whole SignPolExtensions. Its decoded size is checked against the wrapper
         // length in the same way.
         if (context.matchElemTag ((short)128, (short)32, (short)2, lenHolder, true)) {
            int mark = __b.getByteCount();
            signPolExtensions = new SignPolExtensions ();
            signPolExtensions.decode (__b, true, lenHolder.value);
            int actlen = __b.getByteCount() - mark;
            try {
               if (actlen != lenHolder.value && lenHolder.value != -9999)
               throw new Asn1InvalidLengthException();
            } catch (Asn1Exception __ex){throw __ex;}
         }
      }
      // Content left over after the last component only raises Asn1SeqOrderException when its tag
      // matches none of the six component tags.
      if (! context.expired()) {
         Asn1Tag __tagfound = __b.peekTag();
         try {
            if (! (__tagfound.equals((short)0, (short)0, (short)1) ||  /* externalSignedData  */
                  __tagfound.equals((short)0, (short)32, (short)16) ||  /* mandatedSignedAttr  */
                  __tagfound.equals((short)0, (short)32, (short)16) ||  /* mandatedUnsignedAttr  */
                  __tagfound.equals((short)128, (short)32, (short)0) ||  /* mandatedCertificateRef  */
                  __tagfound.equals((short)128, (short)32, (short)1) ||  /* mandatedCertificateInfo  */
                  __tagfound.equals((short)128, (short)32, (short)2)     /* signPolExtensions  */
                     ))
                  throw new Asn1SeqOrderException();
         } catch (Asn1Exception __ex){throw __ex;}
      }
   }

   @Override
   public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
     throws Asn1Exception {
      // Running total of bytes written, used as the SEQUENCE content length when explicit is set.
      int __l = 0;
      // Components are encoded from last to first, matching a buffer that is filled back to front.
      // Moving a block out of this order would scramble the output.
      if (signPolExtensions != null) {
         {
            int cmpenc_len = signPolExtensions.encode (__b, true);
            int tlen = cmpenc_len;
            // Adds the [2] header on top of the inner encoding. For example, a 40-byte inner value
            // with tag number 2 gets a 1-byte tag and a 1-byte length, so 42 bytes are counted.
            __l += (cmpenc_len + __b.encodeTagAndLength ((short)128, (short)32, (short)2, tlen));
         }
      }
      try {
         // The DEFAULT value none is not written, so decoding the output yields none again through
         // init.
         if (mandatedCertificateInfo != null && !mandatedCertificateInfo.equals(CertInfoReq.none()) ) {
            {
               int cmpenc_len = mandatedCertificateInfo.encode (__b, true);
               int tlen = cmpenc_len;
               __l += (cmpenc_len + __b.encodeTagAndLength ((short)128, (short)32, (short)1, tlen));
            }
         }
      } catch (Asn1Exception __ex){throw __ex;}
      try {
         // The DEFAULT value signerOnly is likewise left out.
         if (mandatedCertificateRef != null && !mandatedCertificateRef.equals(CertRefReq.signerOnly())) {
            {
               int cmpenc_len = mandatedCertificateRef.encode (__b, true);
               int tlen = cmpenc_len;
               __l += (cmpenc_len + __b.encodeTagAndLength ((short)128, (short)32, (short)0, tlen));
            }
         }
      } catch (Asn1Exception __ex){throw __ex;}
      // The unsigned attributes are checked before the signed ones. When both are null, the error
      // names index 7.
      if (mandatedUnsignedAttr != null) {
         {
            int cmpenc_len = mandatedUnsignedAttr.encode (__b, true);
            __l += (cmpenc_len);
         }
         try {
            if (mandatedSignedAttr != null) {
               {
                  int cmpenc_len = mandatedSignedAttr.encode (__b, true);
                  __l += (cmpenc_len);
               }
            }
            else
               throw new Asn1MissingRequiredException(encodedStrings[8]);
         } catch (Asn1Exception __ex){throw __ex;}
         try {
            // Written only when it is non-null; a wrapped false is still encoded.
            if (externalSignedData != null) {
               {
                  int cmpenc_len = externalSignedData.encode (__b, true);
                  __l += (cmpenc_len);
               }
            }
         } catch (Asn1Exception __ex){throw __ex;}
      }
      else
         throw new Asn1MissingRequiredException(encodedStrings[7]);
      if (explicit) {
         // The outer header is counted too. With 20 content bytes, a one-byte tag and a one-byte
         // short-form length give 22.
         __l += (__b.encodeTagAndLength (Asn1Tag.SEQUENCE, __l));
      }
      return __l;
   }

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
			// Named indices into encodedStrings for the labels. mandatedCertificateInfo uses the
			// literal index 6 below.
			final int I_LEN = 0;
      final int I_LEN_NEW = 1;
      final int I_NUL = 2;
      final int I_SEQOF_ATTR = 3;
      final int I_INTERSEQ = 4;
      final int I_SET01 = 5;

      // Header line at the caller's indent level. Components print one level deeper, and null ones
      // are skipped.
      indent (_out, _level); _out.println (_varName + encodedStrings[I_LEN]);
      try {
         if (externalSignedData != null)
            externalSignedData.print (_out, encodedStrings[I_SET01], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      try {
         if (mandatedSignedAttr != null)
            mandatedSignedAttr.print (_out, encodedStrings[I_LEN_NEW], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      try {
         if (mandatedUnsignedAttr != null)
            mandatedUnsignedAttr.print (_out, encodedStrings[I_NUL], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      try {
         if (mandatedCertificateRef != null)
            mandatedCertificateRef.print (_out, encodedStrings[I_SEQOF_ATTR], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      try {
         if (mandatedCertificateInfo != null)
            mandatedCertificateInfo.print (_out, encodedStrings[6], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      try {
         if (signPolExtensions != null)
            signPolExtensions.print (_out, encodedStrings[I_INTERSEQ], _level+1);
      } catch (Asn1MissingRequiredException __e) {throw __e;}
      // Closing line at the original indent level, printed as an empty string.
      indent (_out, _level); _out.println("");
    }

}
