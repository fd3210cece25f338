/*
 * Holds and converts an archive time-stamp SEQUENCE. It has three optional components under
 * context-specific constructed tags [0] digest algorithm, [1] attributes and [2] reduced hash
 * tree, followed by a required ContentInfo time stamp as a plain SEQUENCE. decode reads them in
 * that order and checks that each tagged component used exactly the length its tag declared. It
 * fails when the time stamp is missing or when a component tag appears again after it. encode
 * writes the components last to first, wrapping each optional one in its tag, and print shows the
 * present ones as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier digestAlgorithm;

    public Attributes attributes;

    public _SeqOfPartialHashtree reducedHashtree;

    public ContentInfo timeStamp;

    public ArchiveTimeStamp() {
        init();
    }

    public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm_,
            Attributes attributes_, _SeqOfPartialHashtree reducedHashtree_,
            ContentInfo timeStamp_) {
        digestAlgorithm = digestAlgorithm_;
        attributes = attributes_;
        reducedHashtree = reducedHashtree_;
        timeStamp = timeStamp_;
    }

    /**
     * Sets only the required time stamp; the three optional components default to null and are
     * left out of the encoding.
     */
    public ArchiveTimeStamp(ContentInfo timeStamp_) {
        timeStamp = timeStamp_;
    }

    /**
     * decode calls this first, so optional components absent from the input end up null rather
     * than keeping earlier values.
     */
    public void init() {
        digestAlgorithm = null;
        attributes = null;
        reducedHashtree = null;
        timeStamp = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception,
            IOException {
        int decodedLen;
        Asn1Tag docTag;

        decodedLen = 0;

        if (explicit)
            try {
                decodedLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        else
            decodedLen = implicitLen;

        //{----- Decode BER header for digestAlgorithm:
        init();
        // Bounds element matching to the SEQUENCE content length taken from the header or from the
        // caller.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf,
                decodedLen);
        IntHolder elemLen_ = new IntHolder();

        try {
            // Class 0x80 is context-specific and form 0x20 constructed, so this matches [0]; no
            // match leaves digestAlgorithm null.
            if (_context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen_,
                    true)) {
                int elemLen = elemLen_.value;
                // Byte counts taken before and after the inner decode give the bytes it consumed,
                // which must equal the [0] length; a [0] of length 15 whose AlgorithmIdentifier
                // reads 13 bytes throws Asn1InvalidLengthException, and the check is skipped when
                // elemLen is -9999.
                int pdvEncodedLen__ = buf.getByteCount();
                digestAlgorithm = new AlgorithmIdentifier();
                // Passing true means the AlgorithmIdentifier's own SEQUENCE header must follow the
                // [0] header.
                digestAlgorithm.decode(buf, true, elemLen_.value);
                pdvEncodedLen__ = buf.getByteCount() - pdvEncodedLen__;

                if (pdvEncodedLen__ != elemLen && elemLen != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for digestAlgorithm;


        //{----- Decode BER header for attributes:

        try {
            // Same pattern for [1], with the same consumed-length check.
            if (_context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen_,
                    true)) {
                int elemLen = elemLen_.value;
                int pdvEncodedLen__ = buf.getByteCount();
                attributes = new Attributes();
                attributes.decode(buf, true, elemLen_.value);
                pdvEncodedLen__ = buf.getByteCount() - pdvEncodedLen__;

                if (pdvEncodedLen__ != elemLen && elemLen != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for attributes;


        //{----- Decode BER header for reducedHashtree:

        try {
            // Same pattern for [2], decoded as a sequence of partial hash trees.
            if (_context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen_,
                    true)) {
                int elemLen = elemLen_.value;
                int pdvEncodedLen__ = buf.getByteCount();
                reducedHashtree = new _SeqOfPartialHashtree();
                reducedHashtree.decode(buf, true, elemLen_.value);
                pdvEncodedLen__ = buf.getByteCount() - pdvEncodedLen__;

                if (pdvEncodedLen__ != elemLen && elemLen != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for reducedHashtree;


        //{----- Decode BER header for timeStamp:

        try {
            // The time stamp carries no context tag; here CMSVersion.failFlag is read at this
            // point, and a nonzero value throws even after a successful decode.
            if (_context.matchElemTag((short) 0, (short) 0x20, 16, elemLen_,
                    false)) {
                timeStamp = new ContentInfo();
                timeStamp.decode(buf, true, elemLen_.value);
                if (CMSVersion.failFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, labels[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, labels[0]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //}----- End Decode BER header for timeStamp;

        if (!_context.expired()) {
            // A leftover element bearing any of the four component tags means a repeated or
            // out-of-order component and raises Asn1SeqOrderException.
            docTag = buf.peekTag();

            try {
                if (docTag.equals((short) 0x80, (short) 0x20, 0) ||
                        docTag.equals((short) 0x80, (short) 0x20, 1) ||
                        docTag.equals((short) 0x80, (short) 0x20, 2) ||
                        docTag.equals((short) 0, (short) 0x20, 16)) {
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
        int pdvEncodedLen = 0;
        int pdvEncodedLen_;


        try {
            // Written first into the buffer, which is filled from its end, so the time stamp comes
            // last in the output; a null time stamp throws before anything is written.
            if (timeStamp != null) {
                pdvEncodedLen += timeStamp.encode(buf, true);
                if (CMSVersion.failFlag != 0) {
                    throw new Asn1MissingRequiredException(labels[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[6]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        if (reducedHashtree != null) {
            // The inner encoding goes in first and its length then sizes the [2] header; a 20-byte
            // hash tree gets a two-byte header (0xA2, 20) and adds 22 to the total.
            pdvEncodedLen_ = reducedHashtree.encode(buf, true);
            pdvEncodedLen += pdvEncodedLen_ +
                    buf.encodeTagAndLength(
                            (short) 0x80, (short) 0x20, 2, pdvEncodedLen_);
        }

        if (attributes != null) {
            pdvEncodedLen_ = attributes.encode(buf, true);
            pdvEncodedLen += pdvEncodedLen_ +
                    buf.encodeTagAndLength(
                            (short) 0x80, (short) 0x20, 1, pdvEncodedLen_);
        }


        if (digestAlgorithm != null) {
            pdvEncodedLen_ = digestAlgorithm.encode(buf, true);
            pdvEncodedLen += pdvEncodedLen_ +
                    buf.encodeTagAndLength(
                            (short) 0x80, (short) 0x20, 0, pdvEncodedLen_);
        }


        // Only now is the full content length known, so the outer SEQUENCE header is added last
        // and counted in the result.
        if (explicit) {
            pdvEncodedLen +=
                    buf.encodeTagAndLength(Asn1Tag.SEQUENCE, pdvEncodedLen);
        }

        return pdvEncodedLen;
    }

    @Override
    public void print(PrintStream _out, String _varName,
            int _level) {

        try {
            indent(_out, _level);
            // Prints the name line, then each non-null component one level deeper in declaration
            // order, and ends with an indented empty line.
            _out.println(_varName + labels[3]);

            if (digestAlgorithm != null) digestAlgorithm.print(_out, labels[2], _level + 1);

        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (attributes != null) {
                attributes.print(_out, labels[4], _level + 1);
            }

        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (reducedHashtree != null) {
                reducedHashtree.print(_out, labels[1], _level + 1);
            }

        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (timeStamp != null) {
                timeStamp.print(_out, labels[5], _level + 1);
            }

        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    // XOR-decodes the label strings, then registers the runtime key.
    static {
        // Seven slots, indexed 0 to 6 by the decode, encode and print calls above.
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] _s = new String[7];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            int i = 0;
            while (i < chars.length) {
                // Same position-modulo-5 XOR as in ATSHashIndex but with its own five values;
                // position 6 uses 0x5b because 6 % 5 is 1.
                chars[i] = (char) (chars[i] ^
                        (i % 5 == 0 ? 0x49 :
                                i % 5 == 1 ? 0x5b :
                                        i % 5 == 2 ? 0x02 :
                                                i % 5 == 3 ? 0x46 :
                                                        0x2c));
                i++;
            }
            _s[k] = new String(chars).intern();
        }
        labels = _s;
        // Runs once at class load, after labels is assigned, passing the key held in CertKeys.
        setKey(CertKeys.runtimeKey);
    }
}
