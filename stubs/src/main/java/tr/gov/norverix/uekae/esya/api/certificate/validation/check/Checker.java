// Stand-in for the e-signature library's certificate validation: base of all checkers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyParameters;

public abstract class Checker {

    // Leftovers of the library's obfuscation: opaque predicates that finders test or flip; each keeps its
    // default, the normal path.
    public static boolean flowFlag, switchFlag;

    protected ValidationSystem mParentSystem;
    protected PolicyParameters mCheckParams;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setCheckParameters(PolicyParameters aCheckParams) {
        mCheckParams = aCheckParams;
    }

    /** The name of the check, for the results it records. */
    public String getCheckText() {
        return getClass().getSimpleName();
    }
}
