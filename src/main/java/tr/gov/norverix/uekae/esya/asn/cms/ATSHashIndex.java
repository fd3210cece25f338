/*
 * Holds and converts a hash-index SEQUENCE made of an optional algorithm identifier followed by
 * three required index lists, for certificates, CRLs and unsigned attributes. decode reads the
 * components in that order from a BER buffer, each as a universal constructed SEQUENCE (tag 16).
 * It fails when a required one is missing or when a further SEQUENCE is left in the content.
 * encode writes them last to first into a buffer filled from its end, then optionally prefixes the
 * outer SEQUENCE header, and print writes an indented tree of the components that are present.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ATSHashIndex extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier hashIndAlgorithm;

    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;

    public ATSHashIndex_crlsHashIndex crlsHashIndex;

    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

    /**
     * Every component starts null, so encode throws until the three required lists are set.
     */
    public ATSHashIndex() {
        init();
    }

    /**
     * Stores the given references as they are, with no null checks; a null required list surfaces
     * only when encode runs.
     */
    public ATSHashIndex(
            AlgorithmIdentifier hashIndAlgorithm_,
            ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
            ATSHashIndex_crlsHashIndex crlsHashIndex_,
            ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {
        hashIndAlgorithm = hashIndAlgorithm_;
        certificatesHashIndex = certificatesHashIndex_;
        crlsHashIndex = crlsHashIndex_;
        unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
    }

    /**
     * hashIndAlgorithm stays null, so encode leaves it out.
     */
    public ATSHashIndex(
            ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
            ATSHashIndex_crlsHashIndex crlsHashIndex_,
            ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {

        certificatesHashIndex = certificatesHashIndex_;
        crlsHashIndex = crlsHashIndex_;
        unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
    }

    /**
     * decode calls this before reading, so no component from an earlier decode survives into the
     * new result.
     */
    public void init() {
        hashIndAlgorithm = null;
        certificatesHashIndex = null;
        crlsHashIndex = null;
        unsignedAttrsHashIndex = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception,
            IOException {
        // The flag is read once at entry, and a nonzero value makes each required list throw right
        // after it has decoded.
        int failFlag = CMSVersion.failFlag;
        int decodedLen;
        Asn1Tag docTag;

        decodedLen = 0;

        // When explicit, the outer SEQUENCE header must be present here and its length bounds the
        // content; otherwise the caller has already read the header and passes the content length.
        if (explicit)
            try {
                decodedLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        else
            decodedLen = implicitLen;

        //{----- Decode BER header for hashIndAlgorithm:
        init();
        // The context counts the bytes consumed against decodedLen, so no element tag is matched
        // past the end of this SEQUENCE.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf,
                decodedLen);
        IntHolder elemLen_ = new IntHolder();

        try {
            // Class 0 (universal), form 0x20 (constructed) and tag 16 select a SEQUENCE; on a
            // match its length lands in elemLen_, and on no match the optional field stays null.
            if (_context.matchElemTag((short) 0, (short) 0x20, 16, elemLen_,
                    false)) {
                hashIndAlgorithm = new AlgorithmIdentifier();
                hashIndAlgorithm.decode(buf, true, elemLen_.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for hashIndAlgorithm;


        //{----- Decode BER header for certificatesHashIndex:

        try {
            // Required: if no SEQUENCE is found here, decoding stops with
            // Asn1MissingRequiredException carrying labels[10].
            if (_context.matchElemTag((short) 0, (short) 0x20, 16, elemLen_,
                    false)) {
                certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
                certificatesHashIndex.decode(buf, true, elemLen_.value);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, labels[10]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, labels[10]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        //}----- End Decode BER header for certificatesHashIndex;


        //{----- Decode BER header for crlsHashIndex:

        try {
            if (_context.matchElemTag((short) 0, (short) 0x20, 16, elemLen_,
                    false)) {
                crlsHashIndex = new ATSHashIndex_crlsHashIndex();
                crlsHashIndex.decode(buf, true, elemLen_.value);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, labels[8]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, labels[8]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        //}----- End Decode BER header for crlsHashIndex;


        //{----- Decode BER header for unsignedAttrsHashIndex:

        try {
            if (_context.matchElemTag((short) 0, (short) 0x20, 16, elemLen_,
                    false)) {
                unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
                unsignedAttrsHashIndex.decode(buf, true, elemLen_.value);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, labels[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, labels[9]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for unsignedAttrsHashIndex;

        if (!_context.expired()) {
            // Content remains after the last component, so the next tag is checked without being
            // consumed; another SEQUENCE means an extra or misplaced component and raises
            // Asn1SeqOrderException, and any other tag is left unread.
            docTag = buf.peekTag();

            try {
                if (docTag.equals((short) 0, (short) 0x20, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
        int failFlag = CMSVersion.failFlag;
        int encodedLen = 0;


        try {
            // Components are written in reverse declaration order, so the finished bytes read
            // algorithm, certificates, CRLs, then unsigned attributes; a null required list throws
            // before anything after it is written.
            if (unsignedAttrsHashIndex != null) {
                encodedLen += unsignedAttrsHashIndex.encode(buf, true);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(labels[2]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[2]);
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (crlsHashIndex != null) {
                encodedLen += crlsHashIndex.encode(buf, true);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(labels[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[0]);
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }


        try {
            if (certificatesHashIndex != null) {
                encodedLen += certificatesHashIndex.encode(buf, true);
                if (failFlag != 0) {
                    throw new Asn1MissingRequiredException(labels[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[1]);
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Optional: when null, nothing is written and the content holds only the three lists.
        if (hashIndAlgorithm != null) {

            encodedLen += hashIndAlgorithm.encode(buf, true);
        }


        // encodedLen holds the content length at this point, and the header bytes are added to it;
        // for example, 40 content bytes get a two-byte header (0x30, 40) and the method returns
        // 42.
        if (explicit) {
            encodedLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLen);
        }

        return encodedLen;
    }

    @Override
    public void print(PrintStream _out, String _varName,
            int _level) {

        try {
            // Prints the name line, then each non-null component one level deeper, skipping null
            // ones, and ends with an indented empty line.
            indent(_out, _level);
            _out.println(_varName + labels[4]);

            if (hashIndAlgorithm != null) hashIndAlgorithm.print(_out, labels[3], _level + 1);

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (certificatesHashIndex != null) {
                certificatesHashIndex.print(_out, labels[5], _level + 1);
            }


        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (crlsHashIndex != null) {
                crlsHashIndex.print(_out, labels[6], _level + 1);
            }

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (unsignedAttrsHashIndex != null) {
                unsignedAttrsHashIndex.print(_out, labels[7], _level + 1);
            }

        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    // XOR-decodes the label strings, then registers the runtime key.
    static {
        // One slot per label, indexed 0 to 10 by the decode, encode and print calls above, so the
        // array length must stay at eleven.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] _s = new String[11];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            int i = 0;
            while (i < chars.length) {
                // Each character is XORed with one of five values picked by its position modulo 5,
                // so the pattern repeats every five characters; position 7 uses 0x4a because 7 % 5
                // is 2.
                chars[i] = (char) (chars[i] ^
                        (i % 5 == 0 ? 0x3f :
                                i % 5 == 1 ? 0x4c :
                                        i % 5 == 2 ? 0x4a :
                                                i % 5 == 3 ? 0x59 :
                                                        0x34));
                i++;
            }
            // Interning makes equal label text share one String instance.
            _s[k] = new String(chars).intern();
        }
        labels = _s;
        // Runs once, when the class loads, after labels has been assigned.
        setKey(CertKeys.runtimeKey);
    }
}
