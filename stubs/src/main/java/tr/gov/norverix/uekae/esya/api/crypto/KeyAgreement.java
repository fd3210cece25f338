// Stand-in for the e-signature library's key agreement engine.
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface KeyAgreement {

    void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    /** The agreed secret as a key of aAlg. */
    SecretKey generateKey(Key aKey, Algorithm aAlg) throws CryptoException;
}
