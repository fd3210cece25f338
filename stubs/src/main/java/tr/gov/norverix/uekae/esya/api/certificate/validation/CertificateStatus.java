// Stand-in for the e-signature library's certificate validation: the outcome for a certificate.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

public enum CertificateStatus {
    VALID("The certificate is valid"),
    NOT_CHECKED("The certificate was not checked"),
    NO_TRUSTED_CERT_FOUND("No path to a trusted root certificate was found"),
    CERTIFICATE_EXPIRED("The certificate is not valid at the validation time"),
    CERTIFICATE_SELF_CHECK_FAILURE("The certificate failed a check of its own fields"),
    ISSUER_CHECK_FAILURE("The certificate failed a check against its issuer"),
    REVOKED("The certificate is revoked"),
    REVOCATION_CHECK_FAILURE("The revocation status of the certificate could not be found"),
    PATH_VALIDATION_FAILURE("A certificate above it in the path is not valid");

    private final String mText;

    CertificateStatus(String aText) {
        mText = aText;
    }

    public String getText() {
        return mText;
    }
}
