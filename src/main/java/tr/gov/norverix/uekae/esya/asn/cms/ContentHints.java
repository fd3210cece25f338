/*
 * Maps an ASN.1 SEQUENCE of an optional UTF8String description followed by a required object
 * identifier onto public fields, and converts it to and from BER with the asn1j runtime. decode
 * clears the fields, reads the string only when the first tag is UTF8String, and then requires the
 * identifier. encode writes the identifier first, then any description, and adds the SEQUENCE
 * header when asked. Both directions refuse a description of length 0.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

public class ContentHints extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Optional; when set it must hold at least one character, checked by both encode and decode.
     */
    public Asn1UTF8String contentDescription;
    public Asn1ObjectIdentifier contentType;

    public ContentHints() {
        init();
    }

    public ContentHints(Asn1UTF8String contentDescription_, Asn1ObjectIdentifier contentType_) {
        contentDescription = contentDescription_;
        contentType = contentType_;
    }

    /**
     * contentDescription stays null, so encode leaves it out.
     */
    public ContentHints(Asn1ObjectIdentifier contentType_) {
        contentType = contentType_;
    }

    /**
     * Builds the runtime wrappers from plain values, with contentType_ giving the identifier's
     * arcs.
     */
    public ContentHints(String contentDescription_, int[] contentType_) {
        contentDescription = new Asn1UTF8String(contentDescription_);
        contentType = new Asn1ObjectIdentifier(contentType_);
    }

    public ContentHints(int[] contentType_) {
        contentType = new Asn1ObjectIdentifier(contentType_);
    }

    public void init() {
        contentDescription = null;
        contentType = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int _implicitLen)
            throws Asn1Exception, java.io.IOException {

        int _dataLen0 = 0;

        if (_explicit) {
            _dataLen0 = matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
            _dataLen0 = _implicitLen;
        }

        init();
        Asn1BerDecodeContext _bdc = new Asn1BerDecodeContext(_b, _dataLen0);

        try {
            IntHolder parsedLen = new IntHolder();
            // Tag 12 is UTF8String; when the first element has another tag, the description stays
            // null and that same element is tried as the identifier.
            if (_bdc.matchElemTag((short) 0, (short) 0, 12, parsedLen, false)) {
                contentDescription = new Asn1UTF8String();
                contentDescription.decode(_b, true, parsedLen.value);
                // A decoded description of length 0 raises a constraint error carrying the actual
                // length.
                if (contentDescription.getLength() < 1) {
                    throw new Asn1ConsVioException(lookupStrings[3],
                            contentDescription.getLength());
                }
            }
            // Tag 6 is OBJECT IDENTIFIER, and it must be present.
            if (_bdc.matchElemTag((short) 0, (short) 0, 6, parsedLen, false)) {
                contentType = new Asn1ObjectIdentifier();
                contentType.decode(_b, true, parsedLen.value);
            } else {
                throw new Asn1MissingRequiredException(_b, lookupStrings[4]);
            }

            // Leftover content is rejected only when it repeats one of the two known tags, for
            // example a second identifier.
            if (!_bdc.expired()) {
                Asn1Tag tag;
                tag = _b.peekTag();
                if (tag.equals((short) 0, (short) 0, 12) || tag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        // The identifier is written before the optional description because the buffer fills from
        // its end, so the last element goes in first.
        int _codeLen1 = 0;
        if (contentType != null) {
            _codeLen1 += contentType.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }
        // A null description is simply omitted, but a present one of length 0 is refused, matching
        // decode.
        if ((contentDescription != null)) {
            if (contentDescription.getLength() >= 1) {
                _codeLen1 += contentDescription.encode(_b, true);
            } else {
                throw new Asn1ConsVioException(lookupStrings[6],
                        contentDescription.getLength());
            }
        }
        if (_explicit) {
            _codeLen1 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen1);
        }
        return _codeLen1;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + lookupStrings[0]);
        // Null fields are skipped when printing.
        if ((contentDescription != null)) {
            contentDescription.print(_out, lookupStrings[2], _level + 1);
        }
        if ((contentType != null)) {
            contentType.print(_out, lookupStrings[1], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String lookupStrings[];

    // Decodes the XOR-masked lookup strings, then registers the runtime key
    static {
        // Indexes 0 to 2 label print output, 3 and 4 name decode failures, and 5 and 6 name encode
        // failures.
        String tmp[] = new String[7];
        for (int index = 0; index < tmp.length; index++) {
            char[] chars = "".toCharArray();
            int pos = 0;
            boolean decodeFirst = false;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                // The character combined with each position cycles every five positions, chosen by
                // pos % 5.
                chars[pos] = (char) (chars[pos] ^ ((pos % 5) == 0 ? '\\' : ((pos % 5) == 1 ? '\u001C' : ((pos % 5) == 2 ? ')' : ((pos % 5) == 3 ? '.' : 'G')))));
                pos++;
            }
            tmp[index] = new String(chars).intern();
        }
        lookupStrings = tmp;
        setKey(CertKeys.key);
    }
}
