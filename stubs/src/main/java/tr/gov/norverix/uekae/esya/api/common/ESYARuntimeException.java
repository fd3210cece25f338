// Stand-in for the e-signature library's unchecked exception.
package tr.gov.norverix.uekae.esya.api.common;

public class ESYARuntimeException extends RuntimeException {

    public ESYARuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
