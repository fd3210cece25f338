// Stand-in for the e-signature library's algorithm names (JCA names).
package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Algorithms {

    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";

    private Algorithms() {
    }

    /** The length in bytes of the named digest's output. */
    public static int getLengthofDigestAlg(String aDigestName) {
        try {
            return MessageDigest.getInstance(aDigestName).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(aDigestName, e);
        }
    }
}
