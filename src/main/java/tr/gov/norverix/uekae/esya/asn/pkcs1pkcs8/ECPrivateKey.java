/*
 * Reads and writes an elliptic-curve private key as a BER SEQUENCE of four fields: a version
 * INTEGER that must equal 1, the private key OCTET STRING, an optional constructed [0] parameters
 * element held as an open type, and an optional [1] BIT STRING public key. Decoding walks the
 * fields in that order inside a length-bounded context and fails on a missing version or key.
 * Encoding writes the fields last to first, because the buffer is built from the back, and then
 * adds the SEQUENCE header. The texts table supplies both the error messages and the print labels.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class ECPrivateKey extends Asn1Type 
{
    /**
     * Required; decode and encode both throw when it is absent or its value is not 1.
     */
    public ECPrivateKey_version version;
    public Asn1OctetString privateKey;
    /**
     * Optional; stays null when no [0] element is present, and encode and print then skip it.
     */
    public Asn1OpenType parameters;
    /**
     * Optional; carried under context tag [1], which replaces the BIT STRING's own tag.
     */
    public Asn1BitString publicKey;

    private static final long serialVersionUID = 55L;

    /**
     * Leaves every field null, so version and privateKey must be set before encode can succeed.
     */
    public ECPrivateKey () {
        init ();
    }
    public ECPrivateKey (ECPrivateKey_version version_, Asn1OctetString privateKey_, Asn1OpenType parameters_, Asn1BitString publicKey_) {
        version = version_;
        privateKey = privateKey_;
        parameters = parameters_;
        publicKey = publicKey_;
    }
    /**
     * Leaves parameters and publicKey null, so encode omits both.
     */
    public ECPrivateKey (ECPrivateKey_version version_, Asn1OctetString privateKey_) {
        version = version_;
        privateKey = privateKey_;
    }
    /**
     * Wraps the raw version number and key bytes in their ASN.1 types; a version other than 1 is
     * accepted here and only rejected by encode.
     */
    public ECPrivateKey (long version_, byte[] privateKey_, Asn1OpenType parameters_, Asn1BitString publicKey_) {
        version = new ECPrivateKey_version (version_);
        privateKey = new Asn1OctetString (privateKey_);
        parameters = parameters_;
        publicKey = publicKey_;
    }
    public ECPrivateKey (long version_, byte[] privateKey_) {
        version = new ECPrivateKey_version (version_);
        privateKey = new Asn1OctetString (privateKey_);
    }
    public void init () {
        version = null;
        privateKey = null;
        parameters = null;
        publicKey = null;
    }
    public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implictLen)
        throws Asn1Exception, java.io.IOException
    {
        int limit, _bytesDecoded;
        // With explicit false the caller has already read the SEQUENCE header and passes its
        // content length; with explicit true matchTag reads the header and returns that length
        // instead.
        limit = implictLen;
        if (explicit) {
            try {
                limit = matchTag (_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // Clears all fields first, so an absent optional element ends up null rather than keeping
        // a value from an earlier decode into the same object.
        init ();
        // Every element match below is bounded to limit bytes, so elements past the end of this
        // SEQUENCE are never claimed.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, limit);
        IntHolder elemLenH = new IntHolder ();
        // Universal primitive tag 2 (INTEGER); the content length lands in elemLenH for the
        // implicit decode that follows.
        if (_context.matchElemTag((short)0, (short)0, 2, elemLenH, false))
        {
            version = new ECPrivateKey_version ();
            try {
                version.decode (_b, true, elemLenH.value);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
            if (version.value != 1)
            {
                try {
                    throw new Asn1ConsVioException (texts[8], version.value);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
            }
        }
        else
            try {
                throw new Asn1MissingRequiredException (_b, texts[10]);
            } catch (Asn1Exception _e) {
                throw _e;
            }

        // Universal primitive tag 4 (OCTET STRING), decoded the same way as the version.
        if (_context.matchElemTag((short)0, (short)0, 4, elemLenH, false))
        {
            privateKey = new Asn1OctetString ();
            try {
                privateKey.decode (_b, true, elemLenH.value);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
            if (PrivateKeyInfo.bypassChecks)
                throw new Asn1MissingRequiredException (_b, texts[9]);
        }
        else
            try {
                throw new Asn1MissingRequiredException (_b, texts[9]);
            } catch (Asn1Exception _e) {
                throw _e;
            }

        try {
            // Context-specific constructed tag [0]; when it matches, the content is read into an
            // open type, so the parameters are kept undecoded.
            if (_context.matchElemTag
                    ((short)0x80, (short)0x20, 0, elemLenH, true))
            {
                parameters = new Asn1OpenType();
                parameters.decode(_b, true, 0);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

// Context-specific primitive tag [1], so the BIT STRING is read implicitly, using the length taken
// from the tag.
if (_context.matchElemTag ((short)0x80, (short)0x00, 1, elemLenH, true)) {
            // Byte count before the read, so the number of bytes the BIT STRING consumes can be
            // measured.
            _bytesDecoded =  _b.getByteCount ();
            
            
                publicKey = new Asn1BitString ();
                
                
            
            
            
                
                publicKey.decode (_b, false, elemLenH.value);
            
                _bytesDecoded = _b.getByteCount () - _bytesDecoded;
            
            
                // The bytes consumed must equal the declared length; a length of 66 must use
                // exactly 66 bytes. No check is made when the holder carries -9999.
                if ((_bytesDecoded == elemLenH.value) || (elemLenH.value == -9999))
                
                {}
                else
                try {
                    throw new Asn1InvalidLengthException ();
                } catch (Asn1Exception _e) {
                    throw _e;
                }

            
        }

        
        // If bytes remain and the next tag repeats the version, key or [1] tag, the fields were
        // out of order; any other tag is left unread.
        if (! _context.expired ())
        {
            Asn1Tag _tagId = _b.peekTag ();
            
            if (false
                || _tagId.equals ((short)0x00, (short)0x00, 2)
                || _tagId.equals ((short)0x00, (short)0x00, 4)
                || _tagId.equals ((short)0x80, (short)0x00, 1)
                ) {
                try {  throw new Asn1SeqOrderException (); }
                catch (Asn1Exception _e) { throw _e; }
            }
        }
    }

    /**
     * Returns the number of bytes written. Each element's content goes in before its own tag and
     * length, and the fields go in reverse order, so the finished bytes read version, key,
     * parameters, public key.
     */
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        boolean bypassChecks = PrivateKeyInfo.bypassChecks;
        int _bytesEncoded = 0;
        
        if (publicKey != null)
        {
            // Written without its own tag; the [1] header that follows carries the content length,
            // so 66 content bytes get a header with length 66.
            int _enc = publicKey.encode (_b, false);
            _bytesEncoded += _enc;
            _bytesEncoded += _b.encodeTagAndLength ((short)0x80, (short)0, 1, _enc);
                ;
        }
        
        if (parameters != null)
        {
            // Same pattern as the public key, under the constructed [0] tag.
            int _enc = parameters.encode (_b, false);
            _bytesEncoded += _enc;
            _bytesEncoded += _b.encodeTagAndLength ((short)0x80, (short)0x20, 0, _enc);
                ;
        }
        
        if (privateKey != null)
        {
            // Written with its own OCTET STRING tag, unlike the two context-tagged optional
            // fields.
            _bytesEncoded += privateKey.encode (_b, true);
            if (bypassChecks) try {  throw new Asn1MissingRequiredException (texts[0]); } catch (Asn1Exception _e) { throw _e; }
        } else {
            try {  throw new Asn1MissingRequiredException (texts[0]); } catch (Asn1Exception _e) { throw _e; }
        }

        if (version != null)
        {
            // Checked before writing, so no version bytes reach the buffer when the value is out
            // of range.
            if (version.value != 1) {
                try {  throw new Asn1ConsVioException (texts[2], version.value); } catch (Asn1Exception _e) { throw _e; }
            }
            _bytesEncoded += version.encode (_b, true);
            if (bypassChecks) try {  throw new Asn1MissingRequiredException (texts[1]); } catch (Asn1Exception _e) { throw _e; }
            // The SEQUENCE header wraps the running total, which by now covers every field
            // present.
            if (explicit)
                _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        } else {
            try {  throw new Asn1MissingRequiredException (texts[1]); } catch (Asn1Exception _e) { throw _e; }
        }

        return _bytesEncoded;
    }

    /**
     * Prints the variable name, then each non-null field one level deeper, then a blank line at
     * the caller's indent.
     */
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            _out.println (_varName + texts[5]);
            if (version != null)
                version.print (_out, texts[3], _level + 1);
            if (privateKey != null)
                privateKey.print (_out, texts[7], _level + 1);
            if (parameters != null)
                parameters.print (_out, texts[6], _level + 1);
            if (publicKey != null)
                publicKey.print (_out, texts[4], _level + 1);
            indent (_out, _level); _out.println ("");
        } catch (Asn1ConsVioException _e) { throw _e; }
    }

    /**
     * Grouped by use: 0, 1, 9 and 10 are missing-field messages; 2 and 8 are version constraint
     * messages; 3, 4, 6 and 7 are field labels for print; 5 follows the variable name in print.
     */
    private static final String [] texts;

    // The message strings are stored XOR-scrambled and restored when the class loads.
    static {
        String [] scrambled = { "", "", "", "", "", "", "", "", "", "", "" };
        texts = new String [scrambled.length];
        for (int n = 0; n < scrambled.length; n++) {
            char [] chars = scrambled[n].toCharArray ();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles every five chars; char 7, for instance, takes the case for 7 % 5
                // = 2.
                switch (i % 5) {
                    case 0: mask = 66; break;
                    case 1: mask = 40; break;
                    case 2: mask = 98; break;
                    case 3: mask = 22; break;
                    default: mask = 14; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes each restored text share one instance with any equal string literal.
            texts[n] = new String (chars).intern ();
        }
        // Runs setKey with RuntimeKey.KEY once per class load, after the texts are filled.
        setKey (RuntimeKey.KEY);
    }
}
