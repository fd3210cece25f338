/*
 * Encodes and decodes, in BER, a SEQUENCE of two UTF8String values followed by one OCTET STRING,
 * held in three public fields. decode takes the outer length and reads the elements strictly in
 * declared order, failing if one is absent. After them it rejects a further UTF8String or OCTET
 * STRING tag left inside the sequence. encode writes the elements last-to-first and then, if
 * asked, the SEQUENCE header, so the header length is the content size already known. print writes
 * an indented dump of whichever fields are set, and the static block builds the label table used
 * by the exceptions and by print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYAKartAnahtar ::= SEQUENCE
 * {
 * anahtarKarti     UTF8String,
 * anahtarID        UTF8String,
 * anahtar          OCTET STRING
 * }
 */
public class ESYAKartAnahtar extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * First element (universal tag 12). It is null after the no-arg constructor or init, and is
     * set only when decode reaches it. encode refuses to run while any of the three fields is
     * null.
     */
    public Asn1UTF8String anahtarKarti;
    public Asn1UTF8String anahtarID;
    /**
     * Third element, raw bytes under universal tag 4 (OCTET STRING).
     */
    public Asn1OctetString anahtar;

    public ESYAKartAnahtar() {
        init();
    }

    /**
     * Constructor which takes all required elements.
     */
    public ESYAKartAnahtar(Asn1UTF8String anahtarKarti_, Asn1UTF8String anahtarID_,
                           Asn1OctetString anahtar_) {
        anahtarKarti = anahtarKarti_;
        anahtarID = anahtarID_;
        anahtar = anahtar_;
    }

    /**
     * Wraps plain Java values in their ASN.1 holder types, so callers need not build the holders
     * themselves.
     */
    public ESYAKartAnahtar(String anahtarKarti_, String anahtarID_, byte[] anahtar_) {
        anahtarKarti = new Asn1UTF8String(anahtarKarti_);
        anahtarID = new Asn1UTF8String(anahtarID_);
        anahtar = new Asn1OctetString(anahtar_);
    }

    /**
     * Clears all three fields. decode calls this first, so a decode that fails midway leaves the
     * earlier elements set and the later ones null.
     */
    public void init() {
        anahtarKarti = null;
        anahtarID = null;
        anahtar = null;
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
            // With explicit true, the SEQUENCE tag is read here and its content length returned.
            // Otherwise the caller has already consumed an implicit tag and passes the content
            // length in.
            len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }

        init();
        // The context limits element matching to the len bytes of this sequence, so tags past its
        // end are not taken as elements.
        Asn1BerDecodeContext tmpctxt = new Asn1BerDecodeContext(buf, len);
        IntHolder elmLen = new IntHolder();

        /*
         * Decode element 'anahtarKarti'
         */
        try {
            // Checks that the next tag is universal, primitive, number 12 (UTF8String) and records
            // its length. The final false leaves the tag unread, which is why the element decode
            // below is called with explicit true and reads the tag again.
            if (tmpctxt.matchElemTag((short) 0, (short) 0x0000, 12, elmLen, false)) {
                anahtarKarti = new Asn1UTF8String();
                anahtarKarti.decode(buf, true, elmLen.value);
                if (_skipChecks) {
                    throw new Asn1MissingRequiredException(buf, strings[8]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[8]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        /*
         * Decode element 'anahtarID'
         */
        try {
            // Same check for the second UTF8String. Reaching here means the first one was present.
            if (tmpctxt.matchElemTag((short) 0, (short) 0x0000, 12, elmLen, false)) {
                anahtarID = new Asn1UTF8String();
                anahtarID.decode(buf, true, elmLen.value);
                if (_skipChecks) {
                    throw new Asn1MissingRequiredException(buf, strings[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[9]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        /*
         * Decode element 'anahtar'
         */
        try {
            // Number 4 is OCTET STRING, the last required element.
            if (tmpctxt.matchElemTag((short) 0, (short) 0x0000, 4, elmLen, false)) {
                anahtar = new Asn1OctetString();
                anahtar.decode(buf, true, elmLen.value);
                if (_skipChecks) {
                    throw new Asn1MissingRequiredException(buf, strings[7]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, strings[7]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // All of the sequence's bytes are used, so the value is complete.
        if (tmpctxt.expired()) {
            return;
        }

        /*
         * Detect out of sequence elements
         */
        Asn1Tag nextTag = buf.peekTag();
        try {
            // Bytes remain. A repeat of an element tag means the elements are out of order or
            // duplicated, while any other tag is left in the buffer unread.
            if (nextTag.equals((short) 0, (short) 0x0000, 12) || nextTag.equals((short) 0, (short) 0x0000, 4)) {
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
        // _lenBytes sums the element encodings; _totalBytes adds the optional SEQUENCE header to
        // it.
        int _totalBytes = 0;
        int _lenBytes = 0;
        boolean _skipChecks = _esyaValues.skipChecks;

        /*
         * encode element 'anahtar'
         */
        if (anahtar != null) {
            // The last element is written first. Because the encode buffer is filled from its end,
            // the output reads in declared order.
            _lenBytes += anahtar.encode(_buf, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[0]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_skipChecks) {
            throw new Asn1MissingRequiredException(strings[0]);
        }

        /*
         * encode element 'anahtarID'
         */
        if (anahtarID != null) {
            _lenBytes += anahtarID.encode(_buf, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[2]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_skipChecks) {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        /*
         * encode element 'anahtarKarti'
         */
        if (anahtarKarti != null) {
            _lenBytes += anahtarKarti.encode(_buf, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[1]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_skipChecks) {
            throw new Asn1MissingRequiredException(strings[1]);
        }

        _totalBytes += _lenBytes;

        /*
         * encode ASN type length
         */
        if (explicit) {
            // The header is written after the content because it carries the content length. For
            // example, 20 content bytes give the tag byte plus a one-byte short-form length, so 22
            // is returned.
            _totalBytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenBytes);
        }
        // Without explicit, only the content size is returned, leaving the tag to the caller.
        return _totalBytes;
    }

    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            // Heading line for the value at the caller's level. The fields follow one level
            // deeper, and unset fields are left out.
            _ps.println(_varName + strings[4]);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (anahtarKarti != null) {
                anahtarKarti.print(_ps, strings[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (anahtarID != null) {
                anahtarID.print(_ps, strings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (anahtar != null) {
                anahtar.print(_ps, strings[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // Closing line, back at the heading's indent.
        indent(_ps, _level);
        _ps.println("");
    }

    /**
     * Labels indexed by position, used as the names in exceptions and in print. They are filled in
     * once, by the static block.
     */
    private static final String[] strings;

    static {
        String[] _strings = {"", "", "", "", "", "", "", "", "", ""};
        for (int _stringIndex = 0; _stringIndex < _strings.length; _stringIndex++) {
            char[] _chars = _strings[_stringIndex].toCharArray();
            // each character is XOR-ed with a repeating five-value mask
            for (int _pos = 0; _pos < _chars.length; _pos++) {
                int _mask;
                // The mask is picked by position modulo 5. Position 7 gives 7 % 5 = 2 and mask
                // 112, and position 5 starts the cycle again with 14.
                switch (_pos % 5) {
                    case 0:
                        _mask = 14;
                        break;
                    case 1:
                        _mask = 115;
                        break;
                    case 2:
                        _mask = 112;
                        break;
                    case 3:
                        _mask = 119;
                        break;
                    default:
                        _mask = 34;
                        break;
                }
                _chars[_pos] = (char) (_chars[_pos] ^ _mask);
            }
            // Interned so that equal labels share one String instance, and stored back at the same
            // index the callers use.
            _strings[_stringIndex] = new String(_chars).intern();
        }
        strings = _strings;
        setKey(CipherKeys.KeyMaterial);
    }
}
