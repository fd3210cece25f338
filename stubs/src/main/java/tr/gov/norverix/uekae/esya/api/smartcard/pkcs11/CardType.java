// Stand-in for the e-signature library's card types: each names the PKCS#11 library of its cards,
// which smartcard-config.xml sets through applyCardTypeConfig.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.CardTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.AkisOps;

public class CardType {

    public static final CardType AKIS = new CardType("AKIS", "akisp11", new CardTemplate(new AkisOps()));

    private static final List<CardType> TYPES = Arrays.asList(AKIS);

    private final String name;
    private final CardTemplate cardTemplate;
    private String libName;

    private CardType(String aName, String aLibName, CardTemplate aCardTemplate) {
        name = aName;
        libName = aLibName;
        cardTemplate = aCardTemplate;
    }

    public static List<CardType> values() {
        return TYPES;
    }

    /** Takes the library of each configured card type. */
    public static void applyCardTypeConfig(List<CardTypeConfig> aConfigs) {
        for (CardTypeConfig config : aConfigs) {
            for (CardType type : TYPES) {
                if (type.name.equals(config.getName())) {
                    type.libName = config.getLib();
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getLibName() {
        return libName;
    }

    public CardTemplate getCardTemplate() {
        return cardTemplate;
    }

    @Override
    public String toString() {
        return name;
    }
}
