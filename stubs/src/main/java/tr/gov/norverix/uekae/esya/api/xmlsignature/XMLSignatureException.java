// Stand-in for the e-signature library's XML signature error: a message key with its arguments. A signature
// error, not an ESYAException: XadesSigner catches the two apart.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

public class XMLSignatureException extends SignatureException {

    public XMLSignatureException(String aKey, Object... aArgs) {
        this(null, aKey, aArgs);
    }

    /** A Throwable among aArgs becomes the cause when aCause is null. */
    public XMLSignatureException(Throwable aCause, String aKey, Object... aArgs) {
        super(aKey + (aArgs.length == 0 ? "" : " " + Arrays.toString(aArgs)),
                aCause != null ? aCause : Arrays.stream(aArgs).filter(a -> a instanceof Throwable)
                        .map(a -> (Throwable) a).findFirst().orElse(null));
    }
}
