// Stand-in for the e-signature library's certificate validation: the CRL's signature verifies with its issuer's key.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.SignatureCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CRLSignatureChecker extends CRLIssuerChecker {

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aParameters, ECRL aCRL, ECertificate aIssuerCertificate,
                                          CRLStatusInfo aCRLStatusInfo) {
        boolean valid = aCRL.verifySignature(aIssuerCertificate);
        aCRLStatusInfo.addDetail(this, valid ? SignatureCheckStatus.VALID_SIGNATURE : SignatureCheckStatus.INVALID_SIGNATURE, valid);
        return valid ? PathValidationResult.SUCCESS : PathValidationResult.CRL_SIGNATURE_CONTROL_FAILURE;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SIL_IMZA_KONTROLU);
    }
}
