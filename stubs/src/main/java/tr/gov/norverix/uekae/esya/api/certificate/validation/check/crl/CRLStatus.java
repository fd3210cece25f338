// Stand-in for the e-signature library's certificate validation: the outcome for a CRL.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

public enum CRLStatus {
    NOT_CHECKED, VALID, CRL_INVALID, ISSUING_CERTIFICATE_INVALID
}
