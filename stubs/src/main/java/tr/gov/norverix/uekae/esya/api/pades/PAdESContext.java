// Stand-in for the e-signature library's PAdES signature context: a configuration, no content or validation data.
package tr.gov.norverix.uekae.esya.api.pades;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signable;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class PAdESContext extends Context {

    private final ValidationInfoResolver mResolver = new ValidationInfoResolver();

    public Signable getData() {
        return null;
    }

    public ValidationInfoResolver getValidationInfoResolver() {
        return mResolver;
    }

    public Calendar getValidationTime() {
        return null;
    }

    public boolean isValidationTimeSigningTime() {
        return false;
    }

    public boolean isPAdES() {
        return true;
    }
}
