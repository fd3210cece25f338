// Stand-in for the e-signature library's certificate validation: base of the checks of a CRL's own fields.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

public abstract class CRLSelfChecker extends Checker {

    public PathValidationResult check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
        return _check(aCRL, aCRLStatusInfo);
    }

    protected abstract PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo);
}
