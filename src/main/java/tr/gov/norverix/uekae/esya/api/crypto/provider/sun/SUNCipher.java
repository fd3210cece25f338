/*
 * Wraps a JCE javax.crypto.Cipher behind the library's Cipher API. The constructor resolves a
 * transformation name from the CipherAlg and obtains the JCE instance. init turns keys and IV
 * parameters into JCE types and uses the direction chosen at construction. process and doFinal
 * pass data straight to update and doFinal. The finished flag, shared by doFinal and reset, lets
 * reset complete only an operation that doFinal has not already ended, and failures are rethrown
 * as CryptoException prefixed from the static messages table.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.Key;
import java.security.Provider;

import javax.crypto.spec.IvParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class SUNCipher extends Cipher
{
	/**
	 * The JCE instance that does all the work; it is assigned only in the constructor.
	 */
	private javax.crypto.Cipher cipher;

	private CipherAlg cipherAlg;
	private boolean encryptor;
	/**
	 * Set by doFinal(byte[]) and cleared by reset; no other method touches it.
	 */
	private boolean finished;

	private static final String messages[];

	static
	{
		// XOR-decodes the message table
		String encoded[] = { "", "", "", "", "" };
		String t[] = new String[5];
		for (int i = 0; i < encoded.length; i++)
		{
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++)
			{
				// Each char is XORed with one of five constants picked by its position modulo 5,
				// so positions 0, 5 and 10 share a constant.
				switch(j % 5)
				{
				case 0:
					ac[j] = (char)(ac[j] ^ 0x28);
					break;

				case 1:
					ac[j] = (char)(ac[j] ^ 0x2c);
					break;

				case 2:
					ac[j] = (char)(ac[j] ^ 0x3c);
					break;

				case 3:
					ac[j] = (char)(ac[j] ^ 0x40);
					break;

				default:
					ac[j] = (char)(ac[j] ^ 0x26);
					break;
				}
			}

			t[i] = (new String(ac)).intern();
		}
		messages = t;
	}

	public SUNCipher(CipherAlg cipherAlg, boolean encryptor) throws CryptoException
	{
		this(cipherAlg, null, encryptor);
	}

	public SUNCipher(CipherAlg cipherAlg, Provider provider, boolean encryptor) throws CryptoException
	{
		this.cipherAlg = cipherAlg;
		this.encryptor = encryptor;

		String transformName = null;
		try
		{
			// PBE algorithms take a separate name lookup from ordinary transformations.
			if (cipherAlg instanceof PBEAlg)
			{
				transformName = SUNProviderUtil.getPBEName((tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg) cipherAlg);
			}
			else
				transformName = SUNProviderUtil.getTransformName(cipherAlg);

			// With a provider, its instance is kept only when SUNWrapper.fallback is false;
			// otherwise the default lookup below replaces it. A provider lookup that throws is not
			// retried and goes straight to the catch.
			if (provider != null)
			{
				cipher = javax.crypto.Cipher.getInstance(transformName, provider);
				if (!SUNWrapper.fallback)
					return;
			}

			cipher = javax.crypto.Cipher.getInstance(transformName);
		}
		catch (Exception e)
		{
			// transformName is still null here if the name lookup itself threw.
			throw new CryptoException(messages[0] + transformName, e);
		}
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException
	{
		IvParameterSpec ivParamSpec = null;
		if (params instanceof ParamsWithIV)
		{
			byte[] iv = ((ParamsWithIV) params).getIV();

			// A ParamsWithIV without an IV gets an all-zero IV as long as the block size, e.g. 16
			// zero bytes for a 16-byte block cipher; any other params leave the spec null.
			if (iv != null)
				ivParamSpec = new javax.crypto.spec.IvParameterSpec(iv);
			else
				ivParamSpec = new javax.crypto.spec.IvParameterSpec(new byte[getBlockSize()]);
		}
		try
		{
			// A PBEKey is rewrapped as a SecretKeySpec over its encoded bytes under the cipher
			// name.
			if (key instanceof javax.crypto.interfaces.PBEKey)
				key = new javax.crypto.spec.SecretKeySpec(key.getEncoded(), SUNProviderUtil.getCipherName(this.cipherAlg));

			if (encryptor)
			{
				cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, ivParamSpec);
				return;
			}

			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, ivParamSpec);
		}
		catch (Exception e)
		{
			throw new CryptoException(messages[2], e);
		}
	}

	@Override
	public void init(byte[] key, AlgorithmParams params) throws CryptoException
	{
		try
		{
			// A CryptoException thrown by the inner init is caught here too and wrapped a second
			// time.
			init(new javax.crypto.spec.SecretKeySpec(key, SUNProviderUtil.getCipherName(cipherAlg)), params);
		}
		catch (Exception e)
		{
			throw new CryptoException(messages[4], e);
		}
	}

	@Override
	public void reset() throws CryptoException
	{
		try
		{
			// Without a prior doFinal, the pending operation is finished with no further input and
			// its output is dropped; JCE doFinal also returns the cipher to its initialized state.
			if (!finished)
			{
				cipher.doFinal();
			}
			finished = false;
		}
		catch (Exception e)
		{
			throw new CryptoException(messages[1], e);
		}
	}

	@Override
	public byte[] process(byte[] block) throws CryptoException
	{
		// JCE update may return null when the input does not yet complete a block.
		return cipher.update(block);
	}

	@Override
	public int getBlockSize()
	{
		return cipher.getBlockSize();
	}

	@Override
	public boolean isEncryptor()
	{
		return encryptor;
	}

	@Override
	public byte[] doFinal(byte[] lastBlock) throws CryptoException
	{
		try
		{
			byte[] finalBlock = cipher.doFinal(lastBlock);
			finished = true;
			return finalBlock;
		}
		catch (Exception e)
		{
			throw new CryptoException(messages[3], e);
		}
	}

	@Override
	public CipherAlg getCipherAlgorithm()
	{
		return cipherAlg;
	}
}
