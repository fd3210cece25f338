// Stand-in for the e-signature library's result of one check on a CMS signer.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

public class CheckerResult {

    private String mCheckerName;
    private String mCheckResult;
    private Types.CheckerResult_Status mResultStatus;

    public CheckerResult() {
    }

    public CheckerResult(String aCheckerName, String aCheckResult, boolean aSuccess) {
        mCheckerName = aCheckerName;
        mCheckResult = aCheckResult;
        mResultStatus = aSuccess ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.FAIL;
    }

    public String getCheckResult() {
        return mCheckResult;
    }

    public Types.CheckerResult_Status getResultStatus() {
        return mResultStatus;
    }

    @Override
    public String toString() {
        return mCheckerName + ": " + mResultStatus + " " + mCheckResult;
    }
}
