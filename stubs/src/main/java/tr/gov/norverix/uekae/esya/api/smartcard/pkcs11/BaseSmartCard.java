// Stand-in for the e-signature library's smart card: a session on a card, its certificates, login and signing.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.security.cert.X509Certificate;
import java.util.List;

import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public interface BaseSmartCard {

    void openSession(long aSlot) throws SmartCardException, PKCS11Exception;

    /** The encoded certificates on the card that can sign. */
    List<byte[]> getSignatureCertificates() throws SmartCardException;

    void login(String aPin) throws SmartCardException, LoginException;

    BaseSigner getSigner(X509Certificate aCertificate, String aSigningAlg) throws SmartCardException;

    void logout() throws SmartCardException;
}
