// Stand-in for the e-signature library's key factory.
package tr.gov.norverix.uekae.esya.api.crypto;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

public interface KeyFactory {

    /** The key that PBKDF2 derives from the spec's password (a javax.crypto.interfaces.PBEKey). */
    SecretKey generateSecretKey(PBEKeySpec aKeySpec) throws CryptoException;
}
