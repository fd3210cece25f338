/*
 * Wraps an X.509 extension, which is an identifier OID, a critical flag and a value held as DER
 * octets. An instance can be decoded from bytes, wrap an existing Extension, or be built from an
 * OID, a flag and a value. The value is either another wrapper's encoding or a raw ASN.1 type
 * encoded here. Accessors expose the OID, the flag and the value bytes, or a decode buffer over
 * those bytes. The public static singlePass flag is read by EExtendedKeyUsage loops.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension> {

    /**
     * Decodes the DER bytes into a new Extension.
     */
    public EExtension(byte[] aBytes) throws ESYAException {
		super(aBytes, new Extension());
	}

	public EExtension(Extension pObject) {
		super(pObject);
	}

	/**
	 * The stored value is the DER encoding returned by aValue.getEncoded(), wrapped as the
	 * extension's octet string.
	 */
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, BaseASNWrapper aValue) throws ESYAException {
		super(new Extension(aExtID.value, aCritic, aValue.getEncoded()));
	}

	/**
	 * The Extension is created with a null value first and extnValue is filled after encoding. An
	 * encoding failure becomes an ESYAException whose message is errorPrefix followed by the OID.
	 */
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, Asn1Type aValue) throws ESYAException {
		super(new Extension(aExtID.value, aCritic, null));

        Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
        try {
            aValue.encode(encBuf);
        }
        catch (Exception ex) {
            throw new ESYAException(errorPrefix + aExtID, ex);
        }

		// getMsgCopy returns the finished DER encoding as a byte array, which becomes the octet
		// string value.
		mObject.extnValue = new Asn1OctetString(encBuf.getMsgCopy());
	}

	public Asn1ObjectIdentifier getIdentifier() {
		return mObject.extnID;
	}

	public byte[] getValue() {
		// Returns the stored array itself, so changes made by the caller alter this extension's
		// value.
		return mObject.extnValue.value;
	}

    /**
     * Lets callers decode the extension-specific structure directly from the inner value bytes.
     */
    public Asn1DerDecodeBuffer getValueAsDecodeBuffer()
    {
        byte[] bytes = mObject.extnValue.value;
        return new Asn1DerDecodeBuffer(bytes);
    }

	public boolean isCritical() {
		return mObject.critical.value;
	}

    /**
     * A public mutable static flag shared by all instances. When true, the EExtendedKeyUsage loops
     * stop after the first element.
     */
    public static boolean singlePass = false;

    /**
     * Filled by the static block below and used as the start of the encoding-failure message.
     */
    private final static String errorPrefix;

    // decodes the masked error message prefix
    static {
        char[] chars = "".toCharArray();
        int charLength = chars.length;
        int charIndex = 0;
        int endIndex = charLength;
        char[] currentChars = chars;
        int phase;
        if (charLength <= 1) {
            phase = 1;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] nextChars = currentChars;
                int charPosition = charIndex;
                while (true) {
                    char currentChar = nextChars[charPosition];
                    int decodingCharacter;
                    // The XOR key cycles through five values by character position modulo 5, so
                    // position 6 uses key 52.
                    switch (charIndex % 5) {
                        case 0:
                            decodingCharacter = 78;
                            break;
                        case 1:
                            decodingCharacter = 52;
                            break;
                        case 2:
                            decodingCharacter = 25;
                            break;
                        case 3:
                            decodingCharacter = 15;
                            break;
                        default:
                            decodingCharacter = 86;
                            break;
                    }
                    nextChars[charPosition] = (char) (currentChar ^ decodingCharacter);
                    charIndex++;
                    if (endIndex != 0) {
                        break;
                    }
                    nextChars = currentChars;
                    charPosition = endIndex;
                }
                phase = 1;
                continue;
            }
            // When the index reaches the length, every character has been processed, so the
            // interned result is stored and the loop ends.
            if (endIndex <= charIndex) {
                errorPrefix = new String(currentChars).intern();
                break;
            }
            phase = 0;
        }
    }
}
