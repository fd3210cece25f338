// Stand-in for the e-signature library's certificate validation: base of all finders.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyParameters;

public abstract class Finder {

    protected PolicyParameters mParameters = new PolicyParameters();
    protected ValidationSystem mParentSystem;

    public PolicyParameters getParameters() {
        return mParameters;
    }

    public void setParameters(PolicyParameters aParameters) {
        mParameters = aParameters;
    }

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }
}
