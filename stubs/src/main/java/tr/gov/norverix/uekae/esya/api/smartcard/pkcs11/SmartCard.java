// Stand-in for the e-signature library's PKCS#11 card: does the card work through its card type's
// PKCS#11 library (the JDK's PKCS#11 wrapper).
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public class SmartCard {

    /** PKCS#11 return values (the JDK's constants for them differ between its updates). */
    private static final long CKR_PIN_INCORRECT = 0xA0, CKR_PIN_LEN_RANGE = 0xA2, CKR_PIN_LOCKED = 0xA4,
            CKR_USER_ALREADY_LOGGED_IN = 0x100, CKR_USER_NOT_LOGGED_IN = 0x101;

    private final CardType cardType;
    private final PKCS11 pkcs11;
    private long session;

    public SmartCard(CardType aCardType) throws IOException, PKCS11Exception {
        cardType = aCardType;
        pkcs11 = SmartOp.getPKCS11(aCardType);
    }

    public CardType getCardType() {
        return cardType;
    }

    public PKCS11 getPKCS11() {
        return pkcs11;
    }

    public void openSession(long aSlot) throws PKCS11Exception {
        session = pkcs11.C_OpenSession(aSlot, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
    }

    /** The certificates on the token whose key usage allows signing (digital signature or non-repudiation). */
    public List<byte[]> getSignatureCertificates() throws SmartCardException {
        List<byte[]> certificates = new ArrayList<>();
        try {
            for (long object : findObjects(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE))) {
                byte[] encoded = attribute(object, CKA_VALUE);
                boolean[] keyUsage = ((X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(encoded))).getKeyUsage();
                if (keyUsage != null && (keyUsage[0] || keyUsage[1])) {
                    certificates.add(encoded);
                }
            }
        } catch (Exception e) {
            throw new SmartCardException("Kart sertifikalar\u0131 okunamad\u0131", e);
        }
        return certificates;
    }

    /** Logs in with the PIN; a login that stands from before is ended first, so that the PIN is always checked. */
    public void login(String aPin) throws SmartCardException {
        try {
            pkcs11.C_Login(session, CKU_USER, aPin.toCharArray());
        } catch (PKCS11Exception e) {
            if (e.getErrorCode() == CKR_USER_ALREADY_LOGGED_IN) {
                logout();
                login(aPin);
                return;
            }
            if (e.getErrorCode() == CKR_PIN_INCORRECT || e.getErrorCode() == CKR_PIN_LEN_RANGE
                    || e.getErrorCode() == CKR_PIN_LOCKED) {
                throw new LoginException("PIN hatal\u0131", e);
            }
            throw new SmartCardException("Karta giri\u015f yap\u0131lamad\u0131", e);
        }
    }

    public void logout() throws SmartCardException {
        try {
            pkcs11.C_Logout(session);
        } catch (PKCS11Exception e) {
            if (e.getErrorCode() != CKR_USER_NOT_LOGGED_IN) {
                throw new SmartCardException("Karttan \u00e7\u0131k\u0131\u015f yap\u0131lamad\u0131", e);
            }
        }
    }

    /** A signer with the private key whose id is the given certificate's id on the token. */
    public BaseSigner getSigner(X509Certificate aCertificate, String aSigningAlg) throws SmartCardException {
        // This stub signs only with RSA and SHA-256 and rejects any other algorithm, unlike the
        // library, whose card signer also takes other algorithms.
        if (!Algorithms.SIGNATURE_RSA_SHA256.equals(aSigningAlg)) {
            throw new SmartCardException("Desteklenmeyen imza algoritmas\u0131: " + aSigningAlg);
        }
        long key;
        try {
            long[] certificate = findObjects(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                    new CK_ATTRIBUTE(CKA_VALUE, aCertificate.getEncoded()));
            long[] keys = certificate.length == 0 ? certificate : findObjects(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                    new CK_ATTRIBUTE(CKA_ID, attribute(certificate[0], CKA_ID)));
            if (keys.length == 0) {
                throw new SmartCardException("Sertifikan\u0131n anahtar\u0131 kartta bulunamad\u0131");
            }
            key = keys[0];
        } catch (SmartCardException e) {
            throw e;
        } catch (Exception e) {
            throw new SmartCardException("Kart anahtar\u0131 okunamad\u0131", e);
        }
        return aData -> {
            synchronized (this) {
                try {
                    pkcs11.C_SignInit(session, new CK_MECHANISM(CKM_SHA256_RSA_PKCS), key);
                    return pkcs11.C_Sign(session, aData);
                } catch (PKCS11Exception e) {
                    throw new SmartCardException("Kartla imzalanamad\u0131", e);
                }
            }
        };
    }

    private long[] findObjects(CK_ATTRIBUTE... aTemplate) throws PKCS11Exception {
        pkcs11.C_FindObjectsInit(session, aTemplate);
        try {
            List<Long> found = new ArrayList<>();
            for (long[] batch = pkcs11.C_FindObjects(session, 16); batch.length > 0; batch = pkcs11.C_FindObjects(session, 16)) {
                Arrays.stream(batch).forEach(found::add);
            }
            return found.stream().mapToLong(Long::longValue).toArray();
        } finally {
            pkcs11.C_FindObjectsFinal(session);
        }
    }

    private byte[] attribute(long aObject, long aType) throws PKCS11Exception {
        CK_ATTRIBUTE[] template = {new CK_ATTRIBUTE(aType)};
        pkcs11.C_GetAttributeValue(session, aObject, template);
        return template[0].getByteArray();
    }
}
