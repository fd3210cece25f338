// Stand-in for the e-signature library's signature exception.
package tr.gov.norverix.uekae.esya.api.signature;

public class SignatureException extends Exception {

    public SignatureException(String aMessage) {
        super(aMessage);
    }

    public SignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
