/*
 * Holds a SEQUENCE of a required OtherHash followed by an optional IssuerSerial, with BER decode,
 * encode and indented print. The OtherHash may begin with an OCTET STRING or a SEQUENCE tag, so
 * decode peeks at the next tag rather than matching one. It then takes an IssuerSerial only when a
 * SEQUENCE follows. init clears both fields before every decode, and the static block fills labels
 * and calls setKey with CertKeys.KEY once at class load. decode and encode both throw
 * Asn1MissingRequiredException when CMSVersion.guard is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OtherCertID extends Asn1Type {
    static {
        String[] strings = new String[6];
        strings[0] = decodeLabel("");
        strings[1] = decodeLabel("");
        strings[2] = decodeLabel("");
        strings[3] = decodeLabel("");
        strings[4] = decodeLabel("");
        strings[5] = decodeLabel("");
        labels = strings;
        setKey(CertKeys.KEY);
    }

    // Reverses the XOR masking applied to the label strings
    private static String decodeLabel(String masked) {
        // The mask depends on the index mod 5, so index 9 uses mask 8 because 9 % 5 = 4. The
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public OtherCertID() {
        init();
    }

    /**
     * Stores both references without calling init. A null otherCertHash makes encode throw.
     */
    public OtherCertID(OtherHash _otherCertHash, IssuerSerial _issuerSerial) {
        otherCertHash = _otherCertHash;
        issuerSerial = _issuerSerial;
    }

    /**
     * issuerSerial keeps its field default, which encodes as the optional element being absent.
     */
    public OtherCertID(OtherHash _otherCertHash) {
        otherCertHash = _otherCertHash;
    }

    public void init() {
        otherCertHash = null;
        issuerSerial = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _berDecoding, int _explicitLength) throws Asn1Exception, IOException {
        int _guard = CMSVersion.guard;
        int _seqLen = 0;

        try {
            if (_berDecoding)
                _seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
            else
                _seqLen = _explicitLength;
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder ph = new IntHolder();

        // An empty sequence throws with labels[1]. A first tag that is neither an OCTET STRING
        // (universal 4) nor a SEQUENCE (universal 16) throws with labels[0].
        if (!_c.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();
            try {
                if (_tmpTag.equals((short) 0, (short) 0, 4) || _tmpTag.equals((short) 0, (short) 32, 16)) {
                    try {
                        otherCertHash = new OtherHash();
                        // No matchElemTag has consumed a tag yet, so OtherHash is decoded with
                        // true and reads its own tag and length.
                        otherCertHash.decode(_b, true, ph.value);
                        if (_guard == 0) {
                            // issuerSerial is optional. It is decoded only when the next element
                            // is a SEQUENCE, and otherwise stays null.
                            if (_c.matchElemTag((short) 0, (short) 32, 16, ph, false)) {
                                issuerSerial = new IssuerSerial();
                                issuerSerial.decode(_b, true, ph.value);
                            }
                            // A further SEQUENCE after the optional one means a repeated element,
                            // reported as Asn1SeqOrderException.
                            if (!_c.expired()) {
                                _tmpTag = _b.peekTag();
                                try {
                                    if (_tmpTag.equals((short) 0, (short) 32, 16)) {
                                        throw new Asn1SeqOrderException();
                                    }
                                }
                                catch (Asn1Exception _e1) {
                                    throw _e1;
                                }
                            }
                        } else {
                            throw new Asn1MissingRequiredException(_b, labels[0]);
                        }
                    }
                    catch (Asn1Exception _e1) {
                        throw _e1;
                    }
                } else {
                    throw new Asn1MissingRequiredException(_b, labels[0]);
                }
            }
            catch (Asn1Exception _e1) {
                throw _e1;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, labels[1]);
        }
        // Consumes the closing EOC of an indefinite-length outer sequence whose tag this method
        // read.
        if (_berDecoding && _seqLen == -9999)
            matchTag(_b, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _berEncoding) throws Asn1Exception {
        int _seqLen = 0;

        // issuerSerial is written first because the buffer fills from the end, so it appears after
        // the hash in the output. A null issuerSerial is simply left out.
        if (issuerSerial != null) {
            int _encodeLen = issuerSerial.encode(_b, true);
            _seqLen += _encodeLen;
        }

        try {
            // A null hash, or a nonzero guard after the hash is written, throws with labels[2].
            if (otherCertHash != null) {
                int _encodeLen = otherCertHash.encode(_b, true);
                _seqLen += _encodeLen;
                if (CMSVersion.guard != 0) {
                    throw new Asn1MissingRequiredException(labels[2]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[2]);
            }

            // With _berEncoding false, the caller adds the outer tag, and only the content length
            // is returned.
            if (_berEncoding) {
                _seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }

        return _seqLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // The header uses labels[4]. The hash prints under labels[5] and issuerSerial under
            // labels[3], one level deeper.
            _out.println(_varName + labels[4]);
            if (otherCertHash != null) {
                otherCertHash.print(_out, labels[5], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (issuerSerial != null) {
                issuerSerial.print(_out, labels[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    public OtherHash otherCertHash;
    public IssuerSerial issuerSerial;

    /**
     * Filled once at class load. Indexes 0 to 2 name missing fields in exceptions, and 3 to 5 are
     * used by print.
     */
    private static final String labels[];
}
