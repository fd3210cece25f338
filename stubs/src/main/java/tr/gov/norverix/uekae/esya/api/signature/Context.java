// Stand-in for the e-signature library's signature context: the members CMSSigProviderUtil reads, abstract.
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public abstract class Context {

    public abstract Config getConfig();

    /** The content to sign, or null. */
    public abstract Signable getData();

    public abstract ValidationInfoResolver getValidationInfoResolver();

    /** The time to validate at, or null for now. */
    public abstract Calendar getValidationTime();

    public abstract boolean isValidationTimeSigningTime();

    public abstract boolean isPAdES();
}
