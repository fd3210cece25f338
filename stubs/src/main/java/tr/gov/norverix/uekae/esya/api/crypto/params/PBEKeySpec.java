// Stand-in for the e-signature library's password-based key spec: a JCE PBEKeySpec plus the digest of PBKDF2's HMAC.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {

    private final DigestAlg digestAlg;

    /** aKeyLength in bits; aDigestAlg is the digest of PBKDF2's HMAC. */
    public PBEKeySpec(char[] aPassword, byte[] aSalt, int aIterationCount, int aKeyLength, DigestAlg aDigestAlg) {
        super(aPassword, aSalt, aIterationCount, aKeyLength);
        digestAlg = aDigestAlg;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }
}
