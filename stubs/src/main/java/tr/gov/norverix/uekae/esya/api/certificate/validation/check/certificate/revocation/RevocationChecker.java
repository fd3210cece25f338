// Stand-in for the e-signature library's certificate validation: base of the revocation checks of a certificate.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class RevocationChecker extends Checker {

    public RevokeCheckStatus check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
        throws ESYAException {
        return _check(aIssuerCertificate, aCertificateStatusInfo);
    }

    protected abstract RevokeCheckStatus _check(ECertificate aIssuerCertificate,
                                                CertificateStatusInfo aCertificateStatusInfo) throws ESYAException;

    /** Records the check's status on the certificate's revocation details and returns aResult. */
    protected RevokeCheckStatus result(CertificateStatusInfo aInfo, CheckStatus aStatus, RevokeCheckStatus aResult) {
        aInfo.addRevocationCheckDetail(this, aStatus, aResult);
        return aResult;
    }
}
