// Stand-in for the e-signature library's encryption scheme on a card: the PKCS#11 mechanism and the work around it.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public interface IEncryptionScheme {

    /** Sets encryption (true) or decryption (false). */
    void init(boolean aEncrypt);

    /** The data for the card (encryption) or from it (decryption), padded or unpadded as the mechanism needs. */
    byte[] getResult(byte[] aData) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] finalize(byte[] aData);
}
