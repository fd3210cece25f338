// Stand-in for the e-signature library's certificate validation: the result of a check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

public enum PathValidationResult {
    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    CERTIFICATE_SIGNATURE_FAILURE,
    CERTIFICATE_ISSUER_NOT_CA,
    CRL_EXPIRED,
    CRL_EXTENSIONS_CONTROL_FAILURE,
    CRL_NAME_CONTROL_FAILURE,
    CRL_SIGNATURE_CONTROL_FAILURE,
    OCSP_RESPONSESTATUS_CONTROL_FAILURE,
    OCSP_RESPONSEDATE_INVALID,
    OCSP_SIGNATURE_CONTROL_FAILURE
}
