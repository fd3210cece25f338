/*
 * Holds the three required parts of a SEQUENCE (a CMSVersion INTEGER, an X.509 Certificate and a
 * SET of UnauthAttributes) and converts them to and from BER with the asn1j runtime. decode checks
 * each element's tag in turn and fails on the first missing one. It then rejects a repeated
 * element and consumes the end-of-contents marker of an indefinite length. encode null-checks the
 * fields while writing them back to front and adds a SEQUENCE header on request. print lists the
 * fields as an indented tree, and a static initializer fills the label table used by all three
 * methods.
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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {
    /**
     * Every field must be non-null for encode to succeed; decode fills them in order, so after a
     * failed decode the earlier fields may be set and the later ones null.
     */
    public CMSVersion version;
    public Certificate certificate;
    public UnauthAttributes attributes;
    /**
     * Creates a new ExtendedCertificateInfo.
     */
    public ExtendedCertificateInfo() {
        init();
    }

    /**
     * Creates a new ExtendedCertificateInfo from its components.
     */
    public ExtendedCertificateInfo(CMSVersion version, Certificate certificate, UnauthAttributes attributes) {
        this.version = version;
        this.certificate = certificate;
        this.attributes = attributes;
    }

    /**
     * Wraps a plain number in a new CMSVersion; like the other component constructor, it skips
     * init and accepts null for the remaining fields.
     */
    public ExtendedCertificateInfo(long version, Certificate certificate, UnauthAttributes attributes){
    	this.version = new CMSVersion(version);
    	this.certificate = certificate;
        this.attributes = attributes;
    }
    
    /**
     * Resets every field so that decode starts from a blank object even when the instance is
     * reused.
     */
    public void init() {
        version = null;
        certificate = null;
        attributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean explicit_flag, int containingLength)
        throws Asn1Exception, IOException {
        Asn1BerDecodeContext _c;
        IntHolder _l = new IntHolder();
        int _ll;

        // explicit_flag decides who reads the outer SEQUENCE header: this method reads it, or the
        // caller has already read it and passes its length as containingLength.
        if (explicit_flag) {
            try {
                _ll = matchTag(_bb, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        } else {
            _ll = containingLength;
        }

        init();
        _c = new Asn1BerDecodeContext(_bb, _ll);

        try {
            // Universal class, primitive form, tag 2 is an INTEGER, the encoding of the version;
            // its length goes to CMSVersion.decode through _l.value.
            if (_c.matchElemTag ((short)0, (short)0, 2, _l, false)) {
                version = new CMSVersion();
                version.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[5]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // The certificate is itself a SEQUENCE (universal, constructed, tag 16); because
            // elements are matched strictly in order, it must follow the version.
            if (_c.matchElemTag ((short)0, (short)32, 16, _l, false)) {
                certificate = new Certificate();
                certificate.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[3]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // Universal constructed tag 17 is a SET; the attribute set is required here, so an
            // empty SET still decodes but an absent one fails.
            if (_c.matchElemTag ((short)0, (short)32, 17, _l, false)) {
                attributes = new UnauthAttributes();
                attributes.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[4]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // Leftover content that starts with any of the three element tags means a duplicate or
        // misplaced element and raises Asn1SeqOrderException; other tags are left unread.
        if (!_c.expired()) {
            Asn1Tag _t = _bb.peekTag();
            try {
                if (_t.equals((short)0, (short)0, 2) ||
                    _t.equals((short)0, (short)32, 16) ||
                    _t.equals((short)0, (short)32, 17)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        try {
            // -9999 marks an indefinite length, closed by an end-of-contents tag
            if (explicit_flag && _ll == -9999) {
                matchTag (_bb, Asn1Tag.EOC);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit_flag)
        throws Asn1Exception {
        int _len = 0;

        // Encoding runs in reverse declaration order because the buffer grows from its end toward
        // its start; each nested encode adds its own tag and length to _len.
        if (attributes != null) {
            _len += attributes.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[1]);
        }

        if (certificate != null) {
            _len += certificate.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[0]);
        }

        if (version != null) {
            _len += version.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[2]);
        }

        // Example: 100 content bytes fit a short-form length, so the header adds two bytes and
        // encode returns 102.
        if (explicit_flag) {
            _len += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }

        return _len;
    }


    @Override
    public void print (PrintStream _ps, String varName, int _level) {
        try {
            // Header line first, then each present field one level deeper in declaration order;
            // absent fields produce no output line.
            indent(_ps, _level);
            _ps.println(varName + stringTable[6]);
            if (version != null) {
                version.print(_ps, stringTable[7], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (certificate != null) {
                certificate.print(_ps, stringTable[8], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (attributes != null) {
                attributes.print(_ps, stringTable[9], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        // A final line at the starting indentation closes this value's block in the printout.
        indent(_ps, _level);
        _ps.println("");
    }


    private static final long serialVersionUID = 55L;
    private static final String[] stringTable;

    private static final int stringtableSize = 10;

    static {
        // Fills all ten slots at class load: the default branch (state -1) writes index 0, and
        // each case n writes index n + 1 before moving to state n + 1.
        stringTable = new String[stringtableSize];
        int stringtableLength = 0;

        int state = -1;
        String _v = "";
        decoding:
        while (true) {
            int next = state;

            // every character is XORed with a repeating five-value key
            char[] _c = _v.toCharArray();
            int len = _c.length;
            for (int keyIndex = 0; keyIndex < len; keyIndex++) {
                int key;
                // Each character is XORed with the key for its position modulo 5, so for example
                // position 9 has remainder 4 and uses 82.
                if (keyIndex % 5 == 0) {
                    key = 25;
                } else if (keyIndex % 5 == 1) {
                    key = 18;
                } else if (keyIndex % 5 == 2) {
                    key = 62;
                } else if (keyIndex % 5 == 3) {
                    key = 58;
                } else {
                    key = 82;
                }
                _c[keyIndex] = (char) (_c[keyIndex] ^ key);
            }

            _v = new String(_c);

            switch (next) {
            case 0: stringTable[stringtableLength] = _v.intern();stringtableLength = 2;_v="";state=1; break;
            case 1: stringTable[stringtableLength] = _v.intern();stringtableLength = 3;_v="";state=2; break;
            case 2: stringTable[stringtableLength] = _v.intern();stringtableLength = 4;_v="";state=3; break;
            case 3: stringTable[stringtableLength] = _v.intern();stringtableLength = 5;_v="";state=4; break;
            case 4: stringTable[stringtableLength] = _v.intern();stringtableLength = 6;_v="";state=5; break;
            case 5: stringTable[stringtableLength] = _v.intern();stringtableLength = 7;_v="";state=6; break;
            case 6: stringTable[stringtableLength] = _v.intern();stringtableLength = 8;_v="";state=7; break;
            case 7: stringTable[stringtableLength] = _v.intern();stringtableLength = 9;_v="";state=8; break;
            // State 8 writes the last slot, index 9, then calls setKey and leaves the loop through
            // the label.
            case 8: stringTable[stringtableLength] = _v.intern();setKey(KeyConstants.KeyMaterial); break decoding;
            default:
                    stringTable[stringtableLength] = _v.intern();stringtableLength = 1;_v="";state=0;
            }
        }
    }
}
