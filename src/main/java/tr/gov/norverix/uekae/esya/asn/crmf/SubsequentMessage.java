/*
 * An INTEGER type with two named values, encrCert and challengeResp, which inherits BER encoding
 * and decoding from Asn1Integer. print writes the variable name, a separator string built once in
 * the static block, and the value.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {
    private static final long serialVersionUID = (long)55;

    /**
     * Only names: any long passed to the constructor is stored unchanged.
     */
    public static final int encrCert = 0;
    public static final int challengeResp = 1;

    public SubsequentMessage() {}

    public SubsequentMessage(long value_) {
        super(value_);
    }

    /**
     * Writes the name, separator and value on one line at the given indent level.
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
            // The key is chosen by position modulo 5; for example, index 6 gives 6 % 5 = 1, so key
            // 34.
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 20;
                    break;
            }
            // XOR with the same key reverses itself, so one pass restores each character.
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern makes equal strings share the pooled instance.
        return new String(chars).intern();
    }
}
