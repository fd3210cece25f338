/*
 * Adapts a JCA Signature to the library's Verifier interface. The constructor picks a Signature
 * from an explicit provider or the default one, init binds a public key, update calls feed message
 * bytes, and verifySignature checks them. The verified flag and stored publicKey let reset skip
 * re-initialising after a verification, because a JCA Signature returns to its post-initVerify
 * state once verify completes.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoRuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class SUNVerifier
	implements Verifier {
	
	/**
	 * Set by the constructor; init must run before update or verifySignature can succeed.
	 */
	private Signature signature;
	/**
	 * True after a verify call returned normally; reset clears it again.
	 */
	private boolean verified;
	private PublicKey publicKey;

	// messages are kept encoded and decoded once when the class is loaded
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each char is XORed with one of five fixed values picked by i % 5, so indexes 0 and 5 use the
	 * same value; empty input gives an empty string.
	 */
	private static String decode(String aEncoded){
		char[] chars = aEncoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 103; break;
				case 1: key = 23; break;
				case 2: key = 106; break;
				case 3: key = 94; break;
				default: key = 16; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	
	public SUNVerifier(SignatureAlg aSignatureAlg)
	throws CryptoException{
        this(aSignatureAlg, null);
	}
    
    /**
     * With a provider and fallback off, that provider's Signature is kept; with fallback on, the
     * default-provider lookup below replaces it. Any lookup failure, such as an unmapped
     * algorithm, becomes a CryptoException.
     */
    public SUNVerifier(SignatureAlg aSignatureAlg, Provider aProvider)
    throws CryptoException{
        try{
        	if(aProvider!=null){
	            signature = Signature.getInstance(SUNProviderUtil.getSignatureName(aSignatureAlg), aProvider);
	            if (SUNWrapper.fallback == false) return;
            }
            signature = Signature.getInstance(SUNProviderUtil.getSignatureName(aSignatureAlg));
        }catch(Exception ex){
			throw new CryptoException(MESSAGES[3],ex);
        }
	}
	
	public void init(PublicKey aPublicKey)
	throws CryptoException{
        init(aPublicKey, null);
	}
    
    /**
     * Only null params are accepted; any other value fails with ArgErrorException naming its
     * class. The key is stored only after initVerify succeeds, so reset keeps using the last good
     * key.
     */
    public void init(PublicKey aPublicKey, AlgorithmParams aParams)
	throws CryptoException{
        // bu metod aParams=null olarak cagrilacak
        try{
            if(aParams != null)
            {
                throw new ArgErrorException(MESSAGES[1] + aParams.getClass());
            }
        }catch(CryptoException e){
            throw e;
        }catch(Exception e){
            throw e;
        }

        try{
            signature.initVerify(aPublicKey);
            publicKey = aPublicKey;
        }
        catch(Exception ex){
            throw new CryptoException(MESSAGES[0],ex);
        }
	}
	
	public void reset()
	throws CryptoException{		
		try{
			// Re-initialising is needed only when no verify ran since the last init or reset, to
			// drop any bytes already fed through update.
			if(!verified) signature.initVerify(publicKey);
		}catch(Exception ex){
			throw new CryptoException(MESSAGES[4],ex);}
		verified = false;
	}
	
	public void update(byte[] aData){
		try{signature.update(aData);}
		catch(Exception ex){throw new CryptoRuntimeException(MESSAGES[5],ex);}
	}

	public void update(byte[] aData, int aOffset, int aLength){
		try{signature.update(aData, aOffset, aLength);}
		catch(Exception ex){
			throw new CryptoRuntimeException(MESSAGES[2],ex);}
	}
	
	public boolean verifySignature(byte[] aSignature){
		try{
			// Any exception here is printed and reported as a false result, and verified then
			// stays unchanged.
			boolean ans = signature.verify(aSignature);				
			verified = true;
			return ans;
		}catch(Exception ex){
            ex.printStackTrace();          
            return false;
        }
	}
}
