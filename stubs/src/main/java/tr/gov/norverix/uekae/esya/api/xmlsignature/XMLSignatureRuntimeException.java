// Stand-in for the e-signature library's unchecked XML signature error.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public class XMLSignatureRuntimeException extends RuntimeException {

    public XMLSignatureRuntimeException(String aMessage) {
        super(aMessage);
    }

    public XMLSignatureRuntimeException(Throwable aCause, String aMessage) {
        super(aMessage, aCause);
    }
}
