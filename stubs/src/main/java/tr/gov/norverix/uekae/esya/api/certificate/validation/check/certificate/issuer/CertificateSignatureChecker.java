// Stand-in for the e-signature library's certificate validation: the certificate's issuer name and signature match its issuer.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.SignatureCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateSignatureChecker extends CertificateIssuerChecker {

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aParameters, ECertificate aIssuerCertificate,
                                          CertificateStatusInfo aCertStatusInfo) {
        ECertificate certificate = aCertStatusInfo.getCertificate();
        if (!certificate.getIssuer().equals(aIssuerCertificate.getSubject())) {
            aCertStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CERTIFICATE_SIGNATURE_FAILURE;
        }
        boolean valid = verifies(certificate, aIssuerCertificate);
        aCertStatusInfo.addDetail(this, valid ? SignatureCheckStatus.VALID_SIGNATURE : SignatureCheckStatus.INVALID_SIGNATURE, valid);
        return valid ? PathValidationResult.SUCCESS : PathValidationResult.CERTIFICATE_SIGNATURE_FAILURE;
    }

    /** True when the signature of aCertificate verifies with the public key of aIssuer. */
    public static boolean verifies(ECertificate aCertificate, ECertificate aIssuer) {
        try {
            aCertificate.asX509Certificate().verify(aIssuer.asX509Certificate().getPublicKey());
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SERTIFIKA_IMZA_KONTROLU);
    }
}
