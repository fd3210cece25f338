// Stand-in for the e-signature library's entry to signature containers: reads a container of a format.
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.pades.PAdESContainer;

public class SignatureFactory {

    private SignatureFactory() {
    }

    /** The container in aStream (for PAdES, a PDF document), to be signed with aContext's configuration. */
    public static SignatureContainer readContainer(SignatureFormat aFormat, InputStream aStream, Context aContext)
            throws SignatureException {
        try {
            return new PAdESContainer(aStream.readAllBytes(), aContext);
        } catch (IOException e) {
            throw new SignatureException("cannot read the " + aFormat + " container: " + e.getMessage(), e);
        }
    }
}
