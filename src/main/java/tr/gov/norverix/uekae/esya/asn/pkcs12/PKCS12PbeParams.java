/*
 * Models PKCS #12 password-based encryption parameters as an ASN.1 SEQUENCE of an OCTET STRING
 * salt followed by an INTEGER iteration count, with BER decode, encode and print built the same
 * way as in PKCS12Attribute. decode clears both fields, then requires the salt and the count in
 * that order; encode writes the count first and the salt second before adding the SEQUENCE header.
 * It has no abort flag of its own and reads PKCS12Attribute.abortFlag after each element, so the
 * two classes fail together when that flag is set. Labels and messages come from a separate string
 * table built in this class's static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12PbeParams extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * no element constructor
     */
    public PKCS12PbeParams() {
        init();
    }

    /**
     * all elements constructor
     */
    public PKCS12PbeParams(Asn1OctetString salt_, Asn1Integer iterations_) {

        // Fields are taken as given; a null is only detected by encode.
        salt = salt_;
        iterations = iterations_;
    }

    /**
     * constructor taking the salt and iteration count as raw values
     */
    public PKCS12PbeParams(byte[] salt_, long iterations_) {

        // The bytes are wrapped in an Asn1OctetString and the long in an Asn1Integer; for example,
        // 8 salt bytes and 2048 become the two elements.
        salt = new Asn1OctetString(salt_);
        iterations = new Asn1Integer(iterations_);
    }

    /**
     * initialize elements of the object
     */
    public void init() {

        salt = null;
        iterations = null;
    }

    /**
     * This method performs a BER decoding of the ASN.1 type.
     *
     * @param Asn1BerDecodeBuffer_ the decode buffer
     * @param explicit             True if object was explicitly tagged.
     * @param implicitLength_      length of value when not explicitly tagged
     */
    @Override
    public void decode(Asn1BerDecodeBuffer Asn1BerDecodeBuffer_, boolean explicit, int implicitLength_) throws Asn1Exception, java.io.IOException {
        boolean boolFlag;
        int i32TagLength;
        Asn1Tag a12Tag;

        if (explicit) {
            i32TagLength = matchTag(Asn1BerDecodeBuffer_, Asn1Tag.SEQUENCE);
        } else {
            i32TagLength = implicitLength_;
        }
        // Fields are cleared only after the outer tag is accepted. If the iteration count is then
        // missing, salt still holds its newly decoded value when the exception is thrown.
        init();

        Asn1BerDecodeContext c245Context = new Asn1BerDecodeContext(Asn1BerDecodeBuffer_, i32TagLength);
        IntHolder aIntHolder = new IntHolder();

        // Universal primitive tag 4 is OCTET STRING. The salt must come first, and salt.decode is
        // called with explicit set, so it handles that tag itself.
        boolFlag = c245Context.matchElemTag((short)0, (short)0, 4, aIntHolder, false);
        if (boolFlag) {
        salt = new Asn1OctetString();
        int length = aIntHolder.value;
        salt.decode(Asn1BerDecodeBuffer_, true, length);
        // Reads the flag owned by PKCS12Attribute, so a non-zero value set there rejects this
        // decode after the salt is read, reporting strings[1].
        if(PKCS12Attribute.abortFlag != 0) throw new Asn1MissingRequiredException(Asn1BerDecodeBuffer_, strings[1]);
        }
        else {
            throw new Asn1MissingRequiredException(Asn1BerDecodeBuffer_, strings[1]);
        }

        // Universal primitive tag 2 is INTEGER; a missing count throws even when the salt decoded.
        boolFlag = c245Context.matchElemTag((short)0, (short)0, 2, aIntHolder, false);
        if (boolFlag) {
        iterations = new Asn1Integer();
        int length = aIntHolder.value;
        iterations.decode(Asn1BerDecodeBuffer_, true, length);
        if(PKCS12Attribute.abortFlag != 0) throw new Asn1MissingRequiredException(Asn1BerDecodeBuffer_, strings[0]);
        }
        else {
            throw new Asn1MissingRequiredException(Asn1BerDecodeBuffer_, strings[0]);
        }

        // Only a further OCTET STRING or INTEGER after both elements counts as a sequence-order
        // error; other leftover tags are not rejected here.
        if (!c245Context.expired()) {        //asn seq ordering check
            a12Tag = Asn1BerDecodeBuffer_.peekTag();
            if (a12Tag.equals((short)0, (short)0, 4) || a12Tag.equals((short)0, (short)0, 2)) {
                throw new Asn1SeqOrderException();
                }
        }

        // -9999 is the indefinite-length marker, so the end-of-contents octets that close the
        // SEQUENCE are consumed.
        if (explicit && i32TagLength == -9999) {
            matchTag(Asn1BerDecodeBuffer_, Asn1Tag.EOC);
        }

    }

    /**
     * This method performs a BER encoding of the ASN.1 type.
     *
     * @param Asn1BerEncodeBuffer_ the encode buffer
     * @param explicit             True if object should be explicitly tagged.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer Asn1BerEncodeBuffer_, boolean explicit) throws Asn1Exception {

         int totalEncodedLength = 0;

        // iterations is encoded before salt so that, in a back-to-front buffer, the salt comes
        // first in the output. Example: 2048 encodes as 02 02 08 00 (4 bytes) and an 8-byte salt
        // as 10 bytes, so the contents total 14 and the header 30 0E brings the return value to
        // 16.
        if (iterations == null) throw new Asn1MissingRequiredException(strings[6]);
        totalEncodedLength += iterations.encode(Asn1BerEncodeBuffer_, true);
        if(PKCS12Attribute.abortFlag != 0) throw new Asn1MissingRequiredException(strings[6]);

        if (salt == null) throw new Asn1MissingRequiredException(strings[5]);
        totalEncodedLength += salt.encode(Asn1BerEncodeBuffer_, true);
        if(PKCS12Attribute.abortFlag != 0) throw new Asn1MissingRequiredException(strings[5]);

        if (explicit) totalEncodedLength += Asn1BerEncodeBuffer_.encodeTagAndLength(Asn1Tag.SEQUENCE,totalEncodedLength);

        return totalEncodedLength;
    }

    /**
     * This method performs a indented print of the ASN.1 type.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        // Prints a header line from strings[4], then salt and iterations one level deeper when
        // set, then a blank line.
        out.println(varName + strings[4]);

        if (salt != null) {
                salt.print(out, strings[3], level+1);
        }

        if (iterations != null) {
                iterations.print(out, strings[2], level+1);
        }

        indent(out, level);
        out.println("");
    }

    public Asn1OctetString salt;

    public Asn1Integer iterations;

    /**
     * Separate from the table in PKCS12Attribute. Indices 0 and 1 label decode failures, 5 and 6
     * encode failures, and 2 to 4 the print output.
     */
    private final static java.lang.String[] strings;

    static {
        String[] a = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int i = 0; i < a.length; i++) {
            char[] cs = encoded[i].toCharArray();
            int k = 0;
            // each character is xor-ed with a key cycling over five values
            while (k < cs.length) {
                int mask;
                // Same cycling scheme as PKCS12Attribute with different key values: position k
                // uses entry k % 5, so k = 7 uses 117.
                switch (k % 5) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                cs[k] = (char) (cs[k] ^ mask);
                k++;
            }
            a[i] = new String(cs).intern();
        }
        strings=a;
        // Runs once when the class loads, after strings has been assigned.
        setKey(SigningKeys.KeyMaterial);
    }

}
