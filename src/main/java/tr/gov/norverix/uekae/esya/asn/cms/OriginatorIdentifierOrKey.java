/*
 * Models a three-way BER CHOICE between an IssuerAndSerialNumber, a subject key identifier octet
 * string and an OriginatorPublicKey. The chosen element and its id are kept in the inherited
 * Asn1Choice state. decode reads one tag and length, picks the option by tag, decodes the element,
 * then checks the consumed byte count against the stated length. encode dispatches on choiceID and
 * adds the context tag for the two tagged options. Both directions return early only while
 * CMSVersion.controlFlag is zero; otherwise they move on to later options or end in an
 * invalid-choice error.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorIdentifierOrKey extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * These ids are what setElement stores in choiceID; getElemName, the setters and encode all
	 * use the same numbers.
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1;
	public static final byte _SUBJECTKEYIDENTIFIER = 2;
	public static final byte _ORIGINATORKEY = 3;

	public OriginatorIdentifierOrKey()
	{
	}

	public OriginatorIdentifierOrKey(
		byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps choiceID to its label; messages[1] is returned for any id other than 1, 2 or 3.
	 */
	public String getElemName()
	{
		switch(choiceID)
		{
		case 1: // '\001'
			return messages[0];

		case 2: // '\002'
			return messages[2];

		case 3: // '\003'
			return messages[3];
		}
		return messages[1];
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
	{
		setElement((byte)1, value);
	}

	public void set_subjectKeyIdentifier(Asn1OctetString value)
	{
		setElement((byte)2, value);
	}

	public void set_originatorKey(OriginatorPublicKey value)
	{
		setElement((byte)3, value);
	}

	public void decode(
		Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int explicitTagLen)
		throws Asn1Exception, IOException
	{
		int controlFlag;
		int implicitTagLen;
		implicitTagLen = explicitTagLen;
		controlFlag = CMSVersion.controlFlag;
		Asn1Tag tag = new Asn1Tag();
		// Marks the position so that the untagged SEQUENCE option can rewind and let
		// IssuerAndSerialNumber read its own header.
		buffer.mark(8);
		int tagLen = buffer.decodeTagAndLength(tag);
		int implicitDataLen = tagLen;
		// Records the byte count just after the header; subtracting it at the end gives how many
		// bytes the chosen element consumed.
		int lenBegin = buffer.getByteCount();
		decoded:
		{
			// The untagged option: a universal SEQUENCE selects IssuerAndSerialNumber.
			if(tag.equals((short)0, (short)32, 16))
			{
				buffer.reset();
				IssuerAndSerialNumber element = new IssuerAndSerialNumber();
				try
				{
					element.decode(buffer, true, tagLen);
					setElement((byte)1, element);
					if(controlFlag == 0)
						break decoded;
				}
				catch(Asn1Exception _ex)
				{
					throw _ex;
				}
			}
			// Context-specific primitive [0] is the implicit tag of the subject key identifier, so
			// the octet string is decoded without its own tag, using the length just read.
			if(tag.equals((short)128, (short)0, 0))
			{
				Asn1OctetString element = new Asn1OctetString();
				try
				{
					element.decode(buffer, false, tagLen);
					setElement((byte)2, element);
					if(controlFlag == 0)
						break decoded;
				}
				catch(Asn1Exception _ex)
				{
					throw _ex;
				}
			}
			// Context-specific constructed [1] carries OriginatorPublicKey implicitly; with a
			// length of -9999 the end-of-contents tag is matched right after it.
			if(tag.equals((short)128, (short)32, 1))
			{
				OriginatorPublicKey element = new OriginatorPublicKey();
				try
				{
					element.decode(buffer, false, tagLen);
					setElement((byte)3, element);
					if(tagLen == -9999)
						matchTag(buffer, Asn1Tag.EOC);
				}
				catch(Asn1Exception _ex)
				{
					throw _ex;
				}
				if(controlFlag == 0)
					break decoded;
			}
			// Reached when no tag matches, or when controlFlag is nonzero after an option has been
			// decoded.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		int consumedBytes = buffer.getByteCount() - lenBegin;
		try
		{
			// With a definite length, the element must use exactly the stated bytes; for example,
			// a [0] header declaring 20 bytes passes when 20 are consumed and throws when 19 are.
			if(implicitDataLen != -9999)
				try
				{
					if(implicitDataLen != consumedBytes)
						throw new Asn1InvalidLengthException();
				}
				catch(Asn1Exception _ex)
				{
					throw _ex;
				}
		}
		catch(Asn1Exception _ex)
		{
			throw _ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int controlFlag;
		int implicitLen;
		implicitLen = 0;
		controlFlag = CMSVersion.controlFlag;
		// with a nonzero control flag each case falls through to the next
		switch(choiceID)
		{
		case 1: // '\001'
			implicitLen += ((IssuerAndSerialNumber)getElement()).encode(buffer, true);
			if(controlFlag == 0)
				return implicitLen;

		case 2: // '\002'
			int bytecount = ((Asn1OctetString)getElement()).encode(buffer, false);
			// The octet string is written without its own tag, then the [0] header goes in front
			// of it; for example, 20 content bytes plus a two-byte header returns 22.
			implicitLen += bytecount + buffer.encodeTagAndLength((short)128, (short)0, 0, bytecount);
			if(controlFlag == 0)
				return implicitLen;

		case 3: // '\003'
			bytecount = ((OriginatorPublicKey)getElement()).encode(buffer, false);
			// Same pattern as the [0] case, using constructed [1] around the public key encoding.
			implicitLen += bytecount + buffer.encodeTagAndLength((short)128, (short)32, 1, bytecount);
			if(controlFlag == 0)
				return implicitLen;
		}
		try
		{
			// Reached for a choiceID outside 1 to 3, or after the cases fall through.
			throw new Asn1InvalidChoiceOptionException();
		}
		catch(Asn1Exception _ex)
		{
			throw _ex;
		}
	}

	public void print(PrintStream _out, String varName, int _level)
	{
		indent(_out, _level);
		// messages[4] labels the choice itself, and the element is printed one level deeper under
		// its option name.
		_out.println(varName + messages[4]);
		if(element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	private static final String messages[];

	// Unmask the XOR-encoded names used in messages and printing.
	static 
	{
		String temp[] = { "", "", "", "", "" };
		for(int index = 0; index < temp.length; index++)
		{
			char chars[] = temp[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch(pos % 5)
				{
				case 0:
					mask = 90;
					break;

				case 1:
					mask = 95;
					break;

				case 2:
					mask = 47;
					break;

				case 3:
					mask = 22;
					break;

				default:
					mask = 103;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ mask);
			}
			temp[index] = new String(chars).intern();
		}
		messages = temp;
		setKey(KeyConstants.KEY);
	}
}
