// Stand-in for the e-signature library's exception for a wrong argument to a cryptographic operation.
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class ArgErrorException extends CryptoException {

    public ArgErrorException(String message) {
        super(message);
    }
}
