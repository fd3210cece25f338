/*
 * Encodes and decodes a BER choice that picks one of four context-tagged alternatives: a number, a
 * hash, or one of two generalized times. The setters and the decoder store the chosen alternative
 * through setElement under one of the byte choice ids. The encoder reads it back through choiceID.
 * getElemName and print label it with names from the decoded name table. The shared
 * CRLResponseStatus.flowFlag decides whether each matched branch ends the decode or encode.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLRequestType extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * Choice ids run from 1 to 4. setElement stores them and the getElemName, encode and print
	 * switches read them, so they must stay in step with the tag numbers 0 to 3.
	 */
	public static final byte _CRLNO = 1;
	public static final byte _CRLHASH = 2;
	public static final byte _ISSUEDNOTBEFORE = 3;
	public static final byte _ISSUEDNOTAFTER = 4;
	/**
	 * Six decoded names. Indexes 0 to 4 label alternatives in getElemName, and index 5 is the
	 * suffix print adds after the variable name.
	 */
	private static final String[] elemNames;

	static
	{
		// element names are stored encoded and decoded when the class loads
		elemNames = new String[]
				{decodeName(""), decodeName(""), decodeName(""),
				 decodeName(""), decodeName(""), decodeName("")};
		setKey(RuntimeKey.key);
	}

	/**
	 * XORs each character with a mask picked by its position modulo 5, so the masks repeat every
	 * five characters. For example, position 7 gives 7 % 5 = 2, which uses mask 13. The result is
	 * interned, so equal names share one String instance.
	 */
	private static String decodeName(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 24;
					break;
				default:
					mask = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public CRLRequestType()
	{
	}

	/**
	 * Builds an already-chosen value. The id should be one of the four constants, with an element
	 * of the matching type, or encode will fail.
	 */
	public CRLRequestType(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the current choice id to a name index. Ids 3 and 4 use indexes 3 and 4, and any id
	 * outside 1 to 4 falls through to index 2.
	 */
	@Override
	public String getElemName()
	{
		try
		{
			switch (choiceID)
			{
				case _CRLNO:
					return elemNames[0];

				case _CRLHASH:
					return elemNames[1];

				case _ISSUEDNOTBEFORE:
					return elemNames[3];

				case _ISSUEDNOTAFTER:
					return elemNames[4];
			}
		}
		catch (Asn1InvalidChoiceOptionException e)
		{
			throw e;
		}
		return elemNames[2];
	}

	public void set_crlNo(Asn1BigInteger value)
	{
		setElement(_CRLNO, value);
	}

	public void set_crlHash(CRLHash value)
	{
		setElement(_CRLHASH, value);
	}

	public void set_issuedNotBefore(Asn1GeneralizedTime value)
	{
		setElement(_ISSUEDNOTBEFORE, value);
	}

	public void set_issuedNotAfter(Asn1GeneralizedTime value)
	{
		setElement(_ISSUEDNOTAFTER, value);
	}

	/**
	 * Reads one tag and length, then matches the tag against the four context-specific
	 * alternatives. A match decodes the content implicitly, since the tag is already consumed.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
					int len) throws Asn1Exception, IOException
	{
		int flowFlag = CRLResponseStatus.flowFlag;
		int savedByteCount = -9999, implicitLen = len;
		Asn1Tag tag = new Asn1Tag();

		decodeBuffer.mark(8);
		len = decodeBuffer.decodeTagAndLength(tag);
		// The byte count is taken after the tag and length are read, so the later difference
		// measures only content bytes.
		savedByteCount = decodeBuffer.getByteCount();

		decoding:
		{
			// Class 0x80 is context-specific. Only the hash alternative, tag [1], is expected in
			// constructed form (32); the others are primitive.
			if (tag.equals((short) 0x80, (short) 0, 0))
			{
				Asn1BigInteger val = new Asn1BigInteger();
				try
				{
					val.decode(decodeBuffer, false, len);
					setElement(_CRLNO, val);
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				// A matched branch leaves the block only when flowFlag is zero. Otherwise control
				// runs on into the later tag tests.
				if (flowFlag == 0)
				{
					break decoding;
				}
			}
			if (tag.equals((short) 0x80, (short) 32, 1))
			{
				CRLHash val = new CRLHash();
				try
				{
					val.decode(decodeBuffer, false, len);
					setElement(_CRLHASH, val);
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				if (flowFlag == 0)
				{
					break decoding;
				}
			}
			if (tag.equals((short) 0x80, (short) 0, 2))
			{
				Asn1GeneralizedTime val
						= new Asn1GeneralizedTime(true);
				try
				{
					val.decode(decodeBuffer, false, len);
					setElement(_ISSUEDNOTBEFORE, val);
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				if (flowFlag == 0)
				{
					break decoding;
				}
			}
			if (tag.equals((short) 0x80, (short) 0, 3))
			{
				Asn1GeneralizedTime val
						= new Asn1GeneralizedTime(true);
				try
				{
					val.decode(decodeBuffer, false, len);
					setElement(_ISSUEDNOTAFTER, val);
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				if (flowFlag == 0)
				{
					break decoding;
				}
			}
			// Reached when no tag matched, or when flowFlag let a matched branch fall through.
			throw new
					Asn1InvalidChoiceOptionException
					(decodeBuffer, tag);
		}

		// A length of -9999 skips the check. Otherwise the content bytes consumed must equal the
		// decoded length; for example, [0] with length 1 must consume exactly 1 byte.
		int actualLen = decodeBuffer.getByteCount() - savedByteCount;
		try
		{
			if (len != -9999 && len != actualLen)
			{
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Encodes the content before its tag and length, because the length field needs the content
	 * size. It returns the total bytes written.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
					throws Asn1Exception
	{
		int flowFlag = CRLResponseStatus.flowFlag;
		int totalLen = 0;
		try
		{


			switch (choiceID)
			{
				case _CRLNO:
					int aBigEndLen
							= ((Asn1BigInteger) getElement()).encode(encodeBuffer, false);
					totalLen += aBigEndLen;
					// For crlNo 5, the content is 1 byte and the [0] tag plus length add 2 bytes,
					// giving a total of 3.
					totalLen += encodeBuffer.encodeTagAndLength((short) 0x80,
																												(short) 0, 0, aBigEndLen);
					// As in decode, a nonzero flowFlag lets this case fall into the next one,
					// which casts the same element to another type.
					if (flowFlag == 0)
					{
						return totalLen;
					}

				case _CRLHASH:
					int aBERLen
							= ((CRLHash) getElement()).encode(encodeBuffer, false);
					totalLen += aBERLen;
					totalLen += encodeBuffer.encodeTagAndLength((short) 0x80,
																												(short) 32, 1, aBERLen);
					if (flowFlag == 0)
					{
						return totalLen;
					}

				case _ISSUEDNOTBEFORE:
					int aISSUEDLen
							= ((Asn1GeneralizedTime) getElement()).encode(encodeBuffer, false);
					totalLen += aISSUEDLen;
					totalLen += encodeBuffer.encodeTagAndLength((short) 0x80,
																												(short) 0, 2,
																												aISSUEDLen);
					if (flowFlag == 0)
					{
						return totalLen;
					}

				case _ISSUEDNOTAFTER:
					int aISSUEDAFLen
							= ((Asn1GeneralizedTime) getElement()).encode(encodeBuffer, false);
					totalLen += aISSUEDAFLen;
					totalLen += encodeBuffer.encodeTagAndLength((short) 0x80,
																												(short) 0, 3,
																												aISSUEDAFLen);
					if (flowFlag == 0)
					{
						return totalLen;
					}

			}
			// Thrown when choiceID is not one of the four ids, or when every case falls through.
			throw new Asn1InvalidChoiceOptionException();
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Prints the variable name with the name-table suffix, then the element one level deeper under
	 * its alternative name, then an empty line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try
		{

			indent(out, level);
			out.println(varName + elemNames[5]);
			if (element != null)
			{
				element.print(out, getElemName(), level + 1);
			}
		}
		catch (Asn1InvalidChoiceOptionException e)
		{
			throw e;
		}
		indent(out, level);
		out.println("");
	}
}
