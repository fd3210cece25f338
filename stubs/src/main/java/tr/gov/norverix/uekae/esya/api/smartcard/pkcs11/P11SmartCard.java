// Stand-in for the e-signature library's PKCS#11 smart card of a card type.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.List;

import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public class P11SmartCard implements BaseSmartCard {

    private final SmartCard smartCard;

    public P11SmartCard(CardType aCardType) throws IOException, PKCS11Exception {
        smartCard = new SmartCard(aCardType);
    }

    public SmartCard getSmartCard() {
        return smartCard;
    }

    @Override
    public void openSession(long aSlot) throws PKCS11Exception {
        smartCard.openSession(aSlot);
    }

    @Override
    public List<byte[]> getSignatureCertificates() throws SmartCardException {
        return smartCard.getSignatureCertificates();
    }

    @Override
    public void login(String aPin) throws SmartCardException {
        smartCard.login(aPin);
    }

    @Override
    public BaseSigner getSigner(X509Certificate aCertificate, String aSigningAlg) throws SmartCardException {
        return smartCard.getSigner(aCertificate, aSigningAlg);
    }

    @Override
    public void logout() throws SmartCardException {
        smartCard.logout();
    }
}
