/*
 * Constrains an ASN.1 INTEGER to the two values named by the constants picture (0) and
 * handwritten_signature (1). Any other value is rejected on both BER decode and encode with an
 * Asn1ConsVioException that carries the value. Printing writes one indented line built from the
 * name, a stored label and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class PredefinedBiometricType extends Asn1Integer {

	private static final long serialVersionUID = 55;

    public PredefinedBiometricType() {
        super();
    }

    public PredefinedBiometricType (long _aValue) { super(_aValue); }

    public static final int picture = 0;

    public static final int handwritten_signature = 1;

    /**
     * Encode uses index 0, decode uses index 2, and print uses index 1 between the name and the
     * value.
     */
    private static final String messages[] = {
		unscramble(""),
		unscramble(""),
		unscramble("")
	};
    static {setKey(SigningKeys.KeyMaterial);}

    // stored texts are XORed with a five-value mask cycling over the character position
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Index 3 gives 3 % 5 = 3 and mask 65, while index 5 wraps back to mask 62.
            switch (index % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	public void decode(Asn1BerDecodeBuffer _aDecBuf, boolean _aUseOwnCvrter, int _aDatLen)
        throws Asn1Exception, IOException {
        try {
            super.decode(_aDecBuf, _aUseOwnCvrter, _aDatLen);
            // The integer is fully read before the check. A value of 2 is therefore consumed from
            // the buffer and then rejected.
            if( value == 0 ) {
				return;
			}
            if( value == 1 ) {
				return;
			}
            throw new Asn1ConsVioException(messages[2], value);
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
    }
    public int encode(Asn1BerEncodeBuffer _aEncBuf, boolean _aUseOwnCvrter)
        throws Asn1Exception{
        try {
            // Validation happens before writing, so an out-of-range value such as 5 adds no bytes
            // to the buffer.
            if( value == 0 ) {
				return super.encode(_aEncBuf, _aUseOwnCvrter);
			}
            if( value == 1 ) {
				return super.encode(_aEncBuf, _aUseOwnCvrter);
			}
            throw new Asn1ConsVioException(messages[0], value);
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
    }

    public void print(PrintStream _out, String name, int level) {
        // Unlike the sequence types here, no closing line follows, because the whole value fits on
        // one line.
        indent(_out, level);
        String _strName = name + messages[1] + toString();
        _out.println(_strName);
    }

}
