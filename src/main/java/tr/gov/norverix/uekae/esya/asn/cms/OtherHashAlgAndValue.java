/*
 * Pairs a hash algorithm identifier with the hash bytes and converts the pair to and from a BER
 * SEQUENCE that has the fields in that order. decode reads the algorithm, itself a SEQUENCE, and
 * then the OCTET STRING. It fails if either field is absent or a repeated field follows. encode
 * writes the fields back and rejects nulls, and print dumps them as an indented tree. OtherHash
 * uses this type for its otherHash option.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * @see <p>
 * OtherHashAlgAndValue ::= SEQUENCE {
 * hashAlgorithm		AlgorithmIdentifier,
 * hashValue			OtherHashValue
 * }
 * </p><p>
 * OtherHashValue ::= OCTET STRING
 * </p>
 */
public class OtherHashAlgAndValue extends Asn1Type {
    private static final long serialVersionUID = 55l;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;

    /**
     * Constructor. Invokes the init() method.
     */
    public OtherHashAlgAndValue() {
        init();
    }

    /**
     * Stores both references as given without calling init; nulls are only rejected later by
     * encode.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = hashValue_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString, so a 20-byte digest becomes a 20-byte
     * hashValue.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = new Asn1OctetString(hashValue_);
    }

    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }
    /**
     * labels[0] and [1] name the missing hashValue and hashAlgorithm on decode, 2 and 3 the
     * missing hashAlgorithm and hashValue on encode, and 4 to 6 the print lines.
     */
    private static final String[] labels;

    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a key that repeats every five positions
            char[] v = encoded[n].toCharArray();
            for (int kk = 0; kk < v.length; kk++) {
                v[kk] ^= kk % 5 == 0 ? 116 : kk % 5 == 1 ? 92 : kk % 5 == 2 ? 24 : kk % 5 == 3 ? 22 : 2;
            }
            labels[n] = new String(v).intern();
        }
        setKey(SharedRuntimeKey.key);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int bytelen) throws Asn1Exception, java.io.IOException {
        int __length;

        // Explicit mode reads the SEQUENCE header here; implicit mode trusts bytelen as the
        // content length already read by the caller.
        if (__explicit) {
            __length = matchTag(__b, Asn1Tag.SEQUENCE);
        } else {
            __length = bytelen;
        }

        // Clears both fields before reading, so a repeated decode on the same instance keeps no
        // value from an earlier call.
        init();

        {
            Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __length);
            IntHolder tlen = new IntHolder();
            {
                //AlgorithmIdentifier		 hashAlgorithm
                if (!__ctx.matchElemTag((short) 0, (short) (32), 16, tlen, false))
                    throw new Asn1MissingRequiredException(__b, labels[1]);
                // The SEQUENCE tag (universal, constructed bit 32, number 16) matched just above
                // is decoded as the algorithm; any other tag is reported as a missing
                // hashAlgorithm.
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(__b, true, tlen.value);
            }

            {
                //Asn1OctetString		 hashValue
                if (!__ctx.matchElemTag((short) 0, (short) (0), 4, tlen, false))
                    throw new Asn1MissingRequiredException(__b, labels[0]);
                // Order is fixed: the OCTET STRING (tag 4) must directly follow the algorithm.
                hashValue = new Asn1OctetString();
                hashValue.decode(__b, true, tlen.value);
            }

            /* Additional elements */
            if (!__ctx.expired()) {

                // A trailing SEQUENCE or OCTET STRING means a field was repeated or out of order
                // and is rejected; other trailing tags are not checked here.
                Asn1Tag __tag = __b.peekTag();
                if (__tag.equals((short) (0), (short) (32), 16) ||
                        __tag.equals((short) (0), (short) (0), 4)) {
                    throw new Asn1SeqOrderException();
                }

            }

        }

        // This end-of-contents step sits after the context block and consumes the closing octets
        // of an indefinite-length SEQUENCE.
        if (__explicit && __length == -9999)
            matchTag(__b, Asn1Tag.EOC);
    }


    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {

        int __length = 0;

        {
            // hashValue goes into the back-to-front buffer first, so hashAlgorithm precedes it in
            // the output.
            if (hashValue != null) {
                __length += hashValue.encode(__b, true);
            } else {
                throw new Asn1MissingRequiredException(labels[3]);
            }

            if (hashAlgorithm != null) {
                __length += hashAlgorithm.encode(__b, true);
            } else {
                throw new Asn1MissingRequiredException(labels[2]);
            }
        }


        if (__explicit) {
            // For example, a 15-byte algorithm and a 22-byte octet string (a 2-byte header plus 20
            // bytes) give content length 37; the 2 SEQUENCE header bytes bring the return value to
            // 39.
            __length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
        }

        return __length;

    }


    @Override
    public void print(java.io.PrintStream __out, String __varName, int __level) {


        // Prints a heading, each non-null field one level deeper under its label, then a closing
        // line.
        indent(__out, __level);
        __out.println(__varName + labels[4]);

        if (hashAlgorithm != null)
            hashAlgorithm.print(__out, labels[5], __level + 1);
        if (hashValue != null)
            hashValue.print(__out, labels[6], __level + 1);
        indent(__out, __level);
        __out.println("");


    }

}
