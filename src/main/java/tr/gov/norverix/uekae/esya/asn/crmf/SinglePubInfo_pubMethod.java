/*
 * An INTEGER type for the publication method of SinglePubInfo, which inherits BER encoding and
 * decoding from Asn1Integer and names four known values as constants. print writes the variable
 * name, a separator string built once in the static block, and the value.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SinglePubInfo_pubMethod extends Asn1Integer {
    private static final long serialVersionUID = (long)55;

    /**
     * These constants are only names: the constructor accepts any long without checking it.
     */
    public static final int dontCare = 0;
    public static final int x500 = 1;
    public static final int web = 2;
    public static final int ldap = 3;

    public SinglePubInfo_pubMethod() {}

    public SinglePubInfo_pubMethod(long value_) {
        super(value_);
    }

    /**
     * Prints on one line at the given indent level, using the inherited toString for the value.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println(_varName + nameValueSeparator + toString());
    }

    private static final String nameValueSeparator;
    static {
        nameValueSeparator = unscramble("");
        setKey(SigningKeys.KeyMaterial);
    }

    // Reverses the XOR scrambling of the embedded string.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with period 5; for example, index 4 falls to the default case, key
            // 93.
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 93;
                    break;
            }
            // Each character is XORed with its position's key, and the same step undoes itself.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
