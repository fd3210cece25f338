/*
 * Models a CHOICE among five string types (UTF8, Printable, T61/teletex, Universal and BMP), each
 * limited to 1 to 128 characters. Decoding reads the outer tag and length, rewinds to the tag, and
 * picks the branch by universal tag number. That branch decodes the string with its own tag,
 * checks the length bound and stores it via setElement. Encoding dispatches on choiceID, checks
 * the same bound, and writes the stored string with its own tag. Exception messages, print output
 * and element names all come from the labels array, which the static initializer fills once.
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

public class X520Pseudonym extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * These are the choice ids that setElement stores in choiceID. decode, encode and getElemName
	 * use the literals 1 to 5 rather than these constants, so renumbering one means changing those
	 * literals as well.
	 */
	public static final byte      _UTF8STRING = 1;
	public static final byte      _PRINTABLESTRING = 2;
	public static final byte      _TELETEXSTRING = 3;
	public static final byte      _UNIVERSALSTRING = 4;
	public static final byte      _BMPSTRING = 5;

	public X520Pseudonym()
	{
	}
	
	/**
	 * The caller must pair the id with the matching string class. encode casts getElement() to the
	 * class implied by choiceID, so a mismatched pair fails there with ClassCastException.
	 */
	public X520Pseudonym(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}
	
	@Override
	public String getElemName()
	{
		try
		{
			// Maps the choice id to its display label; for example, choice 3 (teletex) yields
			// labels[11]. Any id outside 1 to 5 falls through to labels[6].
			switch (choiceID)
			{
			case 1:
			return labels[7];
			
			case 2:
			return labels[10];
			
			case 3:
			return labels[11];
			
			case 4:
			return labels[8];
			
			case 5:
			return labels[9];
			
			}
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}

		return labels[6];
	}
	 
	/**
	 * Each setter fixes the choice id to match the value's string class. The 1 to 128 length bound
	 * is not checked here, only when encode runs.
	 */
	public void set_utf8String(Asn1UTF8String value_)
	{
		setElement((byte)1, value_);
	}

	public void set_printableString(Asn1PrintableString value_)
	{
		setElement((byte)2, value_);
	}

	public void set_teletexString(Asn1T61String value_)
	{
		setElement((byte)3, value_);
	}

	public void set_universalString(Asn1UniversalString value_)
	{
		setElement((byte)4, value_);
	}

	public void set_bmpString(Asn1BMPString value_)
	{
		setElement((byte)5, value_);
	}


	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit,
		int _implicitLength)
	throws Asn1Exception, IOException
	{
		boolean flag = AlgorithmIdentifier.flag;
		Asn1Tag tag = new Asn1Tag();

		// mark lets each branch call reset() to rewind to the start of the tag. The chosen string
		// class can then read the tag again itself, since it decodes with explicit set to true.
		_aBuf.mark(8);
		// _ds_len is the declared content length after the outer tag. It is passed as the length
		// argument to whichever string decode is chosen.
		int _ds_len = _aBuf.decodeTagAndLength(tag);
		int _ds_len_0 = _ds_len;
		// Byte count recorded once the tag and length have been read. The check after the choice
		// block measures consumption against this value.
		int _ds_p1_ = _aBuf.getByteCount();
		int _ds_p2_ = _ds_p1_;

		try {
		// with the flag set, a decoded option goes on to the remaining tag checks
		choice:
		{

	// Universal tag 12 selects UTF8String. The later branches test 19 (PrintableString), 20
	// (T61String), 28 (UniversalString) and 30 (BMPString).
	if (tag.equals ((short)0x00, (short)0x00, 12)) {
		_aBuf.reset();
		Asn1UTF8String aUTF8String = new Asn1UTF8String();
		try {
		aUTF8String.decode(_aBuf, true, _ds_len_0);

					
		// The bound is checked before setElement, so a rejected value never replaces the current
		// element. For example, one character passes, while zero or 129 characters throw
		// Asn1ConsVioException.
		if (aUTF8String.getLength() < 1)
				throw new Asn1ConsVioException
					(labels[14], aUTF8String.getLength());
		
		if (aUTF8String.getLength() > 128)
				throw new Asn1ConsVioException
					(labels[14], aUTF8String.getLength());
		
		setElement((byte)1, aUTF8String);
		if (!flag) break choice;
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}

	if (tag.equals ((short)0x00, (short)0x00, 19)) {
		_aBuf.reset();
		Asn1PrintableString aPrintableString = new Asn1PrintableString();
		try {
		aPrintableString.decode(_aBuf, true, _ds_len_0);

					
		if (aPrintableString.getLength() < 1)
				throw new Asn1ConsVioException
					(labels[16], aPrintableString.getLength());
		
		if (aPrintableString.getLength() > 128)
				throw new Asn1ConsVioException
					(labels[16], aPrintableString.getLength());
		
		setElement((byte)2, aPrintableString);
		if (!flag) break choice;
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}

	if (tag.equals ((short)0x00, (short)0x00, 20)) {
		_aBuf.reset();
		Asn1T61String aT61String = new Asn1T61String();
		try {
		aT61String.decode(_aBuf, true, _ds_len_0);

					
		if (aT61String.getLength() < 1)
				throw new Asn1ConsVioException
					(labels[15], aT61String.getLength());
		
		if (aT61String.getLength() > 128)
				throw new Asn1ConsVioException
					(labels[15], aT61String.getLength());
		
		setElement((byte)3, aT61String);
		if (!flag) break choice;
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}

	if (tag.equals ((short)0x00, (short)0x00, 28)) {
		_aBuf.reset();
		Asn1UniversalString aUniversalString = new Asn1UniversalString();
		try {
		aUniversalString.decode(_aBuf, true, _ds_len_0);

					
		if (aUniversalString.getLength() < 1)
				throw new Asn1ConsVioException
					(labels[13], aUniversalString.getLength());
		
		if (aUniversalString.getLength() > 128)
				throw new Asn1ConsVioException
					(labels[13], aUniversalString.getLength());
		
		setElement((byte)4, aUniversalString);
		if (!flag) break choice;
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}

	if (tag.equals ((short)0x00, (short)0x00, 30)) {
		_aBuf.reset();
		Asn1BMPString aBMPString = new Asn1BMPString();
		try {
		aBMPString.decode(_aBuf, true, _ds_len_0);

					
		if (aBMPString.getLength() < 1)
				throw new Asn1ConsVioException
					(labels[12], aBMPString.getLength());
		
		if (aBMPString.getLength() > 128)
				throw new Asn1ConsVioException
					(labels[12], aBMPString.getLength());
		
		setElement((byte)5, aBMPString);
		if (!flag) break choice;
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}

		// Reached when no branch broke out of the labelled block. The exception carries the buffer
		// and the tag that was read.
		try {
		throw new Asn1InvalidChoiceOptionException(_aBuf, tag);
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}
		} catch (Asn1Exception _ex) {
		throw _ex;
		}

		// Bytes consumed since the recorded position must equal the declared length. The check is
		// skipped when the declared length is -9999.
		int _actualLen = _aBuf.getByteCount () - _ds_p2_;
		
		if (_ds_len_0 != _actualLen && _ds_len_0 != -9999) {
			throw new Asn1InvalidLengthException();
		}
		}
	
	/**
	 * Returns the number of bytes written. Each option is written with explicit set to true, so
	 * its own universal tag and length are included whatever _explicit says. For example, a
	 * five-character PrintableString yields one tag byte, one length byte and five content bytes,
	 * giving 7.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
		throws Asn1Exception
	{
		boolean flag = AlgorithmIdentifier.flag;
		int totalCount = 0;

		totalCount
			= 0;

		Asn1Exception asn1Exception;
		try {

	// with the flag set, an encoded option falls through to the next case
	switch (this.choiceID) {
	// The case values match _UTF8STRING through _BMPSTRING. The length is checked before anything
	// is written to the buffer.
	case (byte)1:
	Asn1UTF8String aUTF8String = (Asn1UTF8String)getElement();
	try {

if (aUTF8String.getLength() < 1)
		throw new Asn1ConsVioException
			(labels[2], aUTF8String.getLength());

if (aUTF8String.getLength() > 128)
		throw new Asn1ConsVioException
			(labels[2], aUTF8String.getLength());

	totalCount
		+= aUTF8String.encode(_aBuf, true);
		if (!flag) return totalCount;
	} catch (Asn1Exception ex) {
	throw ex;
	}
	

	case (byte)2:
	Asn1PrintableString aPrintableString = (Asn1PrintableString)getElement();
	try {

if (aPrintableString.getLength() < 1)
		throw new Asn1ConsVioException
			(labels[5], aPrintableString.getLength());

if (aPrintableString.getLength() > 128)
		throw new Asn1ConsVioException
			(labels[5], aPrintableString.getLength());

	totalCount
		+= aPrintableString.encode(_aBuf, true);
		if (!flag) return totalCount;
	} catch (Asn1Exception ex) {
	throw ex;
	}
	

	case (byte)3:
	Asn1T61String aT61String = (Asn1T61String)getElement();
	try {

if (aT61String.getLength() < 1)
		throw new Asn1ConsVioException
			(labels[3], aT61String.getLength());

if (aT61String.getLength() > 128)
		throw new Asn1ConsVioException
			(labels[3], aT61String.getLength());

	totalCount
		+= aT61String.encode(_aBuf, true);
		if (!flag) return totalCount;
	} catch (Asn1Exception ex) {
	throw ex;
	}
	

	case (byte)4:
	Asn1UniversalString aUniversalString = (Asn1UniversalString)getElement();
	try {

if (aUniversalString.getLength() < 1)
		throw new Asn1ConsVioException
			(labels[1], aUniversalString.getLength());

if (aUniversalString.getLength() > 128)
		throw new Asn1ConsVioException
			(labels[1], aUniversalString.getLength());

	totalCount
		+= aUniversalString.encode(_aBuf, true);
		if (!flag) return totalCount;
	} catch (Asn1Exception ex) {
	throw ex;
	}
	

	case (byte)5:
	Asn1BMPString aBMPString = (Asn1BMPString)getElement();
	try {

if (aBMPString.getLength() < 1)
		throw new Asn1ConsVioException
			(labels[4], aBMPString.getLength());

if (aBMPString.getLength() > 128)
		throw new Asn1ConsVioException
			(labels[4], aBMPString.getLength());

	totalCount
		+= aBMPString.encode(_aBuf, true);
		if (!flag) return totalCount;
	} catch (Asn1Exception ex) {
	throw ex;
	}
	
	}
	
	// Reached when no case returned, for example when choiceID holds a value outside 1 to 5.
	try {
	throw new Asn1InvalidChoiceOptionException();
	} catch (Asn1Exception ex) {
	throw ex;
	}
	
	} catch (Asn1Exception _ex) {
	asn1Exception = _ex;
	throw asn1Exception;
	}
	}
	
	/**
	 * Prints the variable name followed by labels[0], then the element one indent deeper under its
	 * getElemName label, then an indented blank line. A null element prints only the first and
	 * last lines.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _indent)
	{
		try {

		indent(_out, _indent); _out.println(_varName + labels[0]);
		if (element != null)
		element.print(_out, getElemName(), _indent + 1);
		} catch (Asn1ConsVioException aex){
		throw aex;
		} 
		indent(_out, _indent); _out.println("");
	}
	 
	/**
	 * Holds 17 entries. Index 0 is the print suffix, 1 to 5 are encode messages, 6 to 11 are
	 * element names and 12 to 16 are decode messages.
	 */
	private static final String[] labels;

	// decodes the label strings, each character xored with a five-value key
	static {
		// Each pass of the outer loop decodes one string and stores it at saltNo. The switch on
		// the previous offset then advances both saltNo and offset by one: offset starts at -1, so
		// index 0 is filled first, and the pass with offset 15 fills index 16 and exits.
		String[] _labels = (new String[
			17]);
		String[] x520names = _labels;
		int saltNo = 0;
		String clearVal = "";
		int offset = -1;
		decoding:
		do {
			int _counter = offset;
			String label = clearVal;
			char c[] = label.toCharArray();
			int keyCharNo = c.length;
			char encVal[] = c;
			int i = 0;
			boolean skipDecode = true;
			// The inner loop alternates two steps: compare i with the length, then transform the
			// character at i and advance. Each character is therefore handled exactly once before
			// the array becomes a new String.
			do {
				if (!skipDecode) {
					char keyChar;
					do {
						keyChar = encVal[i];
						int keyNo = 2;
						switch (i % 5) {
						case 0:
							keyNo = 53;
							break;
						case 1:
							keyNo = 117;
							break;
						case 2:
							keyNo = 5;
							break;
						case 3:
							keyNo = 7;
							break;
						default:
							keyNo = 29;
						}
						encVal[i] = (char) (keyChar ^ keyNo);
						i++;
					} while (keyCharNo == 0);
					skipDecode = true;
					continue;
				}
				if (keyCharNo > i) {
					skipDecode = false;
					continue;
				}
				label = new String(encVal);
				break;
			} while (true);
			// intern makes equal labels share one String instance.
			String string = label.intern();
			switch (_counter) {
			default:
				x520names[saltNo] = string; saltNo = 1; clearVal = ""; offset = 0; 
				break;
			case 0:
				x520names[saltNo] = string; saltNo = 2; clearVal = ""; offset = 1; 
				break;
			case 1:
				x520names[saltNo] = string; saltNo = 3; clearVal = ""; offset = 2; 
				break;
			case 2:
				x520names[saltNo] = string; saltNo = 4; clearVal = ""; offset = 3; 
				break;
			case 3:
				x520names[saltNo] = string; saltNo = 5; clearVal = ""; offset = 4; 
				break;
			case 4:
				x520names[saltNo] = string; saltNo = 6; clearVal = ""; offset = 5; 
				break;
			case 5:
				x520names[saltNo] = string; saltNo = 7; clearVal = ""; offset = 6; 
				break;
			case 6:
				x520names[saltNo] = string; saltNo = 8; clearVal = ""; offset = 7; 
				break;
			case 7:
				x520names[saltNo] = string; saltNo = 9; clearVal = ""; offset = 8; 
				break;
			case 8:
				x520names[saltNo] = string; saltNo = 10; clearVal = ""; offset = 9; 
				break;
			case 9:
				x520names[saltNo] = string; saltNo = 11; clearVal = ""; offset = 10; 
				break;
			case 10:
				x520names[saltNo] = string; saltNo = 12; clearVal = ""; offset = 11; 
				break;
			case 11:
				x520names[saltNo] = string; saltNo = 13; clearVal = ""; offset = 12; 
				break;
			case 12:
				x520names[saltNo] = string; saltNo = 14; clearVal = ""; offset = 13; 
				break;
			case 13:
				x520names[saltNo] = string; saltNo = 15; clearVal = ""; offset = 14; 
				break;
			case 14:
				x520names[saltNo] = string; saltNo = 16; clearVal = ""; offset = 15; 
				break;
			case 15:
				x520names[saltNo] = string;
				break decoding;
			}
		} while (true);
		labels = x520names;
		// Runs during class initialization, after labels has been assigned.
		X520Pseudonym.setKey(CommonNameKeys.KeyMaterial);
	}
}
