/*
 * Encodes, decodes and prints a BER SEQUENCE of three required certificates (oldWithNew,
 * newWithOld, newWithNew), each held as a CMPCertificate choice. decode reads the components in
 * that order from one bounded context and hands each one to CMPCertificate.decode. encode writes
 * them in the reverse order, then prepends the SEQUENCE header, which fits a buffer that is filled
 * from the back. Both methods read the shared static flag PKIStatusInfo.skipChecks once per call,
 * and each component step consults that flag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type {

    private static final long serialVersionUID = 0x37L;
    /**
     * Required component; encode throws Asn1MissingRequiredException when it is null, and decode
     * always replaces it with a newly decoded value.
     */
    public CMPCertificate oldWithNew;
    public CMPCertificate newWithOld;
    public CMPCertificate newWithNew;
    private static final String[] messages = new String[] {
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble("")
    };

    static { setKey(LicenseKey.VALUE); }

    // XORs each character with a repeating five-value key
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The no-argument constructor clears all three components, so an instance must be filled
     * before encode will succeed.
     */
    public CAKeyUpdAnnContent () { init(); }

    /**
     * Stores the given references as they are; null arguments are accepted here and only rejected
     * later by encode.
     */
    public CAKeyUpdAnnContent
    (
            CMPCertificate oldWithNew_,
            CMPCertificate newWithOld_,
            CMPCertificate newWithNew_) {

        oldWithNew = oldWithNew_;
        newWithOld = newWithOld_;
        newWithNew = newWithNew_;
    }

    /**
     * decode also calls this before reading, so no component from an earlier decode survives a new
     * one.
     */
    public void init () {

        oldWithNew = null;
        newWithOld = null;
        newWithNew = null;
    }

    @Override
    public void decode
            (Asn1BerDecodeBuffer _aDecBuf,
             boolean explicit,
             int implicitLen)
            throws Asn1Exception, IOException {
        // Snapshot of the static flag, taken once so every component check in this call sees the
        // same value.
        boolean _aSkipCheck = PKIStatusInfo.skipChecks;

        // explicit tag and length
        int l;
        try {
            // With an explicit tag, matchTag consumes the SEQUENCE tag and length and returns the
            // content length; otherwise the caller has already read the header and passes that
            // length in.
            l = (explicit) ? matchTag (_aDecBuf, Asn1Tag.SEQUENCE) : implicitLen;
        } // end try
        catch (Asn1Exception _ae) { throw _ae; }

        var _aSeqLen = l;

        // start decode of sequence
        init();

        // Limits reading to this SEQUENCE's content length, so expired() reports true once those
        // bytes are used up.
        Asn1BerDecodeContext _aContext =
                new Asn1BerDecodeContext (_aDecBuf, _aSeqLen);
        // The holder is never filled, so its value stays 0; CMPCertificate.decode ignores
        // implicitLen and reads its own length because explicit is true.
        IntHolder l_holder = new IntHolder();

        /* oldWithNew component */
        if (_aContext.expired()) {
            // Content ending before the first component means a required element is absent.
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[3]);
        }
        // peekTag does not consume the tag, so the chosen CMPCertificate decode can read the same
        // tag and length again.
        Asn1Tag _aTagWrapper = _aDecBuf.peekTag ();
        // CMPCertificate choice tags: universal SEQUENCE, [APPLICATION 33], [APPLICATION 34]
        if (!(_aTagWrapper.equals
                ((short) 0, (short) 32, 16) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 33) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 34))) {
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[5]);
        }
        oldWithNew = new CMPCertificate();
        /* explicit tag and length */
        oldWithNew.decode
                (_aDecBuf,
                        true,
                        l_holder.value);
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[5]);

        /* newWithOld component */
        if (_aContext.expired()) {
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[6]);
        }
        _aTagWrapper = _aDecBuf.peekTag ();
        if (!(_aTagWrapper.equals
                ((short) 0, (short) 32, 16) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 33) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 34))) {
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[7]);
        }
        newWithOld = new CMPCertificate();
        /* explicit tag and length */
        newWithOld.decode
                (_aDecBuf,
                        true,
                        l_holder.value);
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[7]);

        /* newWithNew component */
        if (_aContext.expired()) {
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[8]);
        }
        _aTagWrapper = _aDecBuf.peekTag ();
        if (!(_aTagWrapper.equals
                ((short) 0, (short) 32, 16) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 33) ||
                _aTagWrapper.equals
                        ((short) 64, (short) 32, 34))) {
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[4]);
        }
        newWithNew = new CMPCertificate();
        /* explicit tag and length */
        newWithNew.decode
                (_aDecBuf,
                        true,
                        l_holder.value);
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (_aDecBuf, messages[4]);

        // trailing data after the last component is not checked
    } // end of decode


    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
            throws Asn1Exception {
        boolean _aSkipCheck = PKIStatusInfo.skipChecks;
        int _aEncLen = 0;


        // Components are encoded last-to-first, and each encode writes its own tag and length;
        // _aEncLen adds up the bytes written so far.
        if (newWithNew != null) {
            _aEncLen += newWithNew.encode (_aBuf, true);
        } else {
            // A null component stops encoding with a missing-required error, so a partly filled
            // instance never produces output.
            throw new Asn1MissingRequiredException
                    (messages[2]);
        }
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (messages[2]);


        if (newWithOld != null) {
            _aEncLen += newWithOld.encode (_aBuf, true);
        } else {
            throw new Asn1MissingRequiredException
                    (messages[0]);
        }
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (messages[0]);


        if (oldWithNew != null) {
            _aEncLen += oldWithNew.encode (_aBuf, true);
        } else {
            throw new Asn1MissingRequiredException
                    (messages[1]);
        }
        if (_aSkipCheck)
            throw new Asn1MissingRequiredException
                    (messages[1]);



        /* explicitly encode length and tag for top-level sequence */
        if (explicit) {
            // The header wraps all content bytes; for example, certificates of 300, 400 and 500
            // bytes give 1200, and the tag byte plus a three-byte long-form length make the return
            // value 1204.
            _aEncLen += _aBuf.encodeTagAndLength
                    (Asn1Tag.SEQUENCE, _aEncLen);
        }
        return _aEncLen;
    } // end of encode



    @Override
    public void print
            (PrintStream _aStrBuf, String _aTagName, int indent)
    {
        try {
            indent (_aStrBuf, indent);
            // Prints the tag name followed by the messages[9] text at the current indent, then
            // each non-null component one level deeper under its own label.
            _aStrBuf.println (_aTagName + messages[9]);
            if (oldWithNew != null) {
                oldWithNew.print (_aStrBuf, messages[10], indent + 1);
            }
        } // end try
        catch (Asn1MissingRequiredException _ae) { throw _ae; }

        try {
            if (newWithOld != null) {
                newWithOld.print (_aStrBuf, messages[11], indent + 1);
            }
        } // end try
        catch (Asn1MissingRequiredException _ae) { throw _ae; }

        try {
            if (newWithNew != null) {
                newWithNew.print (_aStrBuf, messages[12], indent + 1);
            }
        } // end try
        catch (Asn1MissingRequiredException _ae) { throw _ae; }

        indent (_aStrBuf, indent);
        // Ends the block with an empty line at the original indent; null components leave only
        // this header and the empty line.
        _aStrBuf.println ("");
    } // end of print
}
