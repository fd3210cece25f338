// Stand-in for the e-signature library's certificate validation: parameters of the checks against an issuer.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

public class IssuerCheckParameters {

    private long mCertificateOrder = -1L;

    public long getCertificateOrder() {
        return mCertificateOrder;
    }

    public void setCertificateOrder(long aCertificateOrder) {
        mCertificateOrder = aCertificateOrder;
    }
}
