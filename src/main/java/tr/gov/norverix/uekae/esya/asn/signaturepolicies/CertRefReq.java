/*
 * Represents an ASN.1 ENUMERATED whose only legal values are 1 and 2; 0 is rejected both when
 * decoding and when encoding. Each legal value has one shared instance made in the static block.
 * valueOf, the Decoder and encode all apply the same two-value range, and toString and print take
 * their text from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated
{
    private static final long serialVersionUID = 0x37L;

    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    /**
     * These are the only instances valueOf returns, so equal decoded values share one reference.
     */
    protected static final CertRefReq _signerOnly;
    protected static final CertRefReq _fullPath;
    public static final Decoder DECODER;

    /**
     * Index 0 is the separator used by print, and indexes 1 to 3 are the value texts chosen in
     * toString.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[4];
        decoded[0] = decodeString("");
        decoded[1] = decodeString("");
        decoded[2] = decodeString("");
        decoded[3] = decodeString("");
        messages = decoded;
        setKey(SigningKeys.KeyMaterial);
        // No instance exists for 0, which matches the missing case 0 in valueOf and encode.
        _signerOnly = new CertRefReq(1);
        _fullPath = new CertRefReq(2);
        DECODER = new Decoder();
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected CertRefReq(int value_) {
        super(value_);
    }

    public static CertRefReq signerOnly() {
        return _signerOnly;
    }

    public static CertRefReq fullPath() {
        return _fullPath;
    }

    /**
     * Only 1 and 2 succeed; 0, 3 or any other number throws Asn1InvalidEnumException.
     */
    public static CertRefReq valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case 1:
                return signerOnly();
            case 2:
                return fullPath();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Checked before the base encoder writes anything, so an illegal value never reaches the
        // buffer.
        switch (value) {
            case 1:
            case 2:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
        }
        return super.encode(buffer, explicit);
    }

    @Override
    public String toString() {
        // 1 uses messages[1] and 2 uses messages[3], while any other value falls to messages[2].
        // The index does not equal the value, so these pairs must be kept together.
        switch (value) {
            case 1:
                return messages[1];
            case 2:
                return messages[3];
            default:
                return messages[2];
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // One line made of the indent, the variable name, the separator in messages[0] and the
        // value's text.
        indent(_out, _level);
        _out.println(_varName + messages[0] + toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception,
                IOException {
            // Decoding goes through valueOf, so a 0 or an unknown number on the wire fails here.
            return CertRefReq.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }
    }
}
