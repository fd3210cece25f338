/*
 * Represents a CHOICE among five certificate forms. A plain certificate is carried as an untagged
 * SEQUENCE. The other four forms use constructed context tags [0] to [3]: extended, version 1
 * attribute, version 2 attribute and other-format certificates. decode picks the alternative from
 * the tag it reads and stores it with its id through setElement. encode casts getElement() to the
 * class matching choiceID and writes the same tags, so id and element class must agree. decode and
 * encode succeed only while CMSVersion.versionFlag is zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {

   //////////////////////////////////////
   // Fields
   //////////////////////////////////////

   private static final long serialVersionUID = 55L;

    /**
     * Ids stored by setElement and switched on by getElemName and encode; any other id reaches the
     * default branches.
     */
    public final static byte _CERTIFICATE  = (byte) 1;    // Certificate
    public final static byte _EXTENDEDCERTIFICATE  = (byte) 2;    // ExtendedCertificate
    public final static byte _V1ATTRCERT  = (byte) 3;    // AttributeCertificateV1
    public final static byte _V2ATTRCERT  = (byte) 4;    // AttributeCertificate
    public final static byte _OTHER  = (byte) 5;    // OtherCertificateFormat


   //////////////////////////////////////
   // Constructors
   //////////////////////////////////////

    public CertificateChoices() {
        super();
    }

    /**
     * choiceId_ must match the class of element_, because encode casts by id.
     */
    public CertificateChoices(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }
  
    //////////////////////////////////////
    // Methods
    //////////////////////////////////////

    ////////////////////////////
    // getElemName
    ////////////////////////////
    public String getElemName() {

        try {
            // Ids map to choiceNames out of order (1→1, 2→5, 3→6, 4→2, 5→4); any other id gets
            // index 3, and index 0 heads print output.
            switch ( choiceID ) {
                    case _CERTIFICATE:
                            return choiceNames[1];
                    case _EXTENDEDCERTIFICATE:
                            return choiceNames[5];
                    case _V1ATTRCERT:
                            return choiceNames[6];
                    case _V2ATTRCERT:
                            return choiceNames[2];
                    case _OTHER:
                            return choiceNames[4];
                    default:
                            return choiceNames[3];
            }
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    ///////////////
    // Setters
    ///////////////
    public void set_certificate( Certificate _certificate )  {
        // Each setter sets id and element together, which keeps them consistent for encode's
        // casts.
        setElement( _CERTIFICATE, _certificate );
        }

    public void set_extendedCertificate( ExtendedCertificate _extendedCertificate )  {
        setElement( _EXTENDEDCERTIFICATE, _extendedCertificate );
        }

    public void set_v1AttrCert( AttributeCertificateV1 _v1AttrCert )  {
        setElement( _V1ATTRCERT, _v1AttrCert );
        }

    public void set_v2AttrCert( AttributeCertificate _v2AttrCert )  {
        setElement( _V2ATTRCERT, _v2AttrCert );
        }

    public void set_other( OtherCertificateFormat _other )  {
        setElement( _OTHER, _other );
        }
    ////////////////////////////////////////////////////////////////////////////////////
      // Decoding
      ////////////////////////////////////////////////////////////////////////////////////
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer berBuf,
                       boolean explicit, int estimatedExpLen)
               throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {

         int explicitLen = 0;
			// Read once so every branch tests the same value of the shared static.
			int versionFlag = CMSVersion.versionFlag;
			int implicitLen_;
			try {
				Asn1Tag lexTag = new Asn1Tag();
				Asn1Tag tag = lexTag;
				// The mark lets the untagged Certificate branch rewind and read the header again
				// itself.
				berBuf.mark(8);
				// explicitLen is the length from this header and implicitLen_ the byte position
				// just after it, compared once the alternative is decoded.
				explicitLen = berBuf.decodeTagAndLength(lexTag);
				implicitLen_ = berBuf.getByteCount();

				// An untagged universal SEQUENCE (class 0, constructed 32, id 16) can only be the
				// plain certificate, which reads its own tag, hence reset and explicit=true.
				if (tag.equals((short) 0, (short) 32, 16)) {
					berBuf.reset();
					Certificate ms = new Certificate();
					ms.decode(berBuf, true, explicitLen);
					setElement(CertificateChoices._CERTIFICATE, ms);
					if (versionFlag != 0)
						throw new Asn1InvalidChoiceOptionException(berBuf, tag);
				} else if (tag.equals((short) 128, (short) 32, 0)) {
					// Context class 128, constructed 32, number 0 is [0]. Implicit tagging
					// replaces the inner tag, so content is decoded with explicit=false over the
					// length just read; [1], [2] and [3] below follow the same pattern.
					ExtendedCertificate ms = new ExtendedCertificate();
					ms.decode(berBuf, false, explicitLen);
					setElement(CertificateChoices._EXTENDEDCERTIFICATE, ms);
					// -9999 marks an indefinite length
					if (explicitLen == -9999)
						matchTag(berBuf, Asn1Tag.EOC);
					if (versionFlag != 0)
						throw new Asn1InvalidChoiceOptionException(berBuf, tag);
				} else if (tag.equals((short) 128, (short) 32, 1)) {
					AttributeCertificateV1 ms = new AttributeCertificateV1();
					ms.decode(berBuf, false, explicitLen);
					setElement(CertificateChoices._V1ATTRCERT, ms);
					if (explicitLen == -9999)
						matchTag(berBuf, Asn1Tag.EOC);
					if (versionFlag != 0)
						throw new Asn1InvalidChoiceOptionException(berBuf, tag);
				} else if (tag.equals((short) 128, (short) 32, 2)) {
					AttributeCertificate ms = new AttributeCertificate();
					ms.decode(berBuf, false, explicitLen);
					setElement(CertificateChoices._V2ATTRCERT, ms);
					if (explicitLen == -9999)
						matchTag(berBuf, Asn1Tag.EOC);
					if (versionFlag != 0)
						throw new Asn1InvalidChoiceOptionException(berBuf, tag);
				} else if (tag.equals((short) 128, (short) 32, 3)) {
					OtherCertificateFormat ms = new OtherCertificateFormat();
					ms.decode(berBuf, false, explicitLen);
					setElement(CertificateChoices._OTHER, ms);
					if (explicitLen == -9999)
						matchTag(berBuf, Asn1Tag.EOC);
					if (versionFlag != 0)
						throw new Asn1InvalidChoiceOptionException(berBuf, tag);


				} else {
					// Any other tag matches no alternative.
					throw new Asn1InvalidChoiceOptionException(berBuf, tag);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			// Converts the saved position into the count of bytes consumed since the header.
			implicitLen_ = berBuf.getByteCount() - implicitLen_;
			try {
					// A definite length must equal what was consumed. A header announcing 120
					// bytes after only 118 were read throws. Indefinite lengths rely on the EOC
					// match instead.
					if (!(explicitLen == -9999 ||
							explicitLen == implicitLen_)) {
						throw new Asn1InvalidLengthException();
					}
			} catch (Asn1Exception e) {
					throw e;
			}//try
		}//decode

   ///////////////
   // Encoding
   ///////////////

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {

        int _bytes = 0;
        int encodedBytes = 0;
        int versionFlag = CMSVersion.versionFlag;

        try {

            // each alternative falls through to the next one when the version flag is set
            switch ( choiceID ) {
                // The plain certificate writes its own SEQUENCE tag, so no header is added.
                case _CERTIFICATE:
							_bytes += ((Certificate) getElement()).encode(berBuf, true);
							if (versionFlag == 0) 
								return _bytes;
                case _EXTENDEDCERTIFICATE:
							// Implicit alternatives encode only content, then prefix the context
							// tag with that length: 50 content bytes get tag 0xA0 and a one-byte
							// length, so 52 is returned.
							encodedBytes = ((ExtendedCertificate) getElement()).encode(berBuf, false);
							_bytes += encodedBytes + berBuf.encodeTagAndLength((short) 128, (short) 32, 0, encodedBytes);
							if (versionFlag == 0)
								return _bytes;
                case _V1ATTRCERT:
							encodedBytes = ((AttributeCertificateV1) getElement()).encode(berBuf, false);
							_bytes += encodedBytes + berBuf.encodeTagAndLength((short) 128, (short) 32, 1, encodedBytes);
							if (versionFlag == 0)
								return _bytes;
                case _V2ATTRCERT:
							encodedBytes = ((AttributeCertificate) getElement()).encode(berBuf, false);
							_bytes += encodedBytes + berBuf.encodeTagAndLength((short) 128, (short) 32, 2, encodedBytes);
							if (versionFlag == 0)
								return _bytes;
                case _OTHER:
							encodedBytes = ((OtherCertificateFormat) getElement()).encode(berBuf, false);
							_bytes += encodedBytes + berBuf.encodeTagAndLength((short) 128, (short) 32, 3, encodedBytes);
							if (versionFlag == 0)
								return _bytes;
							break;
                default:
							break;
				  }

				  // Reached for an id outside 1 to 5, or past the last case when the version flag
				  // is nonzero, so an unset or unknown choice cannot be encoded.
				  throw new Asn1InvalidChoiceOptionException();

				} catch ( Asn1Exception e ) {
					throw e;
        }

   }
   /////////////
   // Printing
   /////////////
   public void print( java.io.PrintStream _out, String _varName, int _level ) {

    try {
        indent( _out, _level );
        _out.println( _varName + choiceNames[0] );
        // Without an element only the heading and blank line print; otherwise it is labelled by
        // getElemName one level deeper.
        if ( element != null ) {
             element.print( _out, getElemName(), _level + 1 );
        }
    }
    catch ( Asn1InvalidChoiceOptionException e ) {
        throw e;
    }

    indent(_out, _level);
    _out.println("");
         
   }

   /**
    * Seven labels: index 0 heads print output, and getElemName selects among indexes 1 to 6.
    */
   private static final String[] choiceNames = {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   static {
        // Static initializers run in source order, so choiceNames is already filled here.
        setKey(KeyConstants.KeyMaterial);
   }

    // Names are stored XOR-masked and unmasked when the class is loaded
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        // Five masks of its own repeat by index: index 9 gives 9 % 5 = 4, mask 127, and index 10
        // wraps to 21. XOR twice with the same mask restores a character, and empty input returns
        // empty.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
