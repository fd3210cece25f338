/*
 * Represents an ASN.1 ENUMERATED that accepts only 0, 1 and 2, each held by one shared instance
 * built in the static block. valueOf maps an integer to that shared instance and rejects any other
 * number, so DECODER hands back one of the three objects and never a new one. encode checks the
 * range again before passing the work to the base encoder. toString and print pick display text
 * from the messages table by value.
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

public class CertInfoReq extends Asn1Enumerated
{
    private static final long serialVersionUID = 0x37L;

    public static final int _NONE = 0;
    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;

    /**
     * These are the objects that valueOf and the accessors return, so two decoded values with the
     * same number are the same reference.
     */
    protected static final CertInfoReq _none;
    protected static final CertInfoReq _signerOnly;
    protected static final CertInfoReq _fullPath;

    public static final Decoder DECODER;

    /**
     * Filled once in the static block; toString and print read from it by fixed index.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[5];
        decoded[0] = decodeString("");
        decoded[1] = decodeString("");
        decoded[2] = decodeString("");
        decoded[3] = decodeString("");
        decoded[4] = decodeString("");
        messages = decoded;
        setKey(SigningKeys.KeyMaterial);
        // The three instances are built once per class load, and valueOf depends on them being set
        // before any decode runs.
        _none = new CertInfoReq(0);
        _signerOnly = new CertInfoReq(1);
        _fullPath = new CertInfoReq(2);
        DECODER = new Decoder();
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Protected, so code outside the package or its subclasses gets values only through the
     * accessors or valueOf.
     */
    protected CertInfoReq(int value_) {
        super(value_);
    }

    public static CertInfoReq none() {
        return _none;
    }

    public static CertInfoReq signerOnly() {
        return _signerOnly;
    }

    public static CertInfoReq fullPath() {
        return _fullPath;
    }

    /**
     * Any number other than 0, 1 or 2, such as 3 or -1, throws Asn1InvalidEnumException.
     */
    public static CertInfoReq valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case 0:
                return none();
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
        switch (value) {
            case 0:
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
        // The table index does not follow the value: 1 uses messages[3] and 2 uses messages[2].
        // Keep these pairs if the table changes. Any other value falls through to messages[1].
        switch (value) {
            case 0:
                return messages[0];
            case 1:
                return messages[3];
            case 2:
                return messages[2];
            default:
                return messages[1];
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Writes the indent for the nesting level, then the variable name, the separator text in
        // messages[4] and the value's text, all on one line.
        indent(_out, _level);
        _out.println(_varName + messages[4] + toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception,
                IOException {
            // The raw integer goes through valueOf, so an unknown enumerated value makes decoding
            // fail with Asn1InvalidEnumException instead of producing an object.
            return CertInfoReq.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }
    }
}
