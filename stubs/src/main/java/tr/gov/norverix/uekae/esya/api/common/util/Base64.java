// Stand-in for the e-signature library's base64 helper, over the JDK's (decoding ignores line breaks).
package tr.gov.norverix.uekae.esya.api.common.util;

public class Base64 {

    public static String encode(byte[] aData) {
        return java.util.Base64.getEncoder().encodeToString(aData);
    }

    public static byte[] decode(String aText) {
        return java.util.Base64.getMimeDecoder().decode(aText);
    }
}
