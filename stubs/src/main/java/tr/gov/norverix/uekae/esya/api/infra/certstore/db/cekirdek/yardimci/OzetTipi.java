// Stand-in for the e-signature library's digest kind of its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public enum OzetTipi {
    SHA1(DigestAlg.SHA1), SHA224(DigestAlg.SHA224), SHA256(DigestAlg.SHA256), SHA384(DigestAlg.SHA384),
    SHA512(DigestAlg.SHA512);

    private final DigestAlg mDigestAlg;

    OzetTipi(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    /** null for an algorithm the store does not know. */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        for (OzetTipi type : values())
            if (type.mDigestAlg == aDigestAlg)
                return type;
        return null;
    }

    public byte[] digest(byte[] aData) {
        try {
            return DigestUtil.digest(mDigestAlg, aData);
        } catch (CryptoException e) {
            throw new IllegalStateException(e);
        }
    }
}
