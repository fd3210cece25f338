// Stand-in for the e-signature library's key helpers.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class KeyUtil {

    // leftover of the library's obfuscation, read by CipherUtil
    public static int oneShot;

    private static final String[] KEY_ALGORITHMS = {"RSA", "EC", "DSA"};

    private KeyUtil() {
    }

    /** The public key of a SubjectPublicKeyInfo: RSA, EC or DSA. */
    public static PublicKey decodePublicKey(ESubjectPublicKeyInfo aKeyInfo) throws CryptoException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(aKeyInfo.getEncoded());
        Exception last = null;
        for (String algorithm : KEY_ALGORITHMS) {
            try {
                return KeyFactory.getInstance(algorithm).generatePublic(spec);
            }
            catch (Exception e) {
                last = e;
            }
        }
        throw new CryptoException("A\u00e7\u0131k anahtar \u00e7\u00f6z\u00fclemedi", last);
    }
}
