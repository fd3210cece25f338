// Stand-in for the e-signature library's cipher engine.
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public abstract class Cipher {

    public abstract void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void reset() throws CryptoException;

    /** Processes a block; returns the output ready so far (may be empty or null). */
    public abstract byte[] process(byte[] aBlock) throws CryptoException;

    public abstract int getBlockSize();

    public abstract boolean isEncryptor();

    /** Processes the last block and returns the rest of the output. */
    public abstract byte[] doFinal(byte[] aLastBlock) throws CryptoException;

    public abstract CipherAlg getCipherAlgorithm();
}
