/*
 * Models an ASN.1 SEQUENCE with three components: a required PKIStatusInfo, an optional INTEGER
 * error code and an optional PKIFreeText of details. decode reads them in that order from a
 * length-bounded context and passes over an optional component whose tag does not match. encode
 * writes the present components in reverse into a back-to-front buffer and then adds the SEQUENCE
 * header. print lists the present components in decode order. The static labels table supplies the
 * names passed to exceptions and printing.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent extends Asn1Type {

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null.
     */
    public PKIStatusInfo pKIStatusInfo;
    /**
     * Optional; when null, no INTEGER is written.
     */
    public Asn1Integer errorCode;
    /**
     * Optional; when null, no details sequence is written.
     */
    public PKIFreeText errorDetails;

    public ErrorMsgContent() {
        init();
    }

    /**
     * Any argument may be null; only a null pKIStatusInfo makes encode fail.
     */
    public ErrorMsgContent(PKIStatusInfo pKIStatusInfo_, Asn1Integer errorCode_, PKIFreeText errorDetails_) {
        pKIStatusInfo = pKIStatusInfo_;
        errorCode = errorCode_;
        errorDetails = errorDetails_;
    }

    /**
     * Leaves both optional components null, so encode writes only the status info.
     */
    public ErrorMsgContent(PKIStatusInfo pKIStatusInfo_) {
        pKIStatusInfo = pKIStatusInfo_;
    }

    /**
     * Wraps the primitive in an Asn1Integer, so this form always carries an error code; passing 0
     * still encodes an INTEGER with value 0.
     */
    public ErrorMsgContent(PKIStatusInfo pKIStatusInfo_, long errorCode_, PKIFreeText errorDetails_) {
        pKIStatusInfo = pKIStatusInfo_;
        errorCode = new Asn1Integer(errorCode_);
        errorDetails = errorDetails_;
    }

    /**
     * decode calls this first, so components absent from the input end up null rather than keeping
     * values from an earlier use.
     */
    public void init() {
        pKIStatusInfo = null;
        errorCode = null;
        errorDetails = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit_, int elemLen) throws Asn1Exception, IOException {
        int totalLen;
        try {
            // With explicit_ true, the SEQUENCE tag is read here; with false, elemLen is the
            // content length of an implicitly tagged element.
            totalLen = explicit_ ? matchTag(_b, Asn1Tag.SEQUENCE) : elemLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }
        init();
        Asn1BerDecodeContext _b2 = new Asn1BerDecodeContext(_b, totalLen);
        IntHolder lh = new IntHolder();
        try {
            // The status info is recognised as a universal constructed tag 16, a SEQUENCE; if it
            // is absent, decoding throws.
            if (_b2.matchElemTag((short) 0, (short) 32, 16, lh, false)) {
                pKIStatusInfo = new PKIStatusInfo();
                pKIStatusInfo.decode(_b, true, lh.value);
                if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(_b, labels[5]);
            } else {
                throw new Asn1MissingRequiredException(_b, labels[5]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Universal primitive tag 2 is INTEGER. When the next element carries any other tag,
            // errorCode stays null and decoding moves on to the details.
            if (_b2.matchElemTag((short) 0, (short) 0, 2, lh, false)) {
                errorCode = new Asn1Integer();
                errorCode.decode(_b, true, lh.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Details are taken only when the next element is a SEQUENCE, which may follow the
            // status directly when the error code is omitted.
            if (_b2.matchElemTag((short) 0, (short) 32, 16, lh, false)) {
                errorDetails = new PKIFreeText();
                errorDetails.decode(_b, true, lh.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // A leftover element with a SEQUENCE or INTEGER tag is out of order. For example, status,
        // then details, then an INTEGER throws Asn1SeqOrderException, because the error code slot
        // was already passed. Elements with other tags are left untouched.
        if (!_b2.expired()) {
            Asn1Tag _tag = _b.peekTag();
            try {
                if (_tag.equals((short) 0, (short) 32, 16) || _tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit_) throws Asn1Exception {
        int _enc, _totalEnc = 0;
        if (errorDetails != null) {
            _enc = errorDetails.encode(_b, true);
            _totalEnc += _enc;
        }
        if (errorCode != null) {
            _enc = errorCode.encode(_b, true);
            _totalEnc += _enc;
        }
        if (pKIStatusInfo != null) {
            _enc = pKIStatusInfo.encode(_b, true);
            _totalEnc += _enc;
            if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(labels[0]);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        // With explicit_ false, the caller supplies its own tag.
        if (explicit_) _totalEnc += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalEnc);
        return _totalEnc;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[2]);
        try {
            if (pKIStatusInfo != null)  pKIStatusInfo.print(_out, labels[3], _level + 1) ;
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (errorCode != null)  errorCode.print(_out, labels[1], _level + 1) ;
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (errorDetails != null)  errorDetails.print(_out, labels[4], _level + 1) ;
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }


    private static final long serialVersionUID = 55;

    /**
     * Holds six entries, indexes 0 to 5, set by the static initializer and read by position in
     * decode, encode and print.
     */
    private static final String[] labels;

    // Builds the label table, XOR-decoding each entry with a five-value rolling key.
    static {
        // Six slots for the state walk: the default branch fills index 0, states 0 to 3 fill
        // indexes 1 to 4, and state 4 fills index 5 and exits.
        String[] table = new String[6];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoded = true;
            // Uses the same two-phase loop: an end check, then an XOR of one char with a key
            // chosen by pos % 5. For example, pos 5 wraps back to the first key.
            while (true) {
                if (!decoded) {
                    char ch = chars[pos];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 41;
                            break;
                        case 1:
                            key = 125;
                            break;
                        case 2:
                            key = 81;
                            break;
                        case 3:
                            key = 22;
                            break;
                        default:
                            key = 90;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    pos++;
                    decoded = true;
                    continue;
                }
                if (length <= pos) {
                    // intern() lets equal label strings share one instance.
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
        // Runs once at class load, after labels is assigned.
        Asn1Type.setKey(KeyConstants.KeyMaterial);
    }
}
