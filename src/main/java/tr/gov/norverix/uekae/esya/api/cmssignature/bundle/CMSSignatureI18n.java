/*
 * Loads a resource bundle of localized messages once, when the class is initialized, and formats
 * its entries on request. The static block builds the bundle name, looks the bundle up for the
 * locale reported by I18nSettings, and registers a LocaleChangeListener with I18nSettings. getMsg
 * then reads the pattern stored under an enum constant's name and fills its placeholders through
 * MessageFormat.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

public class CMSSignatureI18n {
    static String bundleName;
    static ResourceBundle bundle;
    static {
        char c[] = "".toCharArray();
        int i = 0;
        // XOR-decode the stored name in place with a five-byte key
        while (i < c.length)
        {
            int key;
            // The key depends only on the position modulo 5. For example, index 7 gives 7 % 5 = 2
            // and so key 84, and index 10 gives 0 and so key 23.
            switch(i % 5)
            {
            case 0:
                key = 23;
                break;
            case 1:
                key = 107;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 117;
                break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }

        bundleName = (new String(c)).intern();
        
        // The lookup runs during class initialization, so a missing bundle makes getBundle throw
        // MissingResourceException and the class fails to initialize.
        bundle = ResourceBundle.getBundle(bundleName, I18nSettings.getLocale());

        I18nSettings.addLocaleSetListener(new LocaleChangeListener());
    }

    /**
     * The key is aKey.name(), so the bundle needs an entry spelled exactly like the constant, or
     * getString throws MissingResourceException. Arguments fill {0}, {1} and so on in order, so a
     * pattern "Bad {0}" with arglar ["x"] gives "Bad x".
     */
    public static String getMsg(Enum<E_KEYS> aKey, String... arglar) {
        String aKeyStr = aKey.name();

        MessageFormat formatter = new MessageFormat("");
        formatter.applyPattern(bundle.getString(aKeyStr));
        String output = formatter.format(arglar);
        return output;
    }
}
