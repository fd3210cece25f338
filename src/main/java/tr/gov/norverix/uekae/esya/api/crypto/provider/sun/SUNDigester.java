/*
 * Adapts a JCA MessageDigest to the library's Digester interface. The constructor looks up the
 * digest by the DigestAlg name, and update and digest forward their arguments unchanged. The
 * lookup follows the same provider rule as the other SUN wrappers, and a failed lookup is reported
 * as UnknownElement.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.MessageDigest;
import java.security.Provider;

import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;

public class SUNDigester implements Digester
{
	MessageDigest messageDigest;
	private static final String errorPrefix;

	static
	{
		// XOR-decodes the error prefix
		char ac[] = "".toCharArray();
		for (int j = 0; j < ac.length; j++)
		{
			switch(j % 5)
			{
			case 0:
				ac[j] = (char)(ac[j] ^ 0x76);
				break;

			case 1:
				ac[j] = (char)(ac[j] ^ 0x13);
				break;

			case 2:
				ac[j] = (char)(ac[j] ^ 0x58);
				break;

			case 3:
				ac[j] = (char)(ac[j] ^ 0x10);
				break;

			default:
				ac[j] = (char)(ac[j] ^ 0x71);
				break;
			}
		}
		errorPrefix = (new String(ac)).intern();
	}
	
	public SUNDigester(DigestAlg digestAlg) throws CryptoException
	{
		this(digestAlg, null);
	}
	
	public SUNDigester(DigestAlg digestAlg, Provider provider) throws UnknownElement
	{
		try
		{
			// A given provider's instance is kept only if SUNWrapper.fallback is false; otherwise
			// the default lookup replaces it, and a provider lookup that throws is not retried.
			if (provider != null)
			{
				messageDigest = MessageDigest.getInstance(digestAlg.getName(), provider);
				if (!SUNWrapper.fallback)
					return;
			}

			messageDigest = MessageDigest.getInstance(digestAlg.getName());
		}
		catch (Exception e)
		{
			throw new UnknownElement(errorPrefix + digestAlg, e);
		}
	}
	
	@Override
	public void update(byte[] block)
	{
		messageDigest.update(block);
	}
	
	@Override
	public void update(byte[] block, int offset, int len)
	{
		messageDigest.update(block, offset, len);
	}
	
	@Override
	public byte[] digest()
	{
		// MessageDigest.digest resets the digest, so later updates start a new hash.
		return messageDigest.digest();
	}
}
