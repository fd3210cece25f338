// Stand-in for the e-signature library's certificate validation error: a policy that cannot be set up.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertificateValidationException extends ESYAException {

    public CertificateValidationException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
