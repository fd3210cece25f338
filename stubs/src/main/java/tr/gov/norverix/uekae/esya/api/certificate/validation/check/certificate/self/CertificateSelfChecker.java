// Stand-in for the e-signature library's certificate validation: base of the checks of a certificate's own fields.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public abstract class CertificateSelfChecker extends Checker {

    public PathValidationResult check(CertificateStatusInfo aCertStatusInfo) {
        return _check(aCertStatusInfo);
    }

    protected abstract PathValidationResult _check(CertificateStatusInfo aCertStatusInfo);
}
