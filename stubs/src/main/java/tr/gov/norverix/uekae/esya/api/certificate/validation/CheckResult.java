// Stand-in for the e-signature library's certificate validation: the record of one check that ran.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

public class CheckResult {

    private final String mCheckText;
    private final String mResultText;
    private final CheckStatus mResultObject;
    private final boolean mSuccessful;

    public CheckResult(String aCheckText, String aResultText, CheckStatus aResultObject, boolean aSuccessful) {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mResultObject = aResultObject;
        mSuccessful = aSuccessful;
    }

    public String getCheckText() {
        return mCheckText;
    }

    public String getResultText() {
        return mResultText;
    }

    public CheckStatus getResultObject() {
        return mResultObject;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        return mCheckText + ": " + mResultText;
    }
}
