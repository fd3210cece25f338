/*
 * Carries a status code as a plain ASN.1 INTEGER: encoding and decoding are inherited unchanged
 * from Asn1Integer, and the class adds seven named codes and a one-line print format. The print
 * label is fixed once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import java.io.PrintStream;

public class PKIStatus extends com.objsys.asn1j.runtime.Asn1Integer {
    static private final long serialVersionUID = 55L;
    /**
     * Codes run from 0 to 6 with no gaps. Neither the long constructor nor the inherited decoding
     * checks a value against them, so a decoded 9 is kept as is.
     */
    static public final int accepted = 0;
    static public final int grantedWithMods = 1;
    static public final int rejection = 2;
    static public final int waiting = 3;
    static public final int revocationWarning = 4;
    static public final int revocationNotification = 5;
    static public final int keyUpdateWarning = 6;
    static private final String printLabel;

    public PKIStatus() {
    }

    public PKIStatus(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        indent(out, indent);
        // One line after indentation: varName, the label, then the integer's text, so a status of
        // 2 ends the line with "2".
        out.println(varName + printLabel + toString());
    }

    // XOR-decodes an obfuscated string literal
    static private String decryptString(String s) {
        // The key for each character depends on its position modulo 5. For example, position 7
        // takes the case-2 key and position 10 the case-0 key.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the JVM's shared instance, so equal results from separate calls are the
        // same object.
        return new String(chars).intern();
    }

    static {
        // printLabel is final and assigned here, before any print call can read it.
        printLabel = decryptString("");
        setKey(KeyConstants.KeyMaterial);
    }
}
