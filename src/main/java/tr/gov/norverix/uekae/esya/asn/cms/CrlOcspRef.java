/*
 * Holds up to three revocation references (CRL ids, OCSP ids and other references), each optional
 * and carried under its own explicit context tag [0], [1] or [2] in a BER SEQUENCE. decode probes
 * the tags in that order. It checks that each nested element used exactly its declared length and
 * rejects any of these tags that is left over. encode writes the present parts in reverse, each
 * wrapped in its tag. print lists them under textTable labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlOcspRef extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public CRLListID crlids;
	public OcspListID ocspids;
	/**
	 * Any of the three fields may be null; with all three null, an explicit encode yields an empty
	 * SEQUENCE of 2 bytes, a tag and a zero length.
	 */
	public OtherRevRefs otherRev;

	private static final String[] textTable;

	static
	{
		String[] encoded = { "", "", "", "" };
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
		// The same position-modulo-5 XOR scheme as CrlIdentifier's, but with this class's masks
		// 28, 24, 13, 41 and 109.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 41;
				break;
			default:
				mask = 109;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public CrlOcspRef()
	{
		super();
		init();
	}

	public CrlOcspRef(CRLListID crlids_, OcspListID ocspids_,
			OtherRevRefs otherRev_)
	{
		crlids = crlids_;
		ocspids = ocspids_;
		otherRev = otherRev_;
	}

	public void init()
	{
		crlids = null;
		ocspids = null;
		otherRev = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException
	{
		// begin and end bracket the bytes read by each nested decode, taken after matchElemTag has
		// consumed the context tag and its length.
		int begin = 0;
		int end = 0;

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

		// The reset makes parts absent from this input read back as null rather than keep values
		// from a prior decode.
		init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer,
				decodeLength);
		IntHolder lenHolder = new IntHolder();

		boolean cont = true;

		// -9999 marks an indefinite length
		if (ctxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, cont))
		{
			begin = buffer.getByteCount();
			crlids = new CRLListID();
			crlids.decode(buffer, true, lenHolder.value);
			end = buffer.getByteCount();
			// For example, a [0] declared as 20 bytes whose CRLListID decode consumes only 18
			// throws Asn1InvalidLengthException.
			if (((end - begin) != lenHolder.value)
					&& (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
		}

		cont = true;

		if (ctxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, cont))
		{
			begin = buffer.getByteCount();
			ocspids = new OcspListID();
			ocspids.decode(buffer, true, lenHolder.value);
			end = buffer.getByteCount();
			if (((end - begin) != lenHolder.value)
					&& (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
		}

		cont = true;

		if (ctxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, cont))
		{
			begin = buffer.getByteCount();
			otherRev = new OtherRevRefs();
			otherRev.decode(buffer, true, lenHolder.value);
			end = buffer.getByteCount();
			if (((end - begin) != lenHolder.value)
					&& (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
		}

		// This catches misordered or repeated parts: for [1] followed by [0], the [0] probe fails,
		// [1] decodes, [2] fails, and the leftover [0] throws Asn1SeqOrderException.
		if (!ctxt.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0)
					|| tag.equals((short) 128, (short) 32, 1)
					|| tag.equals((short) 128, (short) 32, 2))
				throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		// Parts go in reverse order because the buffer fills back to front. Each one is encoded
		// before its context tag, so its length is known when the tag is written.
		int size = 0;

		if (otherRev != null)
		{
			int elmSize;
			elmSize = otherRev.encode(buffer, true);
			size += elmSize;
			// For example, a 30-byte otherRev gets constructed context tag [2] and a one-byte
			// length, adding 2 bytes for 32 in total.
			size += buffer.encodeTagAndLength((short) 128, (short) 32, 2,
					elmSize);
		}

		if (ocspids != null)
		{
			int elmSize;
			elmSize = ocspids.encode(buffer, true);
			size += elmSize;
			size += buffer.encodeTagAndLength((short) 128, (short) 32, 1,
					elmSize);
		}

		if (crlids != null)
		{
			int elmSize;
			elmSize = crlids.encode(buffer, true);
			size += elmSize;
			size += buffer.encodeTagAndLength((short) 128, (short) 32, 0,
					elmSize);
		}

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
			// The header line goes at the caller's level, each present part one level deeper, and
			// a closing line comes back at this level.
			_out.println(_varName + textTable[2]);
			if (crlids != null)
			{
				crlids.print(_out, textTable[0], _level + 1);
			}
		} catch (Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{
			if (ocspids != null)
			{
				ocspids.print(_out, textTable[1], _level + 1);
			}
		} catch (Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{
			if (otherRev != null)
			{
				otherRev.print(_out, textTable[3], _level + 1);
			}
		} catch (Asn1InvalidLengthException e)
		{
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

}
