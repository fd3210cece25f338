// Stand-in for the e-signature library's unchecked exception for failed cryptographic operations.
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class CryptoRuntimeException extends RuntimeException {

    public CryptoRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
