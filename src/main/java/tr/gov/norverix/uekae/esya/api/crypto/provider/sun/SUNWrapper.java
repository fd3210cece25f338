/*
 * Adapts a JCA Cipher to the library's Wrapper interface for wrapping or unwrapping secret keys
 * with a single algorithm. The constructor fixes the direction through wrapMode and looks up the
 * Cipher, init puts it in WRAP_MODE or UNWRAP_MODE with the key, and wrap, unwrap or process then
 * do the work. The static fallback flag, also read by SUNVerifier, decides whether a Cipher from
 * an explicit provider is kept or replaced by the default-provider lookup.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.Key;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class SUNWrapper
    implements Wrapper 
{
    private Cipher cipher;
    private Algorithm algorithm;
    /**
     * Fixed at construction; it chooses both the Cipher mode in init and the branch taken in
     * process.
     */
    private boolean wrapMode;

    // when set, the default provider is also tried after a given provider
    public static boolean fallback = false;

    // messages are kept encoded and decoded once when the class is loaded
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Same position-keyed XOR scheme as in SUNVerifier, with its own five values.
     */
    private static String decode(String aEncoded)
    {
        char[] chars = aEncoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 61; break;
                case 1: key = 67; break;
                case 2: key = 110; break;
                case 3: key = 28; break;
                default: key = 59; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SUNWrapper(Algorithm aWrapAlg, boolean aWrapMode)
    throws CryptoException{
        this(aWrapAlg, null, aWrapMode);
    }

    /**
     * The algorithm and mode are stored before the lookup; a failed lookup adds the cause's
     * message to the CryptoException text.
     */
    public SUNWrapper(Algorithm aWrapAlg, Provider aProvider, boolean aWrapMode)
    throws CryptoException{
        algorithm = aWrapAlg;
        wrapMode = aWrapMode;   
        try{
            if(aProvider!=null){
                cipher = Cipher.getInstance(algorithm.getName(), aProvider);
                if (fallback == false) return;
            }
            cipher = Cipher.getInstance(algorithm.getName());
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[3] + ex.getMessage(), ex);}
    }

    /**
     * Must precede wrap, unwrap or process. Calling wrap on an unwrap-mode instance makes Cipher
     * throw, which surfaces as a CryptoException.
     */
    public void init(Key aKey)
    throws CryptoException{
        try{
            int mode = -1;
            mode = wrapMode ? Cipher.WRAP_MODE : Cipher.UNWRAP_MODE;
            cipher.init(mode,aKey);
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[0],ex);}
    }

    public void init(Key aKey, AlgorithmParams aParams)
    throws CryptoException{
        try{
            int mode = -1;
            mode = wrapMode ? Cipher.WRAP_MODE : Cipher.UNWRAP_MODE;
            cipher.init(mode,aKey,aParams);
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[5],ex);}
    }

    public byte[] wrap(Key aKey)
    throws CryptoException{
        try{
            return cipher.wrap(aKey);
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[4],ex);}
    }

    public Key unwrap(byte[] aData)
    throws CryptoException{
        try{
            // The recovered key is typed SECRET_KEY and labelled with the wrapping algorithm's own
            // name, not the name of the key that was wrapped.
            return cipher.unwrap(aData, algorithm.getName(), Cipher.SECRET_KEY);
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[1],ex);}
    }

    /**
     * aKeyTemplate is ignored; the result is the same as unwrap(aData).
     */
    public Key unwrap(byte[] aData,Object aKeyTemplate)
    throws CryptoException{
        return unwrap(aData);
    }

    /**
     * Works on raw key bytes: in wrap mode the bytes become a SecretKeySpec named after the wrap
     * algorithm and are wrapped; otherwise they are unwrapped and the key's encoded bytes
     * returned. Empty input makes SecretKeySpec throw, which becomes a CryptoException.
     */
    public byte[] process(byte[] aKey)
    throws CryptoException {
        try{
            if(wrapMode) {
                SecretKeySpec key = new SecretKeySpec(aKey,algorithm.getName());
                return cipher.wrap(key);
            }
            else{
                Key key = cipher.unwrap(aKey, algorithm.getName(), Cipher.SECRET_KEY);
                return key.getEncoded();
            }
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[2],ex);}
    }

    public boolean isWrapper(){
        return wrapMode;
    }
}
