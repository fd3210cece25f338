// Stand-in for the e-signature library's PKCS#11 constants of its algorithms.
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class ConstantsUtil {

    private static final DigestAlg[] DIGESTS =
        {DigestAlg.SHA1, DigestAlg.SHA224, DigestAlg.SHA256, DigestAlg.SHA384, DigestAlg.SHA512};
    private static final long[] HASH_MECHANISMS = {PKCS11Constants.CKM_SHA_1, PKCS11Constants.CKM_SHA224,
        PKCS11Constants.CKM_SHA256, PKCS11Constants.CKM_SHA384, PKCS11Constants.CKM_SHA512};
    private static final long[] MGFS = {PKCS11Constants.CKG_MGF1_SHA1, PKCS11Constants.CKG_MGF1_SHA224,
        PKCS11Constants.CKG_MGF1_SHA256, PKCS11Constants.CKG_MGF1_SHA384, PKCS11Constants.CKG_MGF1_SHA512};

    private ConstantsUtil() {
    }

    /** The CKM_ mechanism of a digest named "SHA-256" or "SHA256". */
    public static long convertHashAlgToPKCS11Constant(String aDigestName) throws ESYAException {
        DigestAlg alg = DigestAlg.fromName(aDigestName);
        for (int i = 0; i < DIGESTS.length; i++) {
            if (DIGESTS[i] == alg) return HASH_MECHANISMS[i];
        }
        throw new ESYAException("PKCS#11 kar\u015f\u0131l\u0131\u011f\u0131 olmayan \u00f6zet algoritmas\u0131: " + aDigestName);
    }

    /** The CKG_MGF1_ function over the digest of a CKM_ hash mechanism. */
    public static long getMGFAlgorithm(long aHashMechanism) throws ESYAException {
        for (int i = 0; i < HASH_MECHANISMS.length; i++) {
            if (HASH_MECHANISMS[i] == aHashMechanism) return MGFS[i];
        }
        throw new ESYAException("MGF1 kar\u015f\u0131l\u0131\u011f\u0131 olmayan mekanizma: " + aHashMechanism);
    }
}
