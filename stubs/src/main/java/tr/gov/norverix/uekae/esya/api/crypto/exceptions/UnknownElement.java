// Stand-in for the e-signature library's exception for an algorithm that no provider knows.
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class UnknownElement extends CryptoException {

    public UnknownElement(String message, Throwable cause) {
        super(message, cause);
    }
}
