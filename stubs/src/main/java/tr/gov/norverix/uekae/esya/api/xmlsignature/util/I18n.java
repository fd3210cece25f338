// Stand-in for the e-signature library's message lookup of XML signatures: no message bundle ships, so a
// message is its key with its arguments.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

public class I18n {

    public static String translate(String aKey, Object... aArgs) {
        return tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n.translate(aKey, aArgs);
    }
}
