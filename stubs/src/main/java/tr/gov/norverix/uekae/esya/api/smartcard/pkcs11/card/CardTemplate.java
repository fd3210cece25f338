// Stand-in for the e-signature library's card template: what a card type's cards can do.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.AkisOps;

public class CardTemplate {

    private final AkisOps ops;

    public CardTemplate(AkisOps aOps) {
        ops = aOps;
    }

    public AkisOps getPKCS11Ops() {
        return ops;
    }
}
