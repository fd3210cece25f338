/*
 * Decodes, encodes and prints a BER SEQUENCE made of a required OcspIdentifier followed by an
 * optional OtherHash. decode reads the identifier, then peeks at the next tag to decide whether a
 * hash follows. It then rejects a surplus SEQUENCE and closes an indefinite-length form. encode
 * writes the hash before the identifier because the encode buffer fills from its end, so the bytes
 * still come out in field order. Both directions depend on the shared static
 * CMSVersion.controlFlag being zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OcspResponsesID extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public OcspIdentifier ocspIdentifier;
	/**
	 * Optional field: it stays null after decode when no hash follows the identifier, and encode
	 * then writes nothing for it.
	 */
	public OtherHash ocspRepHash;
	private static final String[] messages;

	public OcspResponsesID()
	{
		init();
	}

	public OcspResponsesID(OcspIdentifier ocspIdentifier_, OtherHash ocspRepHash_)
	{
		ocspIdentifier = ocspIdentifier_;
		ocspRepHash = ocspRepHash_;
	}

	/**
	 * Leaves ocspRepHash at its default of null, so encode omits the hash.
	 */
	public OcspResponsesID(OcspIdentifier ocspIdentifier_)
	{
		ocspIdentifier = ocspIdentifier_;
	}

	public void init()
	{
		ocspIdentifier = null;
		ocspRepHash = null;
	}

	public void decode(
		Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int explicitTagLen)
		throws Asn1Exception, IOException
	{
		int implicitTagLen = explicitTagLen;
		if(explicit)
			try
			{
				implicitTagLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		// Clears both fields before decoding, so a reused object cannot keep a hash from an
		// earlier decode when none follows this time.
		init();
		Asn1BerDecodeContext lenStack = new Asn1BerDecodeContext(buffer, implicitTagLen);
		IntHolder tagLenHolder = new IntHolder();
		required:
		{
			try
			{
				// The identifier must be the first element and must be a SEQUENCE (0, 32, 16); if
				// it is absent, decoding fails and reports messages[3].
				if(lenStack.matchElemTag((short)0, (short)32, 16, tagLenHolder, false))
				{
					ocspIdentifier = new OcspIdentifier();
					ocspIdentifier.decode(buffer, true, tagLenHolder.value);
					if(CMSVersion.controlFlag == 0)
						break required;
				}
				throw new Asn1MissingRequiredException(buffer, messages[3]);
			}
			catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}
		if(lenStack.expired() == false)
			try
			{
				Asn1Tag tag = buffer.peekTag();
				// A hash is read when the next tag is either a universal primitive OCTET STRING
				// (0, 0, 4) or a SEQUENCE; any other tag leaves ocspRepHash null.
				if(tag.equals((short)0, (short)0, 4) || tag.equals((short)0, (short)32, 16))
					try
					{
						ocspRepHash = new OtherHash();
						ocspRepHash.decode(buffer, true, tagLenHolder.value);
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
		if(lenStack.expired() == false)
		{
			Asn1Tag tag = buffer.peekTag();
			try
			{
				// After the optional hash, any further SEQUENCE inside the content means the
				// elements are out of order.
				if(tag.equals((short)0, (short)32, 16))
					throw new Asn1SeqOrderException();
			}
			catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}
		// A tag length of -9999 goes with a closing end-of-contents tag, which must be consumed
		// here so the caller resumes after this value.
		if(explicit && implicitTagLen == -9999)
			matchTag(buffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int implicitLen = 0;
		int explicitLen = 0;
		// This field is written first even though it comes last on the wire, because the encode
		// buffer fills from the end.
		if(ocspRepHash != null)
			implicitLen += ocspRepHash.encode(buffer, true);
		if(ocspIdentifier != null)
		{
			implicitLen += ocspIdentifier.encode(buffer, true);
			if(CMSVersion.controlFlag != 0)
				throw new Asn1MissingRequiredException(messages[4]);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(messages[4]);
			}
			catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}
		if(explicit)
		{
			explicitLen = implicitLen;
			// For example, a 30-byte identifier and a 22-byte hash give implicitLen 52; the
			// two-byte SEQUENCE header makes the total 54.
			explicitLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLen);
		} else
		{
			explicitLen = implicitLen;
		}
		return explicitLen;
	}

	public void print(PrintStream _out, String varName, int _level)
	{
		indent(_out, _level);
		// messages[2] labels this value, messages[1] the identifier and messages[0] the hash, each
		// field one level deeper.
		_out.println(varName + messages[2]);
		if(ocspIdentifier != null)
			ocspIdentifier.print(_out, messages[1], _level + 1);
		if(ocspRepHash != null)
			ocspRepHash.print(_out, messages[0], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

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
					mask = 48;
					break;

				case 1:
					mask = 32;
					break;

				case 2:
					mask = 63;
					break;

				case 3:
					mask = 63;
					break;

				default:
					mask = 102;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ mask);
			}
			temp[index] = new String(chars).intern();
		}
		messages = temp;
		setKey(CertKeys.KEY);
	}
}
