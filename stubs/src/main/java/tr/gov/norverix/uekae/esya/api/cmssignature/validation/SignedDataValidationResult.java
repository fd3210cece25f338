// Stand-in for the e-signature library's validation result of a CMS signed data: one result per signer.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;

public class SignedDataValidationResult {

    private final List<SignatureValidationResult> mResults = new ArrayList<>();

    void addSignatureValidationResult(SignatureValidationResult aResult) {
        mResults.add(aResult);
    }

    public List<SignatureValidationResult> getSDValidationResults() {
        return mResults;
    }

    public SignedData_Status getSDStatus() {
        for (SignatureValidationResult r : mResults)
            if (!r.isValidWithCounterSigners())
                return SignedData_Status.NOT_ALL_VALID;
        return mResults.isEmpty() ? SignedData_Status.NOT_ALL_VALID : SignedData_Status.ALL_VALID;
    }

    public String getDescription() {
        StringBuilder sb = new StringBuilder(getSDStatus().name());
        for (int i = 0; i < mResults.size(); i++)
            sb.append("\nsigner ").append(i).append(": ").append(mResults.get(i).getCheckResult()).append(" ")
                    .append(mResults.get(i).getCheckMessage());
        return sb.toString();
    }
}
