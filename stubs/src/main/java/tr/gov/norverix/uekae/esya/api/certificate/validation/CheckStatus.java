// Stand-in for the e-signature library's certificate validation: the outcome of one check, with its text.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

public interface CheckStatus {
    String getText();
}
