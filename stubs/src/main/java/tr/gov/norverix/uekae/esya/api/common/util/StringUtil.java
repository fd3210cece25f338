// Stand-in for the e-signature library's string helpers.
package tr.gov.norverix.uekae.esya.api.common.util;

public class StringUtil {

    private StringUtil() {
    }

    /** The bytes as upper-case hexadecimal text, two digits a byte. */
    public static String toString(byte[] aBytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : aBytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
