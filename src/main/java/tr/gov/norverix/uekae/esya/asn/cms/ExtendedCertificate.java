/*
 * Maps a three-element ASN.1 SEQUENCE (an ExtendedCertificateInfo, an AlgorithmIdentifier and a
 * BIT STRING) onto public fields and converts it to and from BER with the asn1j runtime. decode
 * reads the elements in declaration order and requires each one, then rejects a repeated element
 * and closes an indefinite length. encode writes the elements in reverse into the encode buffer
 * and adds the SEQUENCE header last. print walks the same fields as an indented tree. The static
 * initializer fills the label table that decode, encode and print index for error messages and
 * field names.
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

public class ExtendedCertificate extends Asn1Type {
    /**
     * All three fields are required: encode throws Asn1MissingRequiredException when any is null,
     * and decode leaves a field null until its element has been read.
     */
    public ExtendedCertificateInfo extendedCertificateInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    /**
     * Creates a new ExtendedCertificate.
     */
    public ExtendedCertificate() {
        init();
    }

    /**
     * Creates a new ExtendedCertificate from its components.
     */
    public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo, 
                               AlgorithmIdentifier signatureAlgorithm, 
                               Asn1BitString signature) {
        // Stores the given objects as passed, without calling init and without null checks, so a
        // null argument only surfaces later as an exception from encode.
        this.extendedCertificateInfo = extendedCertificateInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * decode calls this first, so values left from an earlier decode of the same object do not
     * survive into the new one.
     */
    public void init() {
        extendedCertificateInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean explicit_flag, int containingLength)
        throws Asn1Exception, IOException {
        Asn1BerDecodeContext _c;
        IntHolder _l = new IntHolder();
        int _ll;

        // With explicit_flag, the outer SEQUENCE tag and its length are read here; otherwise the
        // caller has already consumed them and passes the content length in containingLength.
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
        // The context limits element matching to the content of this SEQUENCE, either _ll bytes or
        // an indefinite run, which lets expired() tell whether content remains.
        _c = new Asn1BerDecodeContext(_bb, _ll);

        try {
            // Universal class, constructed form, tag 16 is a SEQUENCE; on a match _l.value
            // receives the element length, which is passed to the nested decode. A missing element
            // throws at once, so every field after it stays null.
            if (_c.matchElemTag ((short)0, (short)32, 16, _l, false)) {
                extendedCertificateInfo = new ExtendedCertificateInfo();
                extendedCertificateInfo.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[7]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            if (_c.matchElemTag ((short)0, (short)32, 16, _l, false)) {
                signatureAlgorithm = new AlgorithmIdentifier();
                signatureAlgorithm.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[8]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // Universal class, primitive form, tag 3 is a BIT STRING.
            if (_c.matchElemTag ((short)0, (short)0, 3, _l, false)) {
                signature = new Asn1BitString();
                signature.decode (_bb, true, _l.value);
            } else {
                throw new Asn1MissingRequiredException (_bb, stringTable[9]);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // If content remains and the next tag is one of this SEQUENCE's element tags, the element
        // is repeated or out of order and decode fails; any other tag raises no error here.
        if (!_c.expired()) {
            Asn1Tag _t = _bb.peekTag();
            try {
                if (_t.equals((short)0, (short)32, 16) ||
                    _t.equals((short)0, (short)0, 3)) {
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

        // Elements are encoded last to first because the BER encode buffer fills from its end
        // toward its start, so the bytes come out in declaration order and the content length is
        // known before the header is written.
        if (signature != null) {
            _len += signature.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[5]);
        }

        if (signatureAlgorithm != null) {
            _len += signatureAlgorithm.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[4]);
        }

        if (extendedCertificateInfo != null) {
            _len += extendedCertificateInfo.encode (_bb, true);
        } else {
            throw new Asn1MissingRequiredException (stringTable[6]);
        }

        // Example: 300 content bytes take a one-byte tag and a three-byte long-form length, so
        // encode returns 304; without explicit_flag it returns 300 and the caller writes the tag.
        if (explicit_flag) {
            _len += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }

        return _len;
    }


    @Override
    public void print (PrintStream _ps, String varName, int _level) {
        try {
            // Prints the caller's name with a table suffix, then each non-null field one level
            // deeper; a null field is skipped silently rather than reported.
            indent(_ps, _level);
            _ps.println(varName + stringTable[1]);
            if (extendedCertificateInfo != null) {
                extendedCertificateInfo.print(_ps, stringTable[3], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (signatureAlgorithm != null) {
                signatureAlgorithm.print(_ps, stringTable[2], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (signature != null) {
                signature.print(_ps, stringTable[0], _level + 1);
            }

        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_ps, _level);
        _ps.println("");
    }


    private static final long serialVersionUID = 55L;
    private static final String[] stringTable;

    private static final int stringtableSize = 10;

    static {
        // Builds the ten-entry table once at class load. Each loop pass XORs the characters of _v
        // with a five-value key chosen by position, stores the result at stringtableLength, then
        // advances both counters. state -1 takes the default branch and fills index 0; case n
        // fills index n + 1.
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
                // keyIndex % 5 selects the key, so for example position 7 has remainder 2 and is
                // XORed with 98.
                if (keyIndex % 5 == 0) {
                    key = 4;
                } else if (keyIndex % 5 == 1) {
                    key = 92;
                } else if (keyIndex % 5 == 2) {
                    key = 98;
                } else if (keyIndex % 5 == 3) {
                    key = 56;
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
            // Index 9, the last slot, is filled before setKey is called, and the labeled break is
            // the only exit from the loop.
            case 8: stringTable[stringtableLength] = _v.intern();setKey(KeyConstants.KeyMaterial); break decoding;
            default:
                    stringTable[stringtableLength] = _v.intern();stringtableLength = 1;_v="";state=0;
            }
        }
    }
}
