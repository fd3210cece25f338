// Stand-in for the e-signature library's message lookup: no message bundle ships, so a message is its key
// with its arguments.
package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils;

import java.util.Arrays;

public class I18n {

    public static String translate(String aKey, Object... aArgs) {
        return aArgs.length == 0 ? aKey : aKey + " " + Arrays.toString(aArgs);
    }
}
