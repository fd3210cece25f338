/*
 * Static helpers that run one-call encryption, decryption and key wrapping through the library's
 * Crypto factory. Most follow the same three steps: get an encryptor or decryptor BufferedCipher
 * for the algorithm, init it with the key and params, and return doFinal over the whole input.
 * Overloads differ in key form (raw bytes, SecretKey, public or private key, certificate,
 * password-based spec), and some first derive algorithm and params from an EAlgorithmIdentifier.
 * The stream variants read input in chunks, and decryptRSA tries two RSA paddings in turn.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

public class CipherUtil {

	// messages are kept encoded and decoded once when the class is loaded
	private static final String[] MESSAGES = {
		decode(""), decode("")
	};

	/**
	 * XORs each char with one of five fixed values chosen by i % 5, as in the provider classes,
	 * and interns the result.
	 */
	private static String decode(String aEncoded){
		char[] chars = aEncoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 116; break;
				case 1: key = 83; break;
				case 2: key = 103; break;
				case 3: key = 100; break;
				default: key = 26; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	 /**
	  * The raw key bytes go straight to cipher.init, and all of aData is processed by one doFinal,
	  * so the result is the complete ciphertext.
	  */
	 public static byte[] encrypt(CipherAlg aCipherAlg,
	                 AlgorithmParams aParams,
	                 byte[] aData,
	                 byte[] aSecretKey) throws CryptoException{
		 
		 //CREATE CIPHER
		 BufferedCipher cipher = Crypto.getEncryptor(aCipherAlg);
		 
		 //INIT
		 cipher.init(aSecretKey,aParams);
		 
		 //ENCRYPT & RETURN
	 	 return cipher.doFinal(aData);
	 	 
	 }

	
	
	
	public static byte[] decrypt(EAlgorithmIdentifier aAlgorithm, byte[] aData,
		 												byte[] aSecretKey) throws CryptoException{
		
		// The identifier is turned into an algorithm and its parameters; the cast is unchecked, so
		// a different pair type fails only when its parts are used.
		Pair<CipherAlg,AlgorithmParams> pair = 
			(Pair<CipherAlg,AlgorithmParams>)CipherAlg.fromAlgorithmIdentifier(aAlgorithm);
		
		return decrypt(pair.first(),pair.second(),aData,aSecretKey);
	}
	
	
	public static byte[] decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, byte[] aSecretKey) throws CryptoException{
		 
		 //CREATE CIPHER
		 BufferedCipher cipher = Crypto.getDecryptor(aCipherAlg);
		 
		 //INIT
		 cipher.init(aSecretKey,aParams);
		 
		 //DECRYPT & RETURN
		 return cipher.doFinal(aData);
		 
		}

   public static byte[] decrypt(CipherAlg aCipherAlg, AlgorithmParams aParams, byte[] aData, SecretKey aSecretKey) throws CryptoException{

        //CREATE CIPHER
        BufferedCipher cipher = Crypto.getDecryptor(aCipherAlg);

        //INIT
        cipher.init(aSecretKey,aParams);

        //DECRYPT & RETURN
        return cipher.doFinal(aData);

    }
	 
	 /**
	  * Reads the stream in blocks of up to 8192 bytes and feeds each to the cipher; only the bytes
	  * doFinal(null) returns are written, once, and the stream is neither flushed nor closed. With
	  * KeyUtil.oneShot nonzero the loop stops after the first read, so from a 20000-byte input at
	  * most 8192 bytes are used.
	  */
	 public static void encrypt(CipherAlg aCipherAlg,
             AlgorithmParams aParams,
             InputStream aToBeEncrypted,
             OutputStream aEncrypted,
             byte [] aKey) throws CryptoException,IOException{
		
		int oneShot = KeyUtil.oneShot;
		int nobytes = 0 ;
		//CREATE CIPHER & SEAL ENGINE
		BufferedCipher cipher = Crypto.getEncryptor(aCipherAlg);
		
		//INIT
		cipher.init(aKey,aParams);
		
		byte[] bytes = new byte[8192];
		// Only -1 ends the loop; a read of zero bytes just processes an empty range.
		while ( (nobytes = aToBeEncrypted.read(bytes)) != -1){
			cipher.process(bytes,0,nobytes);
			if (oneShot != 0) break ;
		}
		aEncrypted.write(cipher.doFinal(null));
}
/**
 * Mirror of the stream encrypt above, with the same 8192-byte blocks, oneShot early stop and
 * single write of the doFinal(null) result.
 */
public static void decrypt(CipherAlg aCipherAlg,
        AlgorithmParams aParams,
        InputStream aEncrypted,
        OutputStream aDecrypted,
        byte [] aKey) throws CryptoException,IOException{
    
    int oneShot = KeyUtil.oneShot;
    int nobytes = 0 ;
    //CREATE CIPHER & SEAL ENGINE
    BufferedCipher cipher = Crypto.getDecryptor(aCipherAlg);
    
    //INIT
    cipher.init(aKey,aParams);
    
    byte[] bytes = new byte[8192];
    while ( (nobytes = aEncrypted.read(bytes)) != -1){
        cipher.process(bytes,0,nobytes);
        if (oneShot != 0) break ;
    }
    aDecrypted.write(cipher.doFinal(null));
}
	 
	 public static byte[] encrypt(CipherAlg aCipherAlg,
             AlgorithmParams aParams,
             byte[] aData,
             PublicKey aSifPubKey) throws CryptoException {

//CREATE CIPHER
BufferedCipher cipher = Crypto.getEncryptor(aCipherAlg);

//INIT
cipher.init(aSifPubKey,aParams);

//ENCRYPT & RETURN
return cipher.doFinal(aData);

}

	 
	 /**
	  * Builds a WrapAlg from the cipher algorithm and delegates to the WrapAlg overload.
	  */
	 public static byte[] wrap(CipherAlg cipherAlg, AlgorithmParams aParams, SecretKey aData, PublicKey aSifPubKey) throws CryptoException {
        WrapAlg wrapAlg = new WrapAlg(cipherAlg);
        return wrap(wrapAlg,aParams,aData,aSifPubKey);
     }

     /**
      * A null algorithm fails before any wrapper is created; otherwise the wrapper is initialised
      * with the public key and params, then wraps the secret key.
      */
     public static byte[] wrap(WrapAlg wrapperAlg, AlgorithmParams aParams, SecretKey aData, PublicKey aSifPubKey) throws CryptoException {
        try {
            if(wrapperAlg == null){
                throw new CryptoException(MESSAGES[0]);
            }
        } catch (CryptoException e) {
            throw e;
        }
        Wrapper wrapper = Crypto.getWrapper(wrapperAlg);
        wrapper.init(aSifPubKey, aParams);
        return wrapper.wrap(aData);
     }

	public static byte[] encrypt(EAlgorithmIdentifier aAlgorithm,
        byte[] aData,
        PublicKey aSifPubKey
        ) throws CryptoException {

//READ PARAMS FROM ALGORITHM IDENTIFIER
Pair<CipherAlg,AlgorithmParams> pair = (Pair<CipherAlg,AlgorithmParams>)CipherAlg.fromAlgorithmIdentifier(aAlgorithm);

// Algorithm and params both come from the identifier, so no separate params argument is needed.
BufferedCipher cipher = Crypto.getEncryptor(pair.first());

//INIT
cipher.init(aSifPubKey,pair.second());

//ENCRYPT & RETURN
return cipher.doFinal(aData);
}

	 
	 /**
	  * The certificate's key usage is checked before its public key is decoded; a certificate
	  * allowing neither data nor key encipherment is rejected with ArgErrorException. The decoded
	  * key then goes to the public-key overload.
	  */
	 public static byte[] encrypt(CipherAlg aCipherAlg,
	                 AlgorithmParams aParams,
	                 byte[] aData,
	                 ECertificate aCertificate) throws CryptoException{
		 
		 //CHECK KEYUSAGE OF CERTIFICATE
		 try {
             if (!isEnciphermentCertificate(aCertificate)) {
                 throw new ArgErrorException(GenelDil.mesaj(GenelDil.CERT_HATALI));
             }
         } catch (CryptoException e) {
             throw e;
         }

         //EXTRACT PUBLIC KEY FROM CERTIFICATE
		 PublicKey pubKey = KeyUtil.decodePublicKey(aCertificate.getSubjectPublicKeyInfo());
		 
		 return encrypt(aCipherAlg,aParams,aData,pubKey);
	 	 
	 }
	
	
	 /**
	  * Same three steps as the other decrypt overloads, with a private key passed to init.
	  */
	 public static byte[] decrypt(CipherAlg aCipherAlg,
	                 AlgorithmParams aParams,
	                 byte[] aData,
	                 PrivateKey aSignPrivateKey) throws CryptoException{
		 
		 //CREATE CIPHER
		 BufferedCipher cipher = Crypto.getDecryptor(aCipherAlg);
		 
		 //INIT
		 cipher.init(aSignPrivateKey,aParams);
		 
		 //DECRYPT & RETURN
	 	 return cipher.doFinal(aData);
	 	 
	}
	 
	/**
	 * PKCS#1 v1.5 is tried first with null params, then OAEP with SHA-256; a failure of the first
	 * attempt is swallowed. Data that decrypts under PKCS#1 is returned without OAEP ever being
	 * tried, and only when both fail is a CryptoException thrown.
	 */
	public static byte[] decryptRSA(byte[] aData,PrivateKey aKey) throws CryptoException {
        
        // once PKCS#1v1.5 denenir
        CipherAlg alg = CipherAlg.RSA_PKCS1;
        try {
            return decrypt(alg, null, aData, aKey);
        }
        catch (CryptoException e) {
            // veri donusturulemedi
        }

        // sonra, OAEP deneyelim
        alg = CipherAlg.RSA_OAEP_SHA256;
        try {
            return decrypt(alg, null, aData, aKey);
        }
        catch (CryptoException e) {
            // iki yontemle de veri donusturulemedi
        }

        throw new CryptoException(MESSAGES[1]);
    }
	
	/**
	 * Unlike the two-try overload, this uses exactly the padding and params named by the
	 * identifier.
	 */
	public static byte[] decryptRSA(byte[] aData,PrivateKey aKey, EAlgorithmIdentifier algorithmIdentifier) throws CryptoException{
		Pair<CipherAlg,AlgorithmParams> pair = 
			(Pair<CipherAlg,AlgorithmParams>)CipherAlg.fromAlgorithmIdentifier(algorithmIdentifier);
	
		return decrypt(pair.first(),pair.second(),aData,aKey);
	}
	
	/**
	 * The cipher comes from the PBE algorithm's underlying cipher, and the key is derived from the
	 * password spec by the key factory. The cast requires that factory to return a PBEKey,
	 * otherwise a ClassCastException is thrown.
	 */
	public static byte[] decrypt(PBEAlg aCipherAlg, AlgorithmParams aParams, PBEKeySpec aKeySpec, byte[] aData) throws CryptoException{
		
		//CREATE CIPHER
		BufferedCipher cipher = Crypto.getDecryptor(aCipherAlg.getCipherAlg());
		
		//CREATE KEY
		PBEKey pbeKey = (PBEKey)Crypto.getKeyFactory().generateSecretKey(aKeySpec);
	
		//INIT
		cipher.init(pbeKey,aParams);
		
		return cipher.doFinal(aData);
	
	}

	/**
	 * Same derivation as the PBE decrypt, but the key is used as a plain SecretKey without a cast.
	 */
	public static byte[] encrypt(PBEAlg aCipherAlg, AlgorithmParams aParams, PBEKeySpec aKeySpec, byte[] aData) throws CryptoException{
	    
	   //CREATE CIPHER
	   BufferedCipher cipher = Crypto.getEncryptor(aCipherAlg.getCipherAlg());

	   //CREATE KEY
	   SecretKey pbeKey = Crypto.getKeyFactory().generateSecretKey(aKeySpec);

	   //INIT
	   cipher.init(pbeKey,aParams);
	   
	   return cipher.doFinal(aData);
	}

	/**
	 * Returns true only when a key usage extension exists and permits data or key encipherment; a
	 * certificate without that extension gives false.
	 */
	public static boolean isEnciphermentCertificate(ECertificate aCertificate) {
		EKeyUsage keyUsage = aCertificate.getExtensions().getKeyUsage();
		if (keyUsage != null && (keyUsage.isDataEncipherment() || keyUsage.isKeyEncipherment()))
			return true;
		else
			return false;
	}

}
