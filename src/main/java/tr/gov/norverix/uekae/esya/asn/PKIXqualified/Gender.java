/*
 * Wraps an ASN.1 PrintableString whose value must be exactly one character long. The size check
 * runs on both BER decode and BER encode. A violation raises Asn1ConsVioException carrying the
 * offending length. Otherwise the inherited PrintableString coding is used unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class Gender extends Asn1PrintableString {

	private static final long serialVersionUID = 55;

    public Gender() {
        super();
    }

    public Gender(String value) {
        super(value);
    }

    /**
     * Index 0 is the message for the encode-side constraint and index 1 the message for the
     * decode-side one.
     */
    private static final String errorMessages[] = {
		unscramble(""),
		unscramble("")
	};
    static {setKey(SigningKeys.KeyMaterial);}

    // stored texts are XORed with a five-value mask cycling over the character position
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // For example, index 7 gives 7 % 5 = 2, so that character is XORed with 73. Applying
            // the same mask a second time restores the character.
            switch (index % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	public void decode(Asn1BerDecodeBuffer _aDecBuf, boolean _aUseOwnCvrter, int _aDataLen)
        throws Asn1Exception, IOException {
        try {
            super.decode(_aDecBuf, _aUseOwnCvrter, _aDataLen);
            // The check runs only after the whole string has been read. A value such as "FM" is
            // therefore fully consumed from the buffer before the exception reports length 2.
            if( getLength() != 1 ) {
				throw new Asn1ConsVioException(errorMessages[1], getLength());
			}
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
    }

    public int encode(Asn1BerEncodeBuffer _aEncBuf, boolean _aUseOwnCvrter)
        throws Asn1Exception{
        try {
            // The check comes before anything is written, so a rejected value adds no bytes to the
            // encode buffer. A single-character value such as "F" goes straight to the inherited
            // encoder.
            if( getLength() != 1 ) {
				throw new Asn1ConsVioException(errorMessages[0], getLength());
			}
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
        return super.encode(_aEncBuf, _aUseOwnCvrter);
    }

}
