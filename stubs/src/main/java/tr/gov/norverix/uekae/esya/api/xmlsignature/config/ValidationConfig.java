// Stand-in for the e-signature library's validation settings of XML signatures.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public class ValidationConfig {

    private CertValidationPolicies mCertValidationPolicies;
    private boolean mForceStrictReferences;

    public CertValidationPolicies getCertValidationPolicies() {
        return mCertValidationPolicies;
    }

    public void setCertValidationPolicies(CertValidationPolicies aPolicies) {
        mCertValidationPolicies = aPolicies;
    }

    /** True: references to validation data that do not match it make a signature invalid, not only warned. */
    public boolean isForceStrictReferences() {
        return mForceStrictReferences;
    }

    void setForceStrictReferences(boolean aValue) {
        mForceStrictReferences = aValue;
    }

    /** No grace period is waited for. */
    public int getGracePeriodInSeconds() {
        return 0;
    }

    public int getLastRevocationPeriodInSeconds() {
        return 0;
    }
}
