// Stand-in for the e-signature library's error for an algorithm or data it does not handle.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public class UnsupportedOperationException extends XMLSignatureException {

    public UnsupportedOperationException(String aKey, Object aWhat) {
        super(aKey, aWhat);
    }
}
