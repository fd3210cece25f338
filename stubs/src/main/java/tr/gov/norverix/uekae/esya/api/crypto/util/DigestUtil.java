// Stand-in for the e-signature library's digest helpers, handing on to the JDK's MessageDigest.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class DigestUtil {

    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) throws CryptoException {
        return newDigest(aDigestAlg).digest(aData);
    }

    public static byte[] digestStream(DigestAlg aDigestAlg, InputStream aStream) throws CryptoException, IOException {
        MessageDigest md = newDigest(aDigestAlg);
        byte[] buffer = new byte[8192];
        for (int n; (n = aStream.read(buffer)) > 0; )
            md.update(buffer, 0, n);
        return md.digest();
    }

    private static MessageDigest newDigest(DigestAlg aDigestAlg) throws CryptoException {
        try {
            return MessageDigest.getInstance(aDigestAlg.getName());
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
