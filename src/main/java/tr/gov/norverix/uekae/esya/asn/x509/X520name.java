/*
 * Models a name value that holds exactly one of five ASN.1 string types and converts it to and
 * from BER. Decoding reads the element's tag, picks the matching string type, decodes it and
 * checks its length. Encoding checks the length of the held element and writes it. The string
 * table built at class load supplies element names, constraint messages and print text, so it must
 * be filled before any method runs.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

//----------------------------------------------------------------------------
// X520name ASN.1 CHOICE type
//----------------------------------------------------------------------------

public class X520name extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * Choice identifiers stored in choiceID by setElement; decode, encode and getElemName all
	 * switch on them.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	private static final String[] nameTable;

	/**
	 * Element names and constraint messages are stored obfuscated and
	 * decoded once when the class is loaded.
	 */
	static {
		String[] t = new String[17];

		t[0] = decodeName("");
		t[1] = decodeName("");
		t[2] = decodeName("");
		t[3] = decodeName("");
		t[4] = decodeName("");
		t[5] = decodeName("");
		t[6] = decodeName("");
		t[7] = decodeName("");
		t[8] = decodeName("");
		t[9] = decodeName("");
		t[10] = decodeName("");
		t[11] = decodeName("");
		t[12] = decodeName("");
		t[13] = decodeName("");
		t[14] = decodeName("");
		t[15] = decodeName("");
		t[16] = decodeName("");
		nameTable = t;
		setKey(CommonNameKeys.KeyMaterial);
	}

	// XORs each character with a key that repeats every five characters
	private static String decodeName(String encoded)
	{
		// Works on a copy of the characters, so the argument string is not changed.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			// The mask is chosen by position modulo 5, so characters 0 and 5 share mask 112, and
			// characters 1 and 6 share mask 74.
			switch (i % 5) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		// Interning makes equal decoded strings share a single instance.
		return new String(chars).intern();
	}

	public X520name()
	{}

	public X520name(byte choiceId, Asn1Type element)
	{
		setElement(choiceId, element);
	}

	/**
	 * Returns the table entry for the current choice, and entry 15 when choiceID matches none of
	 * the five constants.
	 */
	@Override
	public String getElemName()
	{
		switch (choiceID) {
			case _UTF8STRING:
				return nameTable[13];
			case _PRINTABLESTRING:
				return nameTable[11];
			case _TELETEXSTRING:
				return nameTable[12];
			case _UNIVERSALSTRING:
				return nameTable[14];
			case _BMPSTRING:
				return nameTable[10];
		}
		return nameTable[15];
	}

	public void set_utf8String(Asn1UTF8String val)
	{
		setElement(_UTF8STRING, val);
	}

	public void set_printableString(Asn1PrintableString val)
	{
		setElement(_PRINTABLESTRING, val);
	}

	public void set_teletexString(Asn1T61String val)
	{
		setElement(_TELETEXSTRING, val);
	}

	public void set_universalString(Asn1UniversalString val)
	{
		setElement(_UNIVERSALSTRING, val);
	}

	public void set_bmpString(Asn1BMPString val)
	{
		setElement(_BMPSTRING, val);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException
	{
		boolean branchFlag = AlgorithmIdentifier.branchFlag;
		Asn1Tag elemTag = new Asn1Tag();
		int elemLen, startingPos, endingPos;

		// The mark lets the buffer rewind to the start of the tag after peeking at it, so the
		// selected string type decodes its own header with explicit set to true.
		buffer.mark(8);
		elemLen = buffer.decodeTagAndLength(elemTag);
		startingPos = buffer.getByteCount();
		decoded: {
			// Tag arguments are class, form and number: universal, primitive, and numbers 12, 19,
			// 20, 28 and 30 for UTF8String, PrintableString, T61String, UniversalString and
			// BMPString.
			if ( elemTag.equals((short) 0, (short) 0, 12) ) {
				buffer.reset();
				Asn1UTF8String val = new Asn1UTF8String();

				val.decode(buffer, true, elemLen);
				// Each option allows 1 to 32768 characters. For example, an empty string of length
				// 0 or a string of length 32769 is rejected with a constraint exception that
				// carries the offending length.
				if (val.getLength() < 1 || val.getLength() > 32768)
					throw new Asn1ConsVioException(nameTable[2], val.getLength());
				setElement(_UTF8STRING, val);
				// When the flag is false, leaving the labelled block after a match is the only way
				// to skip the final throw below.
				if (!branchFlag)
					break decoded;
			}
			if ( elemTag.equals((short) 0, (short) 0, 19) ) {
				buffer.reset();
				Asn1PrintableString val1 = new Asn1PrintableString();

				val1.decode(buffer, true, elemLen);
				if (val1.getLength() < 1 || val1.getLength() > 32768)
					throw new Asn1ConsVioException(nameTable[1], val1.getLength());
				setElement(_PRINTABLESTRING, val1);
				if (!branchFlag)
					break decoded;
			}
			if ( elemTag.equals((short) 0, (short) 0, 20) ) {
				buffer.reset();
				Asn1T61String val0 = new Asn1T61String();

				val0.decode(buffer, true, elemLen);
				if (val0.getLength() < 1 || val0.getLength() > 32768)
					throw new Asn1ConsVioException(nameTable[3], val0.getLength());
				setElement(_TELETEXSTRING, val0);
				if (!branchFlag)
					break decoded;
			}
			if ( elemTag.equals((short) 0, (short) 0, 28) ) {
				buffer.reset();
				Asn1UniversalString val6 = new Asn1UniversalString();

				val6.decode(buffer, true, elemLen);
				if (val6.getLength() < 1 || val6.getLength() > 32768)
					throw new Asn1ConsVioException(nameTable[4], val6.getLength());
				setElement(_UNIVERSALSTRING, val6);
				if (!branchFlag)
					break decoded;
			}
			if ( elemTag.equals((short) 0, (short) 0, 30) ) {
				buffer.reset();
				Asn1BMPString val5 = new Asn1BMPString();

				val5.decode(buffer, true, elemLen);
				if (val5.getLength() < 1 || val5.getLength() > 32768)
					throw new Asn1ConsVioException(nameTable[0], val5.getLength());
				setElement(_BMPSTRING, val5);
				if (!branchFlag)
					break decoded;
			}
			// Reached when the tag is none of the five string tags, and also whenever no earlier
			// branch left the block.
			throw new Asn1InvalidChoiceOptionException(buffer, elemTag);
		}

		endingPos = buffer.getByteCount();

		// Unless elemLen is -9999, the bytes consumed after the tag and length was read must equal
		// elemLen, or decoding fails.
		if (elemLen != -9999 && elemLen != endingPos - startingPos) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		boolean branchFlag = AlgorithmIdentifier.branchFlag;
		int size = 0;
		// Each case casts getElement to the type its choice ID implies, so an element set under a
		// mismatched ID would fail the cast. The length rule is the same 1 to 32768 range that
		// decode enforces.
		switch (choiceID) {
			case _UTF8STRING:
				{
					Asn1UTF8String val = (Asn1UTF8String) getElement();

					if (val.getLength() < 1 || val.getLength() > 32768)
						throw new Asn1ConsVioException(nameTable[7], val.getLength());
					size += val.encode(buffer, true);
					// With the flag false the switch ends here and returns the size. Otherwise
					// control falls into the next case and casts the same element again.
					if (!branchFlag)
						break;
				}
			case _PRINTABLESTRING:
				{
					Asn1PrintableString val0 = (Asn1PrintableString) getElement();

					if (val0.getLength() < 1 || val0.getLength() > 32768)
						throw new Asn1ConsVioException(nameTable[9], val0.getLength());
					size += val0.encode(buffer, true);
					if (!branchFlag)
						break;
				}
			case _TELETEXSTRING:
				{
					Asn1T61String val1 = (Asn1T61String) getElement();

					if (val1.getLength() < 1 || val1.getLength() > 32768)
						throw new Asn1ConsVioException(nameTable[8], val1.getLength());
					size += val1.encode(buffer, true);
					if (!branchFlag)
						break;
				}
			case _UNIVERSALSTRING:
				{
					Asn1UniversalString val2 = (Asn1UniversalString) getElement();

					if (val2.getLength() < 1 || val2.getLength() > 32768)
						throw new Asn1ConsVioException(nameTable[5], val2.getLength());
					size += val2.encode(buffer, true);
					if (!branchFlag)
						break;
				}
			case _BMPSTRING:
				{
					Asn1BMPString val3 = (Asn1BMPString) getElement();

					if (val3.getLength() < 1 || val3.getLength() > 32768)
						throw new Asn1ConsVioException(nameTable[6], val3.getLength());
					size += val3.encode(buffer, true);
					if (!branchFlag)
						break;
				}
			// Covers a choiceID outside 1 to 5, including a choice that was never set.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
		return size;
	}

	@Override
	public void print(java.io.PrintStream ps, String name, int indent)
	{
		indent(ps, indent);
		// Prints the given name followed by table entry 16, then the held element one level deeper
		// under its choice name. Nothing is printed for the element when none is set.
		ps.println(name + nameTable[16]);
		if (element != null)
		{
			element.print(ps, getElemName(), indent + 1);
		}
		indent(ps, indent);
		ps.println("");
	}
}
