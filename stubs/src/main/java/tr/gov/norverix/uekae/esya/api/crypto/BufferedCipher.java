// Stand-in for the e-signature library's buffered cipher: collects a cipher's output until doFinal.
package tr.gov.norverix.uekae.esya.api.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class BufferedCipher {

    private final Cipher cipher;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public BufferedCipher(Cipher aCipher) {
        cipher = aCipher;
    }

    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        output.reset();
        cipher.init(aKey, aParams);
    }

    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        output.reset();
        cipher.init(aKey, aParams);
    }

    /** Processes aLength bytes of aData; the output is kept until doFinal. */
    public void process(byte[] aData, int aOffset, int aLength) throws CryptoException {
        write(cipher.process(Arrays.copyOfRange(aData, aOffset, aOffset + aLength)));
    }

    /** Processes aData (null for none) and returns all the output since init or the last doFinal. */
    public byte[] doFinal(byte[] aData) throws CryptoException {
        write(cipher.doFinal(aData == null ? new byte[0] : aData));
        byte[] result = output.toByteArray();
        output.reset();
        return result;
    }

    private void write(byte[] aBytes) {
        if (aBytes != null) output.write(aBytes, 0, aBytes.length);
    }
}
