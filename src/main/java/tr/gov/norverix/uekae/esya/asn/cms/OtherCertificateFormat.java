/*
 * Holds one certificate of a format named by an object identifier and converts it to and from BER
 * as a two-field SEQUENCE. decode reads the identifier and then one element of any tag into
 * otherCert. encode writes both fields back and rejects a null in either. print dumps them as an
 * indented tree. Both decode and the no-argument constructor clear the fields through init, so a
 * reused instance keeps no value from an earlier parse.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * @see <p>
 * OtherCertificateFormat ::= SEQUENCE {
 * otherCertFormat OBJECT IDENTIFIER,
 * otherCert ANY DEFINED BY otherCertFormat
 * }
 * </p>
 */
public class OtherCertificateFormat extends Asn1Type {
    private static final long serialVersionUID = 55l;
    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;


    /**
     * Constructor. Invokes the init() method.
     */
    public OtherCertificateFormat() {
        init();
    }

    /**
     * Stores both references as given without calling init; nulls are accepted here and only
     * rejected later by encode.
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat_, Asn1OpenType otherCert_) {
        this.otherCertFormat = otherCertFormat_;
        this.otherCert = otherCert_;
    }

    /**
     * Wraps the integer arcs in a new Asn1ObjectIdentifier, so {1, 2, 3} becomes the identifier
     * 1.2.3.
     */
    public OtherCertificateFormat(int[] otherCertFormat_, Asn1OpenType otherCert_) {
        this.otherCertFormat = new Asn1ObjectIdentifier(otherCertFormat_);
        this.otherCert = otherCert_;
    }

    public void init() {
        otherCertFormat = null;
        otherCert = null;
    }
    /**
     * Supplies the names used in exceptions and print output: index 0 goes with a missing
     * otherCertFormat on decode, 1 and 2 with a missing otherCert and otherCertFormat on encode,
     * and 3 to 5 with print.
     */
    private static final String[] labels;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a key that repeats every five positions
            char[] v = encoded[n].toCharArray();
            for (int kk = 0; kk < v.length; kk++) {
                v[kk] ^= kk % 5 == 0 ? 104 : kk % 5 == 1 ? 49 : kk % 5 == 2 ? 17 : kk % 5 == 3 ? 77 : 72;
            }
            labels[n] = new String(v).intern();
        }
        setKey(RuntimeKey.key);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int bytelen) throws Asn1Exception, java.io.IOException {
        int __length;

        // When explicit, the SEQUENCE tag is read here and its length bounds the fields. Otherwise
        // the caller has already consumed the tag and passes the content length in bytelen.
        if (__explicit) {
            __length = matchTag(__b, Asn1Tag.SEQUENCE);
        } else {
            __length = bytelen;
        }

        init();

        {
            // The context tracks how much of the SEQUENCE content remains, which is what expired
            // consults below.
            Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __length);
            IntHolder tlen = new IntHolder();
            {
                //ObjectIdentifier         otherCertFormat
                if (!__ctx.matchElemTag((short) 0, (short) (0), 6, tlen, false))
                    throw new Asn1MissingRequiredException(__b, labels[0]);
                // Reaching here means the next element carries universal primitive tag 6, the
                // OBJECT IDENTIFIER tag; any other tag is reported as a missing required field.
                otherCertFormat = new Asn1ObjectIdentifier();
                otherCertFormat.decode(__b, true, tlen.value);
            }

            {
                //OpenType         otherCert
                if (__ctx.expired()) {
                    // otherCert is required, so content that ends right after the identifier is an
                    // error.
                    throw new Asn1MissingRequiredException(__b);
                }
                // Asn1OpenType accepts the next complete element whatever its tag, which is how
                // the ANY DEFINED BY field is held without knowing its type.
                otherCert = new Asn1OpenType();
                otherCert.decode(__b, true, 0);
            }

            /* Additional elements */
            if (!__ctx.expired()) {

                // Only a second OBJECT IDENTIFIER is rejected as out of order; other trailing tags
                // raise no error at this point.
                Asn1Tag __tag = __b.peekTag();
                if (__tag.equals((short) (0), (short) (0), 6)) {
                    throw new Asn1SeqOrderException();
                }

            }

            /* End-of-contents for indefinite length */
            if (__explicit && (__length == -9999)) {
                // An indefinite length (marked by -9999) still has end-of-contents octets after
                // the fields, and they must be consumed so the buffer ends up positioned after
                // this value.
                matchTag(__b, Asn1Tag.EOC);
            }

        }


    }


    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {

        int __length = 0;

        {
            // The encode buffer is filled back to front, so otherCert is written first to land
            // after otherCertFormat in the output; swapping these blocks would reverse the field
            // order.
            if (otherCert != null) {
                __length += otherCert.encode(__b, true);
            } else {
                throw new Asn1MissingRequiredException(labels[1]);
            }

            if (otherCertFormat != null) {
                __length += otherCertFormat.encode(__b, true);
            } else {
                throw new Asn1MissingRequiredException(labels[2]);
            }
        }


        if (__explicit) {
            // The SEQUENCE header comes last so it can carry the summed content length; for
            // example, fields of 10 and 5 bytes give a header with length 15, and the header's own
            // bytes are added to the returned total.
            __length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
        }

        return __length;

    }


    @Override
    public void print(java.io.PrintStream __out, String __varName, int __level) {


        // Prints a heading line, then each non-null field one level deeper, then a closing line at
        // the original level.
        indent(__out, __level);
        __out.println(__varName + labels[5]);

        if (otherCertFormat != null)
            otherCertFormat.print(__out, labels[4], __level + 1);
        if (otherCert != null)
            otherCert.print(__out, labels[3], __level + 1);
        indent(__out, __level);
        __out.println("");


    }

}
