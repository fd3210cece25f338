// Stand-in for the e-signature library's locale setting of its message bundles.
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.Locale;

public class I18nSettings {

    /** Told the new locale when it is set. */
    public interface LocaleSetListener {
        void localeSet(Locale aLocale);
    }

    private I18nSettings() {
    }

    /** The JVM's default locale: nothing here sets another. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** Nothing to tell: the locale is not set here. */
    public static void addLocaleSetListener(LocaleSetListener aListener) {
    }
}
