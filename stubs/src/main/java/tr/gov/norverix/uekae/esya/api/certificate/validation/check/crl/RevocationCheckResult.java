// Stand-in for the e-signature library's certificate validation: the record of one revocation check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;

public class RevocationCheckResult extends CheckResult {

    private final RevokeCheckStatus mRevokeCheckStatus;

    public RevocationCheckResult(String aCheckText, String aResultText, CheckStatus aResultObject,
                                 RevokeCheckStatus aRevokeCheckStatus) {
        super(aCheckText, aResultText, aResultObject, aRevokeCheckStatus == RevokeCheckStatus.NOT_REVOKED);
        mRevokeCheckStatus = aRevokeCheckStatus;
    }

    public RevokeCheckStatus getRevokeCheckStatus() {
        return mRevokeCheckStatus;
    }
}
