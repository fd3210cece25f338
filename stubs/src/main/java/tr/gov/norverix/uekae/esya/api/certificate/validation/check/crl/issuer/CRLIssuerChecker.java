// Stand-in for the e-signature library's certificate validation: base of the checks of a CRL against its issuer.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

public abstract class CRLIssuerChecker extends Checker {

    public PathValidationResult check(IssuerCheckParameters aParameters, ECRL aCRL, ECertificate aIssuerCertificate,
                                      CRLStatusInfo aCRLStatusInfo) {
        return _check(aParameters, aCRL, aIssuerCertificate, aCRLStatusInfo);
    }

    protected abstract PathValidationResult _check(IssuerCheckParameters aParameters, ECRL aCRL,
                                                   ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo);
}
