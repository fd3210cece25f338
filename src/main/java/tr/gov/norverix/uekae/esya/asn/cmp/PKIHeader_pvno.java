/*
 * Represents a version number as a plain ASN.1 INTEGER: encoding and decoding come unchanged from
 * Asn1Integer, and the class adds only two named values and a print format.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import java.io.PrintStream;

public class PKIHeader_pvno extends com.objsys.asn1j.runtime.Asn1Integer {
    static private final long serialVersionUID = 55L;
    /**
     * Named values only; the long constructor and decoding accept any number, so a held value need
     * not match either constant.
     */
    static public final int cmp1999 = 1;
    static public final int cmp2000 = 2;
    static private final String printLabel;

    public PKIHeader_pvno() {
    }

    public PKIHeader_pvno(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        indent(out, indent);
        // Prints a single line after indent pads it to the given level: varName, then the label
        // from the static initializer, then the integer's text.
        out.println(varName + printLabel + toString());
    }

    // XOR-decodes an obfuscated string literal
    static private String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // printLabel is final and assigned here, so it is ready before any print call.
        printLabel = decryptString("");
        setKey(KeyConstants.KeyMaterial);
    }
}
