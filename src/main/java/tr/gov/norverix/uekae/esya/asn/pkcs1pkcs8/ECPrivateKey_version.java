/*
 * Restricts an ASN.1 INTEGER to the single value 1, the only version the EC private key accepts.
 * Decoding reads the integer through the base class and then rejects any other value. Encoding
 * checks first and writes nothing on a mismatch. Its own texts table supplies the two error
 * messages and the print label.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

public class ECPrivateKey_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * The one permitted value, the same as the literal 1 checked in decode and encode.
     */
    public static final int ecPrivkeyVer1 = 1;
    public ECPrivateKey_version () {
        super ();
    }
    /**
     * Accepts any long; a value other than 1 only fails later, in encode.
     */
    public ECPrivateKey_version (long value_) {
        super (value_);
    }
    public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implictLen)
        throws Asn1Exception, java.io.IOException
    {
        try {
            // The value is known only after the base decode, so the check must follow it; by the
            // time it fails, the bytes have already been consumed.
            super.decode (_b, explicit, implictLen);
            if (value != 1) {
                throw new Asn1ConsVioException (texts[2], value);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _bytesEncoded = 0;
        try {
            // Checked before super.encode, so a bad value puts no bytes into the buffer.
            if (value != 1) {
                throw new Asn1ConsVioException (texts[0], value);
            }
            _bytesEncoded += super.encode (_b, explicit);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        return _bytesEncoded;
    }

    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // Prints one line: the name, the label in texts[1], then the integer as text.
        _out.println (_varName + texts[1] + toString ());
    }

    /**
     * texts[0] and texts[2] are the encode and decode constraint messages; texts[1] is the print
     * label.
     */
    private static final String [] texts;

    // The message strings are stored XOR-scrambled and restored when the class loads.
    static {
        String [] scrambled = { "", "", "" };
        texts = new String [scrambled.length];
        for (int n = 0; n < scrambled.length; n++) {
            char [] chars = scrambled[n].toCharArray ();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Same position-based mask cycle as the key class, but with its own five masks.
                switch (i % 5) {
                    case 0: mask = 42; break;
                    case 1: mask = 94; break;
                    case 2: mask = 23; break;
                    case 3: mask = 28; break;
                    default: mask = 91; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            texts[n] = new String (chars).intern ();
        }
        setKey (RuntimeKey.KEY);
    }
}
