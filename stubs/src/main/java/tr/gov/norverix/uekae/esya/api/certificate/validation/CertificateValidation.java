// Stand-in for the e-signature library's certificate validation entry: path to a trusted root, then each certificate's checks.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.CertificateSignatureChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Builds the path from the certificate up to a trusted root, then checks each certificate from the root
 * down: its own fields, and below the root also against its issuer and for revocation.
 */
public class CertificateValidation {

    private static final int MAX_PATH_LENGTH = 10;

    private CertificateValidation() {
    }

    public static ValidationSystem createValidationSystem(ValidationPolicy aPolicy) throws CertificateValidationException {
        return new ValidationSystem(aPolicy);
    }

    public static CertificateStatusInfo validateCertificate(ValidationSystem aVS, ECertificate aCert)
        throws CertificateValidationException {
        List<ECertificate> path = buildPath(aVS.getFindSystem(), aCert);
        if (!aVS.getFindSystem().isTrusted(path.get(path.size() - 1))) {
            CertificateStatusInfo info = newInfo(aVS, path, 0);
            aVS.getCheckSystem().checkCertificate(info);
            info.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return info;
        }
        CertificateStatusInfo issuerInfo = null;
        for (int i = path.size() - 1; i >= 0; i--) {
            CertificateStatusInfo info = newInfo(aVS, path, i);
            info.setSigningCertificateInfo(issuerInfo);
            info.setCertificateStatus(check(aVS.getCheckSystem(), info, issuerInfo));
            issuerInfo = info;
        }
        return issuerInfo;
    }

    /** The certificate's status: the first failure of its own checks, its issuer checks, its revocation and its issuer. */
    private static CertificateStatus check(CheckSystem aChecks, CertificateStatusInfo aInfo, CertificateStatusInfo aIssuerInfo) {
        PathValidationResult own = aChecks.checkCertificate(aInfo);
        CertificateStatus status = own == PathValidationResult.SUCCESS ? CertificateStatus.VALID
            : own == PathValidationResult.CERTIFICATE_EXPIRED ? CertificateStatus.CERTIFICATE_EXPIRED
            : CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE;
        if (aIssuerInfo == null) return status;
        ECertificate issuer = aIssuerInfo.getCertificate();
        if (aChecks.checkIssuer(issuer, aInfo) != PathValidationResult.SUCCESS && status == CertificateStatus.VALID)
            status = CertificateStatus.ISSUER_CHECK_FAILURE;
        RevokeCheckStatus revocation = aChecks.checkRevocation(issuer, aInfo);
        if (status == CertificateStatus.VALID && revocation != RevokeCheckStatus.NOT_REVOKED)
            status = revocation == RevokeCheckStatus.REVOKED ? CertificateStatus.REVOKED : CertificateStatus.REVOCATION_CHECK_FAILURE;
        if (status == CertificateStatus.VALID && aIssuerInfo.getCertificateStatus() != CertificateStatus.VALID)
            status = CertificateStatus.PATH_VALIDATION_FAILURE;
        return status;
    }

    private static CertificateStatusInfo newInfo(ValidationSystem aVS, List<ECertificate> aPath, int aIndex) {
        CertificateStatusInfo info = new CertificateStatusInfo(aPath.get(aIndex), aVS.getBaseValidationTime());
        info.addPathValidationRecord(new PathValidationRecord(aPath.subList(aIndex, aPath.size())));
        return info;
    }

    /** From aCert up, each time the first candidate issuer whose key verifies the certificate, until a trusted one. */
    private static List<ECertificate> buildPath(FindSystem aFind, ECertificate aCert) {
        List<ECertificate> path = new ArrayList<>();
        path.add(aCert);
        ECertificate current = aCert;
        while (!aFind.isTrusted(current) && path.size() < MAX_PATH_LENGTH) {
            ECertificate next = null;
            for (ECertificate candidate : aFind.findIssuerCertificates(current)) {
                if (!path.contains(candidate) && CertificateSignatureChecker.verifies(current, candidate)) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) break;
            path.add(next);
            current = next;
        }
        return path;
    }
}
