// Stand-in for the e-signature library's key wrapping algorithm: wrapping with a cipher algorithm.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNProviderUtil;

public class WrapAlg implements Algorithm {

    private final CipherAlg cipherAlg;

    public WrapAlg(CipherAlg aCipherAlg) {
        cipherAlg = aCipherAlg;
    }

    /** The JCA transformation of the cipher, e.g. "RSA/ECB/PKCS1Padding". */
    @Override
    public String getName() {
        return SUNProviderUtil.getTransformName(cipherAlg);
    }
}
