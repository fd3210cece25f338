// Stand-in for the e-signature library's APDU-level card access, which needs the card maker's own
// driver: none is here, so no terminal supports it and the program takes the PKCS#11 path.
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class APDUSmartCard implements BaseSmartCard {

    public static boolean isSupported(String aTerminalName) {
        return false;
    }

    public void openSession(CardTerminal aTerminal) throws SmartCardException {
        throw unsupported();
    }

    @Override
    public void openSession(long aSlot) throws SmartCardException {
        throw unsupported();
    }

    @Override
    public List<byte[]> getSignatureCertificates() throws SmartCardException {
        throw unsupported();
    }

    @Override
    public void login(String aPin) throws SmartCardException {
        throw unsupported();
    }

    @Override
    public BaseSigner getSigner(X509Certificate aCertificate, String aSigningAlg) throws SmartCardException {
        throw unsupported();
    }

    @Override
    public void logout() throws SmartCardException {
        throw unsupported();
    }

    private static SmartCardException unsupported() {
        return new SmartCardException("APDU eri\u015fimi yok");
    }
}
