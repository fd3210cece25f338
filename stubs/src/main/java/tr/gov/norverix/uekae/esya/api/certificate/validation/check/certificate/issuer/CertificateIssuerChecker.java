// Stand-in for the e-signature library's certificate validation: base of the checks of a certificate against its issuer.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public abstract class CertificateIssuerChecker extends Checker {

    public PathValidationResult check(IssuerCheckParameters aParameters, ECertificate aIssuerCertificate,
                                      CertificateStatusInfo aCertStatusInfo) {
        return _check(aParameters, aIssuerCertificate, aCertStatusInfo);
    }

    protected abstract PathValidationResult _check(IssuerCheckParameters aParameters, ECertificate aIssuerCertificate,
                                                   CertificateStatusInfo aCertStatusInfo);
}
