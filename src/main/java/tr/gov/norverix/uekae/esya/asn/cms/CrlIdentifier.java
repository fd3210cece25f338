/*
 * Holds one CRL reference (issuer name, issue time and an optional CRL number) and converts it to
 * and from a BER SEQUENCE with the ASN1J runtime. decode reads the three elements in order and
 * throws when either of the first two is missing. encode writes them back to front and then adds
 * the SEQUENCE header. print dumps the non-null fields, using labels from textTable, which the
 * static block fills through decodeText.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Required: decode throws when the first element is not a SEQUENCE, and encode throws when
	 * this is null.
	 */
	public Name crlissuer;
	public Asn1UTCTime crlIssuedTime;
	/**
	 * Optional, and left null by the two-argument constructors, which like the others skip init();
	 * encode then writes nothing for it.
	 */
	public Asn1BigInteger crlNumber;

	/**
	 * Labels for print output and names passed to the missing-element exceptions, indexed by
	 * position in the static block's array.
	 */
	private static final String[] textTable;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			decoded[index] = decodeText(encoded[index]);
		}
		textTable = decoded;
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR obfuscation applied to the text literals
	private static String decodeText(String text)
	{
		// Each character is XORed with one of five masks picked by its position modulo 5, so
		// positions 0, 5 and 10 share mask 23; interning lets equal labels share one instance.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 5;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public CrlIdentifier()
	{
		super();
		init();
	}

	public CrlIdentifier(Name crlissuer_, Asn1UTCTime crlIssuedTime_,
			Asn1BigInteger crlNumber_)
	{
		crlissuer = crlissuer_;
		crlIssuedTime = crlIssuedTime_;
		crlNumber = crlNumber_;
	}

	public CrlIdentifier(Name crlissuer_, Asn1UTCTime crlIssuedTime_)
	{
		crlissuer = crlissuer_;
		crlIssuedTime = crlIssuedTime_;
	}

	public CrlIdentifier(Name crlissuer_, String crlIssuedTime_,
			Asn1BigInteger crlNumber_)
	{
		crlissuer = crlissuer_;
		crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
		crlNumber = crlNumber_;
	}

	public CrlIdentifier(Name crlissuer_, String crlIssuedTime_)
	{
		crlissuer = crlissuer_;
		crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
	}

	public void init()
	{
		crlissuer = null;
		crlIssuedTime = null;
		crlNumber = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException
	{
		int decodeLength;

		if (explicit)
		{
			try
			{
				decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e)
			{
				throw e;
			}
		} else
			decodeLength = implicitLength;

		// Clearing first means an absent crlNumber reads back as null instead of keeping a value
		// from an earlier decode of this object.
		init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer,
				decodeLength);
		IntHolder lenHolder = new IntHolder();

		boolean cont = false;

		// Universal constructed tag 16 is the SEQUENCE that encodes the issuer Name; the tags 23
		// and 2 below are UTCTime and INTEGER.
		if (ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, cont))
		{
			crlissuer = new Name();
			crlissuer.decode(buffer, true, lenHolder.value);

			if (ctxt.matchElemTag((short) 0, (short) 0, 23, lenHolder, cont))
			{
				crlIssuedTime = new Asn1UTCTime(true);
				crlIssuedTime.decode(buffer, true, lenHolder.value);

				if (ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, cont))
				{
					crlNumber = new Asn1BigInteger();
					crlNumber.decode(buffer, true, lenHolder.value);
				}

				// Remaining bytes that start with a UTCTime or INTEGER mean a repeated or
				// misplaced element, such as two INTEGERs; other trailing tags are not rejected
				// here.
				if (!ctxt.expired())
				{
					Asn1Tag tag = buffer.peekTag();
					if (tag.equals((short) 0, (short) 0, 23)
							|| tag.equals((short) 0, (short) 0, 2))
						throw new Asn1SeqOrderException();
				}
			} else
				throw new Asn1MissingRequiredException(buffer, textTable[0]);
		} else
			throw new Asn1MissingRequiredException(buffer, textTable[1]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		// The encode buffer fills from its end toward its start, so the last component is written
		// first and the SEQUENCE header is written once the content size is known.
		int size = 0;

		if (crlNumber != null)
		{
			size += crlNumber.encode(buffer, true);
		}

		if (crlIssuedTime != null)
		{
			size += crlIssuedTime.encode(buffer, true);
		} else
			throw new Asn1MissingRequiredException(textTable[6]);

		if (crlissuer != null)
		{
			size += crlissuer.encode(buffer, true);
		} else
			throw new Asn1MissingRequiredException(textTable[7]);

		// If crlNumber, time and issuer take 3, 15 and 40 bytes, size is 58, which fits a one-byte
		// length, so the header adds 2 and 60 is returned.
		if (explicit)
		{
			int l = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
			size += l;
		}

		return size;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent(_out, _level);
			// The header line goes at the caller's level, each present field one level deeper, and
			// a closing line returns to this level.
			_out.println(_varName + textTable[4]);
			if (crlissuer != null)
			{
				crlissuer.print(_out, textTable[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (crlIssuedTime != null)
			{
				crlIssuedTime.print(_out, textTable[5], _level + 1);
			}
		} catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (crlNumber != null)
			{
				crlNumber.print(_out, textTable[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e)
		{
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

}
