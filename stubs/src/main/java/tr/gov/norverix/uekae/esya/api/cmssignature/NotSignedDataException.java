// Stand-in for the e-signature library's exception for bytes that are not CMS signed data.
package tr.gov.norverix.uekae.esya.api.cmssignature;

public class NotSignedDataException extends CMSSignatureException {

    public NotSignedDataException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
