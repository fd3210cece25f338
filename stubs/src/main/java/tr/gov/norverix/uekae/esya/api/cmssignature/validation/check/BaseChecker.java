// Stand-in for the e-signature library's base of the checks on a CMS signer; check fails: SignedDataValidation checks.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

public abstract class BaseChecker {

    // Leftover of the library's obfuscation: an opaque predicate that the code flips; default value.
    public static boolean toggleFlag;

    protected Map<String, Object> mParameters;

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    /** The stand-in's SignedDataValidation does the checks on a signer (time stamps among them). */
    public boolean check(Signer aSigner, CheckerResult aResult) {
        throw new UnsupportedOperationException(getClass().getSimpleName()
                + ": the stand-in's SignedDataValidation does this check");
    }
}
