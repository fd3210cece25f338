/*
 * Adapts a JCE javax.crypto.KeyAgreement to the library's KeyAgreement interface for a single
 * exchange. The constructor obtains the JCE instance by algorithm name, and init supplies the
 * local key and parameters. generateKey then runs one final phase with the peer key and derives a
 * SecretKey named after the requested algorithm, so init must be called first. Errors are rethrown
 * as CryptoException built from the messages table and, where present, the cause's message.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class SUNKeyAgreement implements KeyAgreement{

	private javax.crypto.KeyAgreement keyAgreement;

	private static final String messages[];

	static
	{
		// XOR-decodes the message table
		String encoded[] = { "", "", "", "" };
		String t[] = new String[4];
		for (int i = 0; i < encoded.length; i++)
		{
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++)
			{
				switch(j % 5)
				{
				case 0:
					ac[j] = (char)(ac[j] ^ 0x35);
					break;

				case 1:
					ac[j] = (char)(ac[j] ^ 0x68);
					break;

				case 2:
					ac[j] = (char)(ac[j] ^ 0x53);
					break;

				case 3:
					ac[j] = (char)(ac[j] ^ 0x7d);
					break;

				default:
					ac[j] = (char)(ac[j] ^ 0x3f);
					break;
				}
			}

			t[i] = (new String(ac)).intern();
		}
		messages = t;
	}
	
	public SUNKeyAgreement( KeyAgreementAlg aKeyAgreementAlg) throws CryptoException
	{
		this(aKeyAgreementAlg, null);
	}
	
	public  SUNKeyAgreement( KeyAgreementAlg aKeyAgreementAlg, Provider aProvider) throws CryptoException{
		try {
			// Same provider rule as the other wrappers: the provider's instance stays only when
			// SUNWrapper.fallback is false.
			if (aProvider != null)
			{
				keyAgreement = javax.crypto.KeyAgreement.getInstance( aKeyAgreementAlg.getName(), aProvider);
				if (!SUNWrapper.fallback)
				return;
			}

			keyAgreement = javax.crypto.KeyAgreement.getInstance(aKeyAgreementAlg.getName());

		} catch (NoSuchAlgorithmException e) {
			// Only NoSuchAlgorithmException is caught here. The message joins the algorithm and
			// the provider, which prints as null when none was given, and no cause is attached.
			throw new CryptoException( messages[1] + aKeyAgreementAlg + messages[2] + aProvider);
		}
	}
	
	 @Override
	 public void init(Key key, AlgorithmParams aAlgParams) throws CryptoException {
		 try {
			 keyAgreement.init(key, aAlgParams);
		 } catch (Exception e) {
			 throw new CryptoException( messages[3] + e.getMessage(), e);
		 }
		
	 }
	 
	 @Override
	 public SecretKey generateKey(Key aKey, Algorithm aAlg) throws CryptoException {
		 try {
			 // Passing true makes this the last phase, so only one peer key is used per agreement;
			 // generateSecret then resets the JCE object so it can run again with the same init
			 // key.
			 keyAgreement.doPhase(aKey, true);
			 return keyAgreement.generateSecret( aAlg.getName());
		 } catch (Exception e) {
			 throw new CryptoException( messages[0] + e.getMessage(), e);
		 }
	 }
	
}
