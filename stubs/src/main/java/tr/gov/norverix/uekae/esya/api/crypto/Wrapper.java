// Stand-in for the e-signature library's key wrapper.
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface Wrapper {

    void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    byte[] wrap(Key aKey) throws CryptoException;
}
