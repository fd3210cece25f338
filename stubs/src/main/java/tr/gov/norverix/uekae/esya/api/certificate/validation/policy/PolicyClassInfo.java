// Stand-in for the e-signature library's certificate validation: a finder or checker a policy names, with its parameters.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

public class PolicyClassInfo {

    private final String mClassName;
    private final PolicyParameters mParameters;

    public PolicyClassInfo(String aClassName, PolicyParameters aParameters) {
        mClassName = aClassName;
        mParameters = aParameters;
    }

    public String getClassName() {
        return mClassName;
    }

    public PolicyParameters getParameters() {
        return mParameters;
    }
}
