// Stand-in for the e-signature library's JCA names of its algorithms, for the SUN* classes.
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

public class SUNProviderUtil {

    private SUNProviderUtil() {
    }

    /** The JCA transformation, e.g. "AES/CBC/PKCS5Padding". */
    public static String getTransformName(CipherAlg aCipherAlg) {
        return aCipherAlg.getName() + "/" + aCipherAlg.getMode() + "/" + aCipherAlg.getPadding();
    }

    /** The JCA name of the cipher, also the algorithm of its keys, e.g. "AES". */
    public static String getCipherName(CipherAlg aCipherAlg) {
        return aCipherAlg.getName();
    }

    /** The transformation of the underlying cipher: the key is derived beforehand (a PBEKey). */
    public static String getPBEName(PBEAlg aPBEAlg) {
        return getTransformName(aPBEAlg.getCipherAlg());
    }

    public static String getSignatureName(SignatureAlg aSignatureAlg) {
        return aSignatureAlg.getName();
    }
}
