// Stand-in for the e-signature library's signature context: its configuration, and what CMSSigProviderUtil reads.
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public abstract class Context {

    private Config mConfig;

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config aConfig) {
        mConfig = aConfig;
    }

    /** The content to sign, or null. */
    public abstract Signable getData();

    public abstract ValidationInfoResolver getValidationInfoResolver();

    /** The time to validate at, or null for now. */
    public abstract Calendar getValidationTime();

    public abstract boolean isValidationTimeSigningTime();

    public abstract boolean isPAdES();
}
