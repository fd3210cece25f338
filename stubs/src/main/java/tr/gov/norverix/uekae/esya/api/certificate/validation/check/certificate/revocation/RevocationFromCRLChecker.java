// Stand-in for the e-signature library's certificate validation: the revocation status from the certificate's CRLs.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.PathValidationRecord;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Checks each CRL the finders find for the certificate (issuer among the certificates above it in its
 * path) and reads the valid one published last.
 */
public class RevocationFromCRLChecker extends RevocationChecker {

    public enum RevocationFromCRLCheckStatus implements CheckStatus {
        CERTIFICATE_VALID("The certificate is not in the CRL"),
        CERTIFICATE_REVOKED("The certificate is in the CRL"),
        CRL_NOT_FOUND("No CRL was found for the certificate"),
        NO_VALID_CRL("No valid CRL was found for the certificate");

        private final String mText;

        RevocationFromCRLCheckStatus(String aText) {
            mText = aText;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) {
        ECertificate certificate = aCertificateStatusInfo.getCertificate();
        List<ECRL> crls = mParentSystem.getFindSystem().findCRLs(certificate);
        if (crls.isEmpty())
            return result(aCertificateStatusInfo, RevocationFromCRLCheckStatus.CRL_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);

        // the CRL's issuer is one of the certificates above this one in its path
        List<ECertificate> issuers = new ArrayList<>();
        issuers.add(aIssuerCertificate);
        List<PathValidationRecord> history = aCertificateStatusInfo.getValidationHistory();
        if (!history.isEmpty()) {
            List<ECertificate> path = history.get(history.size() - 1).getPath();
            issuers.addAll(path.subList(1, path.size()));
        }
        ECRL latest = null;
        for (ECRL crl : crls) {
            if (!crl.getIssuer().equals(certificate.getCRLIssuer())) continue;
            CRLStatusInfo crlInfo = new CRLController().check(mParentSystem, crl, issuers);
            aCertificateStatusInfo.addCRLInfo(crlInfo);
            if (crlInfo.getCRLStatus() == CRLStatus.VALID
                && (latest == null || crl.getThisUpdate().after(latest.getThisUpdate()))) latest = crl;
        }
        if (latest == null)
            return result(aCertificateStatusInfo, RevocationFromCRLCheckStatus.NO_VALID_CRL, RevokeCheckStatus.CANT_CHECK);

        ERevokedCertificateElement entry = latest.getRevokedCertificate(certificate.getSerialNumber());
        if (entry != null && !entry.getRevocationDate().after(mParentSystem.getBaseValidationTime())) {
            RevocationStatusInfo revocation = new RevocationStatusInfo();
            revocation.setRevocationDate(entry.getRevocationDate().getTime());
            revocation.setRevocationCause(entry.getCRLReason());
            aCertificateStatusInfo.setRevocationInfo(revocation);
            return result(aCertificateStatusInfo, RevocationFromCRLCheckStatus.CERTIFICATE_REVOKED, RevokeCheckStatus.REVOKED);
        }
        return result(aCertificateStatusInfo, RevocationFromCRLCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
    }
}
