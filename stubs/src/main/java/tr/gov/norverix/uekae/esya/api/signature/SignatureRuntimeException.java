// Stand-in for the e-signature library's unchecked signature exception.
package tr.gov.norverix.uekae.esya.api.signature;

public class SignatureRuntimeException extends RuntimeException {

    public SignatureRuntimeException(String aMessage) {
        super(aMessage);
    }
}
