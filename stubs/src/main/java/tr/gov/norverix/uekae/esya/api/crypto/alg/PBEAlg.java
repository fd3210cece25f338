// Stand-in for the e-signature library's password-based cipher algorithm: a cipher keyed from a password.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public class PBEAlg extends CipherAlg {

    private final CipherAlg cipherAlg;

    public PBEAlg(CipherAlg aCipherAlg) {
        super(aCipherAlg.getName(), aCipherAlg.getMode(), aCipherAlg.getPadding());
        cipherAlg = aCipherAlg;
    }

    public CipherAlg getCipherAlg() {
        return cipherAlg;
    }
}
