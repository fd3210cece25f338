// Stand-in for the e-signature library's certificate validation: the issuer's certificate is a CA certificate.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import java.security.cert.X509Certificate;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateIssuerCAChecker extends CertificateIssuerChecker {

    public enum IssuerCACheckStatus implements CheckStatus {
        ISSUER_IS_CA("The issuer certificate is a CA certificate"),
        ISSUER_NOT_CA("The issuer certificate is not a CA certificate that may sign certificates");

        private final String mText;

        IssuerCACheckStatus(String aText) {
            mText = aText;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aParameters, ECertificate aIssuerCertificate,
                                          CertificateStatusInfo aCertStatusInfo) {
        X509Certificate issuer = aIssuerCertificate.asX509Certificate();
        boolean[] keyUsage = issuer.getKeyUsage();
        boolean ca = issuer.getBasicConstraints() >= 0 && (keyUsage == null || keyUsage[5]);
        aCertStatusInfo.addDetail(this, ca ? IssuerCACheckStatus.ISSUER_IS_CA : IssuerCACheckStatus.ISSUER_NOT_CA, ca);
        return ca ? PathValidationResult.SUCCESS : PathValidationResult.CERTIFICATE_ISSUER_NOT_CA;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SERTIFIKA_SM_KONTROLU);
    }
}
