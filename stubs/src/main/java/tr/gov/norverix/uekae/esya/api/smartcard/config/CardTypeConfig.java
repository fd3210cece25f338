// Stand-in for the e-signature library's card type settings, as read from smartcard-config.xml.
package tr.gov.norverix.uekae.esya.api.smartcard.config;

public class CardTypeConfig {

    private final String name;
    /** The card's PKCS#11 library: a name the system resolves or a path. */
    private String lib;

    public CardTypeConfig(String aName, String aLib) {
        name = aName;
        lib = aLib;
    }

    public String getName() {
        return name;
    }

    public String getLib() {
        return lib;
    }

    @Override
    public String toString() {
        return name + " -> " + lib;
    }
}
