// Stand-in for the e-signature library's listener that reloads the CMS signature messages when the locale is set.
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.util.Locale;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

class LocaleChangeListener implements I18nSettings.LocaleSetListener {

    @Override
    public void localeSet(Locale aLocale) {
        CMSSignatureI18n.bundle = ResourceBundle.getBundle(CMSSignatureI18n.bundleName, aLocale);
    }
}
