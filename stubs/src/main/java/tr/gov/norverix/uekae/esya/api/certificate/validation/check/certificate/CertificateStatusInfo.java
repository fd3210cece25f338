// Stand-in for the e-signature library's certificate validation: the outcome for one certificate and why.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.PathValidationRecord;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

public class CertificateStatusInfo extends StatusInfo {

    private final ECertificate mCertificate;
    private final Calendar mValidationTime;
    private CertificateStatus mCertificateStatus = CertificateStatus.NOT_CHECKED;
    private final List<RevocationCheckResult> mRevocationCheckDetails = new ArrayList<>();
    private RevocationStatusInfo mRevocationInfo;
    private final List<CRLStatusInfo> mCRLInfoList = new ArrayList<>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfoList = new ArrayList<>();
    private final List<PathValidationRecord> mValidationHistory = new ArrayList<>();
    private CertificateStatusInfo mSigningCertificateInfo;

    public CertificateStatusInfo(ECertificate aCertificate, Calendar aValidationTime) {
        mCertificate = aCertificate;
        mValidationTime = aValidationTime;
    }

    public ECertificate getCertificate() {
        return mCertificate;
    }

    /** The time the certificate was validated at. */
    public Calendar getValidationTime() {
        return mValidationTime;
    }

    public CertificateStatus getCertificateStatus() {
        return mCertificateStatus;
    }

    public void setCertificateStatus(CertificateStatus aStatus) {
        mCertificateStatus = aStatus;
    }

    /** The status and, for a certificate that is not valid, why: the checks that failed (for a revocation
     *  check failure, also those of the CRLs and OCSP responses tried), the revocation, the issuer's failure. */
    public String getDetailedMessage() {
        StringBuilder message = new StringBuilder(mCertificateStatus.getText());
        if (mCertificateStatus == CertificateStatus.VALID) return message.toString();
        boolean revocationFailure = mCertificateStatus == CertificateStatus.REVOCATION_CHECK_FAILURE;
        appendFailures(message, getDetails());
        for (RevocationCheckResult result : mRevocationCheckDetails) {
            if (revocationFailure || result.getRevokeCheckStatus() == RevokeCheckStatus.REVOKED)
                message.append("; ").append(result);
        }
        if (revocationFailure) {
            for (CRLStatusInfo crl : mCRLInfoList) appendFailures(message, crl.getDetails());
            for (OCSPResponseStatusInfo ocsp : mOCSPResponseInfoList) appendFailures(message, ocsp.getDetails());
        }
        if (mRevocationInfo != null) message.append("; revoked at ").append(mRevocationInfo.getRevocationDate());
        if (mCertificateStatus == CertificateStatus.PATH_VALIDATION_FAILURE && mSigningCertificateInfo != null)
            message.append("; issuer ").append(mSigningCertificateInfo.getCertificate().getSubject().stringValue())
                   .append(": ").append(mSigningCertificateInfo.getDetailedMessage());
        return message.toString();
    }

    private static void appendFailures(StringBuilder aMessage, List<CheckResult> aResults) {
        for (CheckResult result : aResults) {
            if (!result.isSuccessful()) aMessage.append("; ").append(result);
        }
    }

    public List<RevocationCheckResult> getRevocationCheckDetails() {
        return mRevocationCheckDetails;
    }

    public void addRevocationCheckDetail(RevocationCheckResult aResult) {
        mRevocationCheckDetails.add(aResult);
    }

    public void addRevocationCheckDetail(Checker aChecker, CheckStatus aStatus, RevokeCheckStatus aRevokeStatus) {
        addRevocationCheckDetail(new RevocationCheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aRevokeStatus));
    }

    /** Where the certificate was found revoked; null when it was not. */
    public RevocationStatusInfo getRevocationInfo() {
        return mRevocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo aRevocationInfo) {
        mRevocationInfo = aRevocationInfo;
    }

    /** The CRLs the revocation checks looked at. */
    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfoList;
    }

    public void addCRLInfo(CRLStatusInfo aInfo) {
        mCRLInfoList.add(aInfo);
    }

    /** The OCSP responses the revocation checks looked at. */
    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPResponseInfoList;
    }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aInfo) {
        mOCSPResponseInfoList.add(aInfo);
    }

    public List<PathValidationRecord> getValidationHistory() {
        return mValidationHistory;
    }

    public void addPathValidationRecord(PathValidationRecord aRecord) {
        mValidationHistory.add(aRecord);
    }

    /** The outcome for the issuer certificate; null for a trusted root or when no path was found. */
    public CertificateStatusInfo getSigningCertificateInfo() {
        return mSigningCertificateInfo;
    }

    public void setSigningCertificateInfo(CertificateStatusInfo aInfo) {
        mSigningCertificateInfo = aInfo;
    }
}
