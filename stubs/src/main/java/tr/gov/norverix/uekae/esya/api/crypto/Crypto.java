// Stand-in for the e-signature library's factory of cryptographic engines: the JCA's (SUN* classes), BouncyCastle's for RSA-OAEP beyond SHA-1.
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Provider;

import javax.crypto.SecretKeyFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNCipher;
import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNProviderUtil;
import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNWrapper;

public class Crypto {

    private static Provider bouncyCastle;

    private Crypto() {
    }

    public static BufferedCipher getEncryptor(CipherAlg aCipherAlg) throws CryptoException {
        return new BufferedCipher(new SUNCipher(aCipherAlg, providerFor(SUNProviderUtil.getTransformName(aCipherAlg)), true));
    }

    public static BufferedCipher getDecryptor(CipherAlg aCipherAlg) throws CryptoException {
        return new BufferedCipher(new SUNCipher(aCipherAlg, providerFor(SUNProviderUtil.getTransformName(aCipherAlg)), false));
    }

    /** A wrapper in wrap mode. */
    public static Wrapper getWrapper(WrapAlg aWrapAlg) throws CryptoException {
        return new SUNWrapper(aWrapAlg, providerFor(aWrapAlg.getName()), true);
    }

    /** Derives keys with PBKDF2, HMAC over the spec's digest. */
    public static KeyFactory getKeyFactory() {
        return aKeySpec -> {
            String name = "PBKDF2WithHmac" + aKeySpec.getDigestAlg().getName().replace("-", "");
            try {
                return SecretKeyFactory.getInstance(name).generateSecret(aKeySpec);
            }
            catch (Exception e) {
                throw new CryptoException("Anahtar \u00fcretilemedi: " + name, e);
            }
        };
    }

    /** BouncyCastle for OAEP with a digest other than SHA-1, none (the JCA's choice) otherwise. */
    private static synchronized Provider providerFor(String aTransformation) {
        String name = aTransformation.toUpperCase();
        if (!name.contains("OAEPWITH") || name.contains("OAEPWITHSHA-1AND") || name.contains("OAEPWITHSHA1AND")) {
            return null;
        }
        if (bouncyCastle == null) bouncyCastle = new BouncyCastleProvider();
        return bouncyCastle;
    }
}
