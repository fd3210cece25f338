// Stand-in for the e-signature library's validation result of one CMS signer.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class SignatureValidationResult {

    private final List<CheckerResult> mCheckerResults = new ArrayList<>();
    private final List<SignatureValidationResult> mCounterSigValidationResults = new ArrayList<>();
    private CertificateStatusInfo mCertStatusInfo;

    void addCheckerResult(CheckerResult aResult) {
        mCheckerResults.add(aResult);
    }

    void addCounterSigValidationResult(SignatureValidationResult aResult) {
        mCounterSigValidationResults.add(aResult);
    }

    /** The results of the counter-signers, in their order. */
    public List<SignatureValidationResult> getCounterSigValidationResults() {
        return mCounterSigValidationResults;
    }

    /** VALID when this signer and all its counter-signers, at every level, are. */
    boolean isValidWithCounterSigners() {
        for (SignatureValidationResult r : mCounterSigValidationResults)
            if (!r.isValidWithCounterSigners())
                return false;
        return getSignatureStatus() == Types.Signature_Status.VALID;
    }

    void setCertStatusInfo(CertificateStatusInfo aCertStatusInfo) {
        mCertStatusInfo = aCertStatusInfo;
    }

    public Types.Signature_Status getSignatureStatus() {
        for (CheckerResult r : mCheckerResults)
            if (r.getResultStatus() != Types.CheckerResult_Status.SUCCESS)
                return Types.Signature_Status.INVALID;
        return Types.Signature_Status.VALID;
    }

    /** The signature status, VALID or INVALID. */
    public String getCheckResult() {
        return getSignatureStatus().name();
    }

    /** Every check with its result. */
    public String getCheckMessage() {
        return mCheckerResults.stream().map(CheckerResult::toString).collect(Collectors.joining("; "));
    }

    public List<CheckerResult> getCheckerResults() {
        return mCheckerResults;
    }

    public CertificateStatusInfo getCertStatusInfo() {
        return mCertStatusInfo;
    }

    /** The same as getCertStatusInfo (EncapsulatedTimeStampValidator calls both). */
    public CertificateStatusInfo getCertificateStatusInfo() {
        return mCertStatusInfo;
    }
}
