/*
 * Holds a SEQUENCE of two optional fields, a CertificateSet under context tag [0] and a
 * RevocationInfoChoices under [1], and converts it to and from BER through the ASN.1 runtime.
 * decode reads the two fields in tag order into the public fields, and encode writes them back
 * into a buffer. print dumps them with indentation, using the labels array that the static block
 * fills once at class load. init clears both fields. The no-argument constructor runs it, and
 * decode runs it before reading anything, so a reused object keeps no value from an earlier
 * decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorInfo extends Asn1Type {
    static {
        // The labels array is built here once, before any instance exists, and print reads it.
        // setKey is also called once with KeyConstants.KEY at class load.
        String[] strings = new String[3];
        strings[0] = decodeLabel("");
        strings[1] = decodeLabel("");
        strings[2] = decodeLabel("");
        labels = strings;
        setKey(KeyConstants.KEY);
    }

    // Reverses the XOR masking applied to the label strings
    private static String decodeLabel(String masked) {
        // Each character is XORed with one of five masks picked by its index mod 5, so index 7
        // uses mask 49 because 7 % 5 = 2. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public OriginatorInfo() {
        init();
    }

    /**
     * Stores the references as given without calling init. Either one may be null, and encode then
     * leaves that field out.
     */
    public OriginatorInfo(CertificateSet _certs, RevocationInfoChoices _crls) {
        certs = _certs;
        crls = _crls;
    }

    public void init() {
        certs = null;
        crls = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _berDecoding, int _explicitLength) throws Asn1Exception, IOException {
        int _seqLen = 0;

        try {
            // With _berDecoding the outer SEQUENCE tag and length are read here. Otherwise the
            // caller has already consumed them and passes the content length in _explicitLength.
            if (_berDecoding)
                _seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
            else
                _seqLen = _explicitLength;
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        init();

        // The context limits reading to _seqLen bytes, so that matchElemTag and expired can tell
        // where the sequence contents end. ph receives the length of each matched element.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder ph = new IntHolder();

        // certs is optional and is decoded only after a context-specific constructed [0] tag. It
        // is decoded with false because that tag has already been matched. Otherwise the field
        // stays null from init.
        if (_c.matchElemTag((short) 128, (short) 32, 0, ph, true)) {
            int _startNum = _b.getByteCount();
            certs = new CertificateSet();
            certs.decode(_b, false, ph.value);
            int _endNum = _b.getByteCount();
            try {
                // The bytes consumed must equal the declared length, so a declared 120 with 118
                // bytes read throws Asn1InvalidLengthException. A length of -9999 skips this check
                // and instead requires an end-of-contents tag to follow.
                if (_endNum - _startNum != ph.value && ph.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                if (ph.value == -9999) {
                    matchTag(_b, Asn1Tag.EOC);
                }
            }
            catch (Asn1Exception _e1) {
                throw _e1;
            }
        }

        // crls is handled like certs but under [1]. It is tried only after [0], which fixes the
        // accepted order.
        if (_c.matchElemTag((short) 128, (short) 32, 1, ph, true)) {
            int _startNum = _b.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_b, false, ph.value);
            int _endNum = _b.getByteCount();
            try {
                if (_endNum - _startNum != ph.value && ph.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                if (ph.value == -9999) {
                    matchTag(_b, Asn1Tag.EOC);
                }
            }
            catch (Asn1Exception _e1) {
                throw _e1;
            }
        }

        // If contents remain and the next tag is still [0] or [1], a field is repeated or out of
        // order, and Asn1SeqOrderException is thrown.
        if (!_c.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();
            try {
                if (_tmpTag.equals((short) 128, (short) 32, 0) || _tmpTag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception _e1) {
                throw _e1;
            }
        }

        try {
            // Only an indefinite-length outer sequence whose tag this method read itself needs its
            // closing EOC consumed here.
            if (_berDecoding && _seqLen == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }
        catch (Asn1Exception _e1) {
            throw _e1;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _berEncoding) throws Asn1Exception {
        int _seqLen = 0;

        // Fields are encoded in reverse, crls before certs, because the buffer is filled from the
        // end. Each content length is then wrapped in its context tag, and the running total
        // counts tag, length and content bytes.
        if (crls != null) {
            int _encodeLen = crls.encode(_b, false);
            _seqLen += _encodeLen;
            _seqLen += _b.encodeTagAndLength((short) 128, (short) 32, 1, _encodeLen);
        }

        if (certs != null) {
            int _encodeLen = certs.encode(_b, false);
            _seqLen += _encodeLen;
            _seqLen += _b.encodeTagAndLength((short) 128, (short) 32, 0, _encodeLen);
        }

        // When _berEncoding is false, the caller writes the outer tag, so only the content length
        // is returned.
        if (_berEncoding) {
            _seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        }

        return _seqLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints a header line, then each present field one level deeper, then an indented
            // blank line that closes the block.
            _out.println(_varName + labels[0]);
            if (certs != null) {
                certs.print(_out, labels[1], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (crls != null) {
                crls.print(_out, labels[2], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Stays null when no [0] element was decoded or none was supplied.
     */
    public CertificateSet certs;
    public RevocationInfoChoices crls;

    private static final String labels[];
}
