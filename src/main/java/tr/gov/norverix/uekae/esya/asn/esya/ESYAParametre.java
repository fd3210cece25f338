/*
 * Encodes and decodes, in BER, a name-value pair: a PrintableString name followed by an OCTET
 * STRING value. decode reads the outer SEQUENCE length and requires both elements in that order.
 * After them it refuses another PrintableString or OCTET STRING tag inside the sequence. encode
 * writes the value, then the name, then optionally the SEQUENCE header sized from those two. print
 * dumps the set fields with indentation, and the static block prepares the label table both use.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYAParametre ::= SEQUENCE
 * {
 * paramName       PrintableString,
 * paramValue      OCTET STRING
 * }
 */
public class ESYAParametre extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Name element, universal tag 19 (PrintableString). It is null until assigned or decoded.
     */
    public Asn1PrintableString paramName;
    /**
     * Value element as raw bytes under universal tag 4. encode fails while either field is null.
     */
    public Asn1OctetString paramValue;

    public ESYAParametre() {
        init();
    }

    /**
     * Constructor which takes all required elements.
     */
    public ESYAParametre(Asn1PrintableString paramName_, Asn1OctetString paramValue_) {
        paramName = paramName_;
        paramValue = paramValue_;
    }

    /**
     * Convenience form taking a Java string and a byte array and wrapping each in its holder.
     */
    public ESYAParametre(String paramName_, byte[] paramValue_) {
        paramName = new Asn1PrintableString(paramName_);
        paramValue = new Asn1OctetString(paramValue_);
    }

    /**
     * Reset before each decode, so after a failure on paramValue only paramName is set.
     */
    public void init() {
        paramName = null;
        paramValue = null;
    }

    /**
     * Decode this ASN type.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int len;
        boolean _skipChecks = _esyaValues.skipChecks;

        try {
            // Explicit mode reads the SEQUENCE tag here and returns its content length. Implicit
            // mode uses the length given by a caller that read its own tag.
            len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }

        init();
        // Bounds element matching to this sequence's content.
        Asn1BerDecodeContext tmpctxt = new Asn1BerDecodeContext(buf, len);
        IntHolder elmLen = new IntHolder();

        /*
         * Decode element 'paramName'
         */
        try {
            // Peeks for universal primitive tag 19 without consuming it and stores the length in
            // elmLen. The decode call then reads the tag itself because it is passed explicit
            // true.
            if (tmpctxt.matchElemTag((short) 0, (short) 0x0000, 19, elmLen, false)) {
                paramName = new Asn1PrintableString();
                paramName.decode(buf, true, elmLen.value);
                if (_skipChecks) {
                    throw new Asn1MissingRequiredException(buf, strings[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[3]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        /*
         * Decode element 'paramValue'
         */
        try {
            // The value must follow the name. An OCTET STRING placed before the name already fails
            // at the name check above.
            if (tmpctxt.matchElemTag((short) 0, (short) 0x0000, 4, elmLen, false)) {
                paramValue = new Asn1OctetString();
                paramValue.decode(buf, true, elmLen.value);
                if (_skipChecks) {
                    throw new Asn1MissingRequiredException(buf, strings[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[4]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // No content bytes left means the pair is complete.
        if (tmpctxt.expired()) {
            return;
        }

        /*
         * Detect out of sequence elements
         */
        Asn1Tag nextTag = buf.peekTag();
        try {
            // Leftover bytes that start with either element tag signal a repeated or misplaced
            // element. Other tags are left unread.
            if (nextTag.equals((short) 0, (short) 0x0000, 19) || nextTag.equals((short) 0, (short) 0x0000, 4)) {
                throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encode this ASN type.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception {
        int _totalBytes = 0;
        int _lenBytes = 0;
        boolean _skipChecks = _esyaValues.skipChecks;

        /*
         * encode element 'paramValue'
         */
        if (paramValue != null) {
            // paramValue goes first so that, in a buffer filled from the end, it lands after
            // paramName.
            _lenBytes += paramValue.encode(_buf, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[6]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_skipChecks) {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        /*
         * encode element 'paramName'
         */
        if (paramName != null) {
            _lenBytes += paramName.encode(_buf, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[5]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_skipChecks) {
            throw new Asn1MissingRequiredException(strings[5]);
        }

        _totalBytes += _lenBytes;

        /*
         * encode ASN type length
         */
        if (explicit) {
            // For example, a 5-byte name element and a 9-byte value element give _lenBytes 14 and
            // a two-byte header (tag plus short-form length), so 16 is returned.
            _totalBytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenBytes);
        }
        // In implicit mode, only the 14 content bytes of that example would be counted.
        return _totalBytes;
    }

    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            // Heading line. Each set field is printed one level deeper, and null fields are
            // skipped.
            _ps.println(_varName + strings[1]);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (paramName != null) {
                paramName.print(_ps, strings[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (paramValue != null) {
                paramValue.print(_ps, strings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // Closing line at the heading's indent.
        indent(_ps, _level);
        _ps.println("");
    }

    /**
     * Labels used by position for exception messages and print names, prepared once in the static
     * block.
     */
    private static final String[] strings;

    static {
        String[] _strings = {"", "", "", "", "", "", ""};
        for (int _stringIndex = 0; _stringIndex < _strings.length; _stringIndex++) {
            char[] _chars = _strings[_stringIndex].toCharArray();
            // each character is XOR-ed with a repeating five-value mask
            for (int _pos = 0; _pos < _chars.length; _pos++) {
                int _mask;
                // Position modulo 5 selects the mask. Position 3 gives mask 77, and position 6
                // wraps to 6 % 5 = 1 and mask 14.
                switch (_pos % 5) {
                    case 0:
                        _mask = 121;
                        break;
                    case 1:
                        _mask = 14;
                        break;
                    case 2:
                        _mask = 30;
                        break;
                    case 3:
                        _mask = 77;
                        break;
                    default:
                        _mask = 87;
                        break;
                }
                _chars[_pos] = (char) (_chars[_pos] ^ _mask);
            }
            // Each result is interned and stored back at the same index, keeping the positions
            // that callers use.
            _strings[_stringIndex] = new String(_chars).intern();
        }
        strings = _strings;
        setKey(CipherKeys.KeyMaterial);
    }
}
