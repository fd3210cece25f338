/*
 * Reads and writes a BER SEQUENCE holding a required enumerated status and an optional
 * response-bytes element wrapped in a context-specific [0] tag. decode resets both fields, reads
 * the status through OCSPResponseStatus.valueOf, then reads the [0] element if present and checks
 * that it used exactly the length its tag declared. encode works in the opposite order: it writes
 * response bytes before status, and each element's content before its header, so every length is
 * known when its tag is written. print writes the status and response bytes, when set, one indent
 * level below a header line.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

public class OCSPResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public OCSPResponseStatus responseStatus;

    public ResponseBytes responseBytes;

    // element labels used for printing and error messages
    private static final String[] labels;

    static {
        // Indices 0 and 2 name the two elements when printing, 1 follows the variable name on the
        // header line, 3 is the decode error text and 4 the encode error text; reordering entries
        // changes which text each use gets.
        labels = new String[] {
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel ("")
        };
        setKey (LicenseKey.KEY);
    }

    // XOR-decodes an encoded label string
    private static String decodeLabel (String s) {
        char[] cs = s.toCharArray ();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 25; break;
                case 1: k = 61; break;
                case 2: k = 113; break;
                case 3: k = 65; break;
                default: k = 33; break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String (cs).intern ();
    }

    /**
     * The no-argument form leaves both fields null, ready for decode to fill them.
     */
    public OCSPResponse () {
        responseStatus = null;
        init ();
    }
    public OCSPResponse (OCSPResponseStatus responseStatus_, ResponseBytes responseBytes_) {
        responseStatus = responseStatus_;
        responseBytes = responseBytes_;
    }
    /**
     * responseBytes keeps its default null here, so encode writes only the status inside the
     * SEQUENCE.
     */
    public OCSPResponse (OCSPResponseStatus responseStatus_) {
        responseStatus = responseStatus_;
    }

    /**
     * decode calls this before reading, so a value from an earlier decode never survives when the
     * optional element is absent.
     */
    public void init () {
        responseStatus = null;
        responseBytes = null;
    }

    public void decode (Asn1BerDecodeBuffer _b, boolean explicit,
                        int implicitLength)
        throws Asn1Exception, java.io.IOException
    {
        boolean b = explicit;
        int len;

        // With explicit set, the SEQUENCE tag and its length are read here; otherwise the caller
        // has already consumed the outer tag and passes the content length in.
        if (b)
            len = matchTag (_b, Asn1Tag.SEQUENCE);
        else len = implicitLength;

        init ();

        // The context bounds element matching to len bytes, which lets expired() later tell
        // whether the SEQUENCE content is used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, len);
        IntHolder _l = new IntHolder ();

        // Universal class, primitive form, tag number 10 (ENUMERATED); the status must be the
        // first element.
        if (_c.matchElemTag ((short)0, (short)0, 10, _l, false)) {


            // decode tagless value
            int _v = _b.decodeEnumValue (OCSPResponseStatus.TAG, true, _l.value);
            // valueOf throws Asn1InvalidEnumException for codes outside the defined set, for
            // example 4.
            responseStatus = OCSPResponseStatus.valueOf (_v);
        }
        else
            throw new Asn1MissingRequiredException (_b, labels[3]);

        if (_ocspValues.disabled)
            throw new Asn1MissingRequiredException (_b, labels[3]);

        // The optional element is a context-specific constructed [0]; if the next tag differs,
        // responseBytes stays null.
        if (_c.matchElemTag ((short)128, (short)32, 0, _l, true)) {

            int _bpos = _b.getByteCount ();
            responseBytes = new ResponseBytes ();
            // Passing true makes ResponseBytes read its own SEQUENCE header inside the [0]
            // wrapper.
            responseBytes.decode (_b, true, _l.value);
            // If the [0] tag declared 20 bytes but ResponseBytes consumed 18, 18 != 20 and
            // decoding fails rather than silently misaligning the next read.
            if ((_b.getByteCount () - _bpos) != _l.value && _l.value != -9999)
                throw new Asn1InvalidLengthException ();
        }

        // Bytes left whose tag is one of this sequence's two element tags mean an element was
        // repeated or out of order; any other trailing tag is left unread without error.
        if (!_c.expired ()) {
            Asn1Tag _tag = _b.peekTag ();
            if (_tag.equals ((short)0, (short)0, 10) ||
                _tag.equals ((short)128, (short)32, 0))
                throw new Asn1SeqOrderException ();
        }
    } /* decode() */

    /**
     * The result is the total number of bytes written, headers included.
     */
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception
    {
        boolean b = explicit;
        int _enclen = 0;
        int _seqlen;

        if (responseBytes != null) {
            _seqlen = responseBytes.encode (_b, true);
            _enclen += _seqlen + _b.encodeTagAndLength (
                (short)128, (short)32, 0, _seqlen);
        } // if


        if (responseStatus != null) {
            _enclen += responseStatus.encode (_b, true);
        } // if

        else throw new Asn1MissingRequiredException (labels[4]);

        if (_ocspValues.disabled)
            throw new Asn1MissingRequiredException (labels[4]);

        if (b) {

            // For example a 3-byte status plus a [0] element of 10 content bytes and a 2-byte
            // header gives 15, and a 2-byte SEQUENCE header makes 17.
            _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
        } // if

        return _enclen;
    } // encode()


   public void print(java.io.PrintStream _out, String _varName, int _level)
   {
        indent (_out, _level);
        _out.println (_varName + labels[1]);
 
        try {
                if (responseStatus != null)
                responseStatus.print (_out, labels[0], _level + 1);
        } catch (Asn1MissingRequiredException asn1_me) {
            throw asn1_me;
        } // catch (Asn1MissingRequiredException asn1_me)
        try {
                if (responseBytes != null)
                responseBytes.print (_out, labels[2], _level + 1);
        } catch (Asn1MissingRequiredException asn1_me) {
            throw asn1_me;
        } // catch (Asn1MissingRequiredException asn1_me)

        indent (_out, _level);
        _out.println ("");
    } // print()

}
