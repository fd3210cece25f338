/*
 * Represents a CHOICE among an X.509 certificate and two card-verifiable certificate forms, with
 * the alternative picked by the outer tag. decode reads one tag and length, selects the
 * alternative from the tag, rewinds, and lets that alternative decode its own header before the
 * consumed length is checked. Setters and the two-argument constructor record a choice ID together
 * with the element. encode and getElemName both switch on that ID, and print uses getElemName as
 * the label for the element.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate extends Asn1Choice {

    private static final long serialVersionUID = 0x37L;
    public static final byte _X509V3PKCERT = 1;
    public static final byte _SELFDESCCVC = 2;
    public static final byte _NONSELFDESCCVCWITHHEADER = 3;
    private static final String[] messages = new String[] {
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
                    key = 40;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CMPCertificate() {}

    public CMPCertificate
            (byte ID, Asn1Type elem)
    {
        // Stores the element under the given ID without checking that the element's type matches
        // the ID; encode later casts the element by ID.
        setElement (ID, elem);
    }

    @Override
    public String getElemName() {
        // Maps the current choiceID to a label; IDs 1, 2 and 3 each pick their own messages entry,
        // and any other value falls back to messages[3].
        String name = "";
        try {
            switch (choiceID) {
                case _X509V3PKCERT:
                    name = messages[1];
                    break;
                case _SELFDESCCVC:
                    name = messages[2];
                    break;
                case _NONSELFDESCCVCWITHHEADER:
                    name = messages[0];
                    break;
                default:
                    name = messages[3];
                    break;
            }
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        return name;
    }

    /**
     * Each setter pairs its element with the matching ID constant, so encode's cast for that ID
     * matches the stored type.
     */
    public void set_x509v3PKCert (Certificate elem_) {
        setElement (_X509V3PKCERT, elem_);
    }
    public void set_selfDescCVC (SelfDescCVC elem_) {
        setElement (_SELFDESCCVC, elem_);
    }
    public void set_nonSelfDescCVCwithHeader (NonSelfDescCVCwithHeader elem_) {
        setElement (_NONSELFDESCCVCWITHHEADER, elem_);
    }


    @Override
    public void decode
            (Asn1BerDecodeBuffer _aDecBuf,
             boolean explicit,
             int implicitLen)
            throws Asn1Exception, IOException {
        boolean _aSkipCheck = PKIStatusInfo.skipChecks;
        // implicitLen is copied here but never read, so this decode relies only on the header in
        // the stream.
        int _aSeqLen = implicitLen;
        Asn1Tag _aTagWrapper = new Asn1Tag();
        // Marks the position before the tag so reset() can rewind, letting the selected
        // alternative read the same tag and length itself.
        _aDecBuf.mark (8);

        /* get tag and length */
        int _aLen = _aDecBuf.decodeTagAndLength (_aTagWrapper);
        // Byte count taken right after the header, used later as the starting point of the length
        // check.
        int _aMark = _aDecBuf.getByteCount ();
        {
            // A universal constructed SEQUENCE (class 0, constructed form, tag 16) selects the
            // X.509 alternative.
            if (_aTagWrapper.equals
                    ((short) 0, (short) 32, 16)) {
                _aDecBuf.reset ();
                Certificate
                        _nonTaggedchoice = new Certificate();
                /* explicit tag and length */
                try {
                    _nonTaggedchoice.decode (_aDecBuf, true, _aLen);

                    setElement (_X509V3PKCERT,_nonTaggedchoice);
                    if (_aSkipCheck)
                        throw new Asn1InvalidChoiceOptionException
                                (_aDecBuf, _aTagWrapper);
                }
                catch (Asn1Exception _ae) {throw _ae;}


            } else
            {
                // Application constructed tag 33 selects the second alternative, stored under ID
                // _SELFDESCCVC.
                if (_aTagWrapper.equals
                        ((short) 64, (short) 32, 33)) {
                    _aDecBuf.reset ();
                    PassportCVCerticate
                            _nonTaggedchoice = new PassportCVCerticate();
                    /* explicit tag and length */
                    try {
                        _nonTaggedchoice.decode (_aDecBuf, true, _aLen);

                        setElement (_SELFDESCCVC,_nonTaggedchoice);
                        if (_aSkipCheck)
                            throw new Asn1InvalidChoiceOptionException
                                    (_aDecBuf, _aTagWrapper);
                    }
                    catch (Asn1Exception _ae) {throw _ae;}


                } else
                {
                    // Application constructed tag 34 selects the third alternative.
                    if (_aTagWrapper.equals
                            ((short) 64, (short) 32, 34)) {
                        _aDecBuf.reset ();
                        NonSelfDescCVCwithHeader
                                _nonTaggedchoice = new NonSelfDescCVCwithHeader();
                        /* explicit tag and length */
                        try {
                            _nonTaggedchoice.decode (_aDecBuf, true, _aLen);

                            setElement (_NONSELFDESCCVCWITHHEADER,_nonTaggedchoice);
                            if (_aSkipCheck)
                                throw new Asn1InvalidChoiceOptionException
                                        (_aDecBuf, _aTagWrapper);
                        }
                        catch (Asn1Exception _ae) {throw _ae;}


                    } else {
                        // Any other tag is rejected as an invalid choice, with the tag found
                        // included in the exception.
                        throw new Asn1InvalidChoiceOptionException
                                (_aDecBuf, _aTagWrapper);
                    }
                }
            }
        }

        // Number of bytes read since the header was first decoded.
        int _aBCount = _aDecBuf.getByteCount() - _aMark;
        try {
            // The check passes when the header length is -9999 or equals the consumed count; for
            // example, a header length of 512 with a count of 512 passes, while 510 throws
            // Asn1InvalidLengthException.
            if ((_aLen == -9999) || (_aLen == _aBCount))
                ;
            else throw new Asn1InvalidLengthException ();
        }
        catch (Asn1Exception _ae) {throw _ae;}

    } // end of decode
    @Override
    public int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
            throws Asn1Exception {
        boolean _aSkipCheck = PKIStatusInfo.skipChecks;
        int _aEncLen = 0;


        try {
            // Each alternative encodes with its own tag, so the CHOICE adds no tag of its own and
            // the explicit parameter is never used.
            switch (choiceID) {
                case _X509V3PKCERT:
                    _aEncLen += ((Certificate)getElement ()).encode (_aBuf, true);
                    if (!_aSkipCheck)
                        return _aEncLen;
                case _SELFDESCCVC:
                    _aEncLen += ((PassportCVCerticate)getElement ()).encode (_aBuf, true);
                    if (!_aSkipCheck)
                        return _aEncLen;
                case _NONSELFDESCCVCWITHHEADER:
                    _aEncLen += ((NonSelfDescCVCwithHeader)getElement ()).encode (_aBuf, true);
                    if (!_aSkipCheck)
                        return _aEncLen;
                default:
                    // Reached for any choiceID outside 1 to 3, such as an instance whose element
                    // was never set.
                    throw new Asn1InvalidChoiceOptionException ();
            }
        }
        catch (Asn1Exception _ae) {throw _ae;}
    } // end of encode

    @Override
    public void print
            (PrintStream _aStrBuf, String _aTagName, int indent)
    {

        try {
            indent(_aStrBuf, indent);
            _aStrBuf.println (_aTagName + messages[4]);
            // A null element prints only the header line and the closing empty line.
            if (element != null)
                element.print(_aStrBuf, getElemName(), indent + 1);
        }
        catch (Asn1InvalidChoiceOptionException _ae) { throw _ae; }

        indent(_aStrBuf, indent);
        _aStrBuf.println("");
    }

}
