// Stand-in for the e-signature library's certificate validation: the outcome of a revocation check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

public enum RevokeCheckStatus {
    NOT_REVOKED, REVOKED, CANT_CHECK
}
