/*
 * A PrintableString limited to between 1 and 256 characters: decode checks the length after the
 * base decode, and encode checks it before writing. Constraint messages come from a two-entry
 * static array set up by the static initializer, which also calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString
{
    public CommonName() {
    }

    public CommonName(String value) {
        super(value);
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        super.decode(asn1BerDecodeBuffer, explicit, implicitLength);
        // The check runs after super.decode, so getLength() reflects the decoded text. A length of
        // 0 or 257 fails, while lengths 1 and 256 pass.
        if(!(getLength() >= 1 && getLength() <= 256))
            throw new Asn1ConsVioException(strings[1], getLength());
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
            throws Asn1Exception {
        // The check runs before super.encode, so nothing is written for an out-of-range value.
        if(!(getLength() >= 1 && getLength() <= 256))
            throw new Asn1ConsVioException(strings[0], getLength());
        return super.encode(asn1BerEncodeBuffer, explicit);
    }

    private static final long serialVersionUID = 55L;
    private static final String[] strings;
    // decodes the XOR-masked message strings, then registers the runtime key
    static{
        String[] decoded = new String[2];
        int i = 0;
        String s = "";
        // The loop makes two passes. The default branch fills slot 0 and sets step to 0. Then case
        // 0 fills slot 1, publishes the array, calls setKey and leaves the loop.
        int step = -1;
        decodeLoop:
        while(true)
        {
            char[] c = s.toCharArray();
            int n = c.length;
            for (int j = 0; n > j; j++)
            {
                switch(j % 5)
                {
                    case 0:
                        c[j] = (char)(c[j] ^ 0x63);
                        break;
                    case 1:
                        c[j] = (char)(c[j] ^ 0x6D);
                        break;
                    case 2:
                        c[j] = (char)(c[j] ^ 0x2E);
                        break;
                    case 3:
                        c[j] = (char)(c[j] ^ 0x5B);
                        break;
                    default:
                        c[j] = (char)(c[j] ^ 0x65);
                        break;
                }
            }
            String decodedString = new String(c);
            decodedString = decodedString.intern();
            switch(step)
            {
                case 0:
                    decoded[i] = decodedString;
                    strings = decoded;
                    setKey(KeyHolder.KEY);
                    break decodeLoop;
                default:
                    decoded[i] = decodedString;
                    i = 1;
                    s = "";
                    step = 0;
                    break;
            }
        }
    }
}
