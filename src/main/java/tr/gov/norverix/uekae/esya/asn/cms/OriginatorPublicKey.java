/*
 * Holds a SEQUENCE of a required AlgorithmIdentifier followed by a required BIT STRING public key,
 * with BER decode, encode and indented print. decode clears the fields through init, then reads
 * the two elements in order and rejects a repeated one. encode writes them in reverse order into
 * the buffer. Both methods copy CMSVersion.guard into a local at entry and throw
 * Asn1MissingRequiredException when that copy is nonzero. The labels array, filled once by the
 * static block, names the fields in those exceptions and in print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OriginatorPublicKey extends Asn1Type {
    static {
        String[] strings = new String[7];
        strings[0] = decodeLabel("");
        strings[1] = decodeLabel("");
        strings[2] = decodeLabel("");
        strings[3] = decodeLabel("");
        strings[4] = decodeLabel("");
        strings[5] = decodeLabel("");
        strings[6] = decodeLabel("");
        labels = strings;
        setKey(KeyConstants.KEY);
    }

    // Reverses the XOR masking applied to the label strings
    private static String decodeLabel(String masked) {
        // The mask repeats every five characters, so index 3 is XORed with 97 and index 8 with 97
        // again. The decoded string is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public OriginatorPublicKey() {
        init();
    }

    /**
     * Stores the references without calling init. A null in either one makes encode throw
     * Asn1MissingRequiredException.
     */
    public OriginatorPublicKey(AlgorithmIdentifier _algorithm, Asn1BitString _publicKey) {
        algorithm = _algorithm;
        publicKey = _publicKey;
    }

    public void init() {
        algorithm = null;
        publicKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _berDecoding, int _explicitLength) throws Asn1Exception, IOException {
        // Reading the guard once means every later check in this call sees the same value.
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

        try {
            // algorithm must come first as a universal constructed SEQUENCE, tag 16. matchElemTag
            // is called with false here and the element is decoded with true, the reverse of the
            // pairing for OriginatorInfo's context-tagged fields. A missing element throws with
            // labels[6].
            if (_c.matchElemTag((short) 0, (short) 32, 16, ph, false)) {
                algorithm = new AlgorithmIdentifier();
                algorithm.decode(_b, true, ph.value);
                if (_guard == 0) {
                    // publicKey must follow as a primitive universal BIT STRING, tag 3. Its
                    // absence, or a nonzero guard, throws with labels[5].
                    if (_c.matchElemTag((short) 0, (short) 0, 3, ph, false)) {
                        publicKey = new Asn1BitString();
                        publicKey.decode(_b, true, ph.value);
                        if (_guard == 0) {
                            // Leftover contents that start with another SEQUENCE or BIT STRING
                            // mean a field was repeated, which is reported as
                            // Asn1SeqOrderException.
                            if (!_c.expired()) {
                                Asn1Tag _tmpTag = _b.peekTag();
                                try {
                                    if (_tmpTag.equals((short) 0, (short) 32, 16) || _tmpTag.equals((short) 0, (short) 0, 3)) {
                                        throw new Asn1SeqOrderException();
                                    }
                                }
                                catch (Asn1Exception _e1) {
                                    throw _e1;
                                }
                            }
                            try {
                                // An indefinite-length outer sequence whose tag was read here
                                // still has its EOC to consume.
                                if (_berDecoding && _seqLen == -9999)
                                    matchTag(_b, Asn1Tag.EOC);
                            }
                            catch (Asn1Exception _e1) {
                                throw _e1;
                            }
                        } else {
                            throw new Asn1MissingRequiredException(_b, labels[5]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(_b, labels[5]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(_b, labels[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(_b, labels[6]);
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _berEncoding) throws Asn1Exception {
        int _guard = CMSVersion.guard;
        int _seqLen = 0;

        try {
            // publicKey is encoded before algorithm because the buffer is built back to front, so
            // the output reads algorithm first. A null publicKey throws with labels[4], and a null
            // algorithm throws with labels[3].
            if (publicKey != null) {
                int _encodeLen = publicKey.encode(_b, true);
                _seqLen += _encodeLen;
                if (_guard == 0) {
                    if (algorithm != null) {
                        _encodeLen = algorithm.encode(_b, true);
                        _seqLen += _encodeLen;
                        if (_guard != 0) {
                            throw new Asn1MissingRequiredException(labels[3]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(labels[3]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(labels[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[4]);
            }

            // For example, a 70-byte key and a 15-byte algorithm give 85. 85 fits in a one-byte
            // length, so the SEQUENCE header adds 2 bytes and 87 is returned.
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
            // The header uses labels[1]. The algorithm prints under labels[2] and the key under
            // labels[0], each one level deeper.
            _out.println(_varName + labels[1]);
            if (algorithm != null) {
                algorithm.print(_out, labels[2], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (publicKey != null) {
                publicKey.print(_out, labels[0], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier algorithm;
    public Asn1BitString publicKey;

    /**
     * Filled once at class load. Indexes 3 to 6 name the missing field in exceptions, and 0 to 2
     * are used by print.
     */
    private static final String labels[];
}
