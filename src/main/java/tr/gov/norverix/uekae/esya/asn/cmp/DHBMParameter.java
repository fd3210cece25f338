/*
 * Represents an ASN.1 SEQUENCE of two algorithm identifiers, owf and mac, and converts it to and
 * from BER through the runtime's Asn1Type hooks. decode reads owf and then mac from a
 * length-bounded context. encode writes the two into a buffer that fills back to front, so mac
 * goes in before owf and the SEQUENCE header is added last. print writes an indented tree. The
 * static initializer fills the labels table used by all three before any of them can run.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DHBMParameter extends Asn1Type {

    /**
     * Required: encode throws Asn1MissingRequiredException when either owf or mac is null.
     */
    public AlgorithmIdentifier owf;
    public AlgorithmIdentifier mac;

    /**
     * Leaves both components null, so encode fails until decode runs or both fields are assigned.
     */
    public DHBMParameter() {
        init();
    }

    /**
     * Stores both references as given without checking them; a null only shows up as an exception
     * when encode runs.
     */
    public DHBMParameter(AlgorithmIdentifier owf_, AlgorithmIdentifier mac_) {
        owf = owf_;
        mac = mac_;
    }

    /**
     * decode calls this before reading, so a reused instance keeps nothing from an earlier decode,
     * even one that failed partway.
     */
    public void init() {
        owf = null;
        mac = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean expTag, int elemLen) throws Asn1Exception, IOException {
        int totalLen;
        boolean _skip = PKIStatusInfo.skipChecks;
        try {
            // With expTag true, the universal SEQUENCE tag must come next and its content length
            // is used. With false, the caller has already handled an implicit tag and passes the
            // content length in elemLen.
            totalLen = expTag ? matchTag(_b, Asn1Tag.SEQUENCE) : elemLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }
        init();
        // Bounds the component reads to totalLen bytes, so expired() tells when the SEQUENCE
        // contents are used up.
        Asn1BerDecodeContext _b2 = new Asn1BerDecodeContext(_b, totalLen);
        IntHolder lh = new IntHolder();
        try {
            // Checks for universal class, constructed form, tag number 16, which is a nested
            // SEQUENCE as an AlgorithmIdentifier is. If it is absent, the first required component
            // is missing and decoding stops with Asn1MissingRequiredException.
            if (_b2.matchElemTag((short) 0, (short) 32, 16, lh, false)) {
                owf = new AlgorithmIdentifier();
                owf.decode(_b, true, lh.value);
                if (_skip) throw new Asn1MissingRequiredException(_b, labels[6]);
            } else {
                throw new Asn1MissingRequiredException(_b, labels[6]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Uses the same tag test as for owf. Both components share that tag, so they are told
            // apart only by position: the first SEQUENCE always becomes owf and the second mac.
            if (_b2.matchElemTag((short) 0, (short) 32, 16, lh, false)) {
                mac = new AlgorithmIdentifier();
                mac.decode(_b, true, lh.value);
                if (_skip) throw new Asn1MissingRequiredException(_b, labels[5]);
            } else {
                throw new Asn1MissingRequiredException(_b, labels[5]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Leftover content is checked only for another SEQUENCE tag. For example, a third
        // AlgorithmIdentifier after mac raises Asn1SeqOrderException, while an element with any
        // other tag is neither read nor rejected here.
        if (!_b2.expired()) {
            Asn1Tag _tag = _b.peekTag();
            try {
                if (_tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _enc, _totalEnc = 0;
        boolean _skip = PKIStatusInfo.skipChecks;
        if (mac != null) {
            _enc = mac.encode(_b, true);
            _totalEnc += _enc;
            if (_skip) throw new Asn1MissingRequiredException(labels[0]);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        if (owf != null) {
            _enc = owf.encode(_b, true);
            _totalEnc += _enc;
            if (_skip) throw new Asn1MissingRequiredException(labels[1]);
        } else {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        // With explicit false, only the contents are written, for a caller that applies its own
        // implicit tag.
        if (explicit)
            _totalEnc += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalEnc);
        return _totalEnc;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[4]);
        try {
            if (owf != null)  owf.print(_out, labels[2], _level + 1) ;          
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (mac != null)  mac.print(_out, labels[3], _level + 1) ;
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("}");
    }

    private static final long serialVersionUID = 55;

    /**
     * Filled once by the static initializer, with all seven indexes 0 to 6 assigned. decode,
     * encode and print read it by position.
     */
    private static final String[] labels;

    // Builds the label table, XOR-decoding each entry with a five-value rolling key.
    static {
        // The seven slots match the seven states walked below.
        String[] table = new String[7];
        int index = 0;
        String encoded = "";
        // State -1 selects the default branch first, which stores into index 0. Each later state
        // stores into the index set by the previous branch and advances it by one, until state 5
        // fills index 6 and leaves the outer loop.
        int state = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoded = true;
            // Alternates between an end check and a one-char step. decoded starts true, so an
            // empty input goes straight to storing. Otherwise each pass sets decoded false, XORs
            // chars[pos] and returns to the check. For example, pos 7 gives 7 % 5 = 2, which
            // selects the third key.
            while (true) {
                if (!decoded) {
                    char ch = chars[pos];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 12;
                            break;
                        case 1:
                            key = 104;
                            break;
                        case 2:
                            key = 83;
                            break;
                        case 3:
                            key = 32;
                            break;
                        default:
                            key = 76;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    pos++;
                    decoded = true;
                    continue;
                }
                if (length <= pos) {
                    // intern() makes equal label strings share one instance.
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            table[index] = value;
                            break outer;
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                decoded = false;
            }
        }
        labels = table;
        // Runs after labels is assigned, once per class load.
        Asn1Type.setKey(KeyConstants.KeyMaterial);
    }
}
