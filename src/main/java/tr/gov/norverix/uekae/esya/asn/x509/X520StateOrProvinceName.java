/*
 * Represents a state-or-province name as an ASN.1 CHOICE among five universal string types, each
 * limited to 1 to 128 in length. The setters and constructors record which alternative is chosen
 * in choiceID along with its value, and encode and print dispatch on that id. Decode works the
 * other way: it reads the incoming universal tag to pick the alternative, then sets choiceID
 * itself. Length limits are checked when decoding and when encoding, not in the setters. Element
 * names for printing and the text of the size-violation exceptions come from the shared messages
 * table built once in the static initializer.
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

/// <summary>
/// java class for X520StateOrProvinceName asn1 type
/// <para>
/// X520StateOrProvinceName ::= CHOICE { utf8String UTF8String (SIZE(1..128)), printableString
/// PrintableString (SIZE(1..128)), teletexString T61String (SIZE(1..128)), universalString
/// UniversalString (SIZE (1..128)), bmpString BMPString (SIZE(1..128)) }
/// </para>
/// </summary>
public class X520StateOrProvinceName extends Asn1Choice {
	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 55L;

	/*
	 * constants for utf8String
	 */
	public static final byte _UTF8STRING = 1;

	/**
	 * simple setter for utf8String
	 */
	public void set_utf8String(Asn1UTF8String _utf8String) {
		// Stores the value without checking its length; a value outside 1..128 is rejected only
		// when encode runs.
		setElement(_UTF8STRING, _utf8String);
	}

	/*
	 * constants for printableString
	 */
	public static final byte _PRINTABLESTRING = 2;

	/**
	 * simple setter for printableString
	 */
	public void set_printableString(Asn1PrintableString _printableString) {
		setElement(_PRINTABLESTRING, _printableString);
	}

	/*
	 * constants for teletexString
	 */
	public static final byte _TELETEXSTRING = 3;

	/**
	 * simple setter for teletexString
	 */
	public void set_teletexString(Asn1T61String _teletexString) {
		setElement(_TELETEXSTRING, _teletexString);
	}

	/*
	 * constants for universalString
	 */
	public static final byte _UNIVERSALSTRING = 4;

	/**
	 * simple setter for universalString
	 */
	public void set_universalString(Asn1UniversalString _universalString) {
		setElement(_UNIVERSALSTRING, _universalString);
	}

	/*
	 * constants for bmpString
	 */
	public static final byte _BMPSTRING = 5;

	/**
	 * simple setter for bmpString
	 */
	public void set_bmpString(Asn1BMPString _bmpString) {
		setElement(_BMPSTRING, _bmpString);
	}

	/**
	 * default constructor
	 */
	public X520StateOrProvinceName() {
		super();
	}

	/**
	 * sets selected element and element's value
	 */
	public X520StateOrProvinceName(byte choiceId_, Asn1Type element_) {
		// The caller must pair choiceId_ with the matching string class, because encode casts
		// getElement() to the class implied by choiceID.
		setElement(choiceId_, element_);
	}

	/**
	 * @see Asn1Choice#getElemName
	 */
	@Override
	public String getElemName() {
		// Maps the selected alternative to its display name in messages; any id outside 1..5 falls
		// through to entry 12.
		switch (choiceID) {
		case _UTF8STRING:
			return messages[14];
		case _PRINTABLESTRING:
			return messages[11];
		case _TELETEXSTRING:
			return messages[13];
		case _UNIVERSALSTRING:
			return messages[16];
		case _BMPSTRING:
			return messages[15];

		}
		return messages[12];
	}

	/**
	 * @see Asn1Choice#decode
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicitTag, int implicitLen) throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		Asn1UTF8String _utf8String;
		Asn1PrintableString _printableString;
		Asn1T61String _teletexString;
		Asn1UniversalString _universalString;
		Asn1BMPString _bmpString;

		// Marks the buffer before reading the tag and length, so that reset can rewind and let the
		// chosen string type decode its own tag and length with explicitTag set to true.
		_bb.mark(8);
		int len = _bb.decodeTagAndLength(tag);
		// startpos is taken after the header is read; after decoding, the byte-count difference is
		// compared with len.
		int matchTaglen = 0, startpos = _bb.getByteCount();
		// universal primitive tags: 12 UTF8String, 19 PrintableString, 20 T61String,
		// 28 UniversalString, 30 BMPString
		do {
			if (tag.equals((short) 0, (short) 0, 12)) {
				_bb.reset();
				_utf8String = new Asn1UTF8String();
				_utf8String.decode(_bb, true, len);
				// The string must report a length between 1 and 128. For example, 128 is accepted,
				// while 0 or 129 raises Asn1ConsVioException carrying the bad length.
				if (_utf8String.getLength() < 1 || _utf8String.getLength() > 128)
					throw new Asn1ConsVioException(messages[1], _utf8String.getLength());
				setElement(_UTF8STRING, _utf8String);
				break;
			}
			if (tag.equals((short) 0, (short) 0, 19)) {
				_bb.reset();
				_printableString = new Asn1PrintableString();
				_printableString.decode(_bb, true, len);
				if (_printableString.getLength() < 1 || _printableString.getLength() > 128)
					throw new Asn1ConsVioException(messages[4], _printableString.getLength());
				setElement(_PRINTABLESTRING, _printableString);
				break;
			}
			if (tag.equals((short) 0, (short) 0, 20)) {
				_bb.reset();
				_teletexString = new Asn1T61String();
				_teletexString.decode(_bb, true, len);
				if (_teletexString.getLength() < 1 || _teletexString.getLength() > 128)
					throw new Asn1ConsVioException(messages[2], _teletexString.getLength());
				setElement(_TELETEXSTRING, _teletexString);
				break;
			}
			if (tag.equals((short) 0, (short) 0, 28)) {
				_bb.reset();
				_universalString = new Asn1UniversalString();
				_universalString.decode(_bb, true, len);
				if (_universalString.getLength() < 1 || _universalString.getLength() > 128)
					throw new Asn1ConsVioException(messages[3], _universalString.getLength());
				setElement(_UNIVERSALSTRING, _universalString);
				break;
			}
			if (tag.equals((short) 0, (short) 0, 30)) {
				_bb.reset();
				_bmpString = new Asn1BMPString();
				_bmpString.decode(_bb, true, len);
				if (_bmpString.getLength() < 1 || _bmpString.getLength() > 128)
					throw new Asn1ConsVioException(messages[0], _bmpString.getLength());
				setElement(_BMPSTRING, _bmpString);
				break;
			}
			// Any other tag, including a non-universal one, is not an alternative of this CHOICE
			// and is rejected.
			throw new Asn1InvalidChoiceOptionException(_bb, tag);
		} while (false);

		// Unless the length was indefinite, the bytes consumed must equal the declared length, or
		// Asn1InvalidLengthException is thrown.
		matchTaglen = _bb.getByteCount() - startpos;
		// -9999 stands for an indefinite length
		if (len != -9999 && len != matchTaglen)
			throw new Asn1InvalidLengthException();
	}

	/**
	 * @see Asn1Choice#encode
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicitTag) throws Asn1Exception {
		// The CHOICE adds no tag of its own, so explicitTag is not used. The result is the byte
		// count returned by the selected string's encode, which writes that string's universal
		// tag.
		int totallen = 0;
		do {
			switch (choiceID) {
			case _UTF8STRING:
				// This cast depends on the element matching choiceID; the setters guarantee that,
				// but the two-argument constructor does not.
				Asn1UTF8String utf8String = (Asn1UTF8String) getElement();
				if (utf8String.getLength() < 1 || utf8String.getLength() > 128)
					throw new Asn1ConsVioException(messages[9], utf8String.getLength());
				totallen += utf8String.encode(_bb, true);
				break;
			case _PRINTABLESTRING:
				Asn1PrintableString printableString = (Asn1PrintableString) getElement();
				if (printableString.getLength() < 1 || printableString.getLength() > 128)
					throw new Asn1ConsVioException(messages[6], printableString.getLength());
				totallen += printableString.encode(_bb, true);
				break;
			case _TELETEXSTRING:
				Asn1T61String teletexString = (Asn1T61String) getElement();
				if (teletexString.getLength() < 1 || teletexString.getLength() > 128)
					throw new Asn1ConsVioException(messages[5], teletexString.getLength());
				totallen += teletexString.encode(_bb, true);
				break;
			case _UNIVERSALSTRING:
				Asn1UniversalString universalString = (Asn1UniversalString) getElement();
				if (universalString.getLength() < 1 || universalString.getLength() > 128)
					throw new Asn1ConsVioException(messages[7], universalString.getLength());
				totallen += universalString.encode(_bb, true);
				break;
			case _BMPSTRING:
				Asn1BMPString bmpString = (Asn1BMPString) getElement();
				if (bmpString.getLength() < 1 || bmpString.getLength() > 128)
					throw new Asn1ConsVioException(messages[8], bmpString.getLength());
				totallen += bmpString.encode(_bb, true);
				break;
			default:
				// Any choiceID outside 1..5 means there is nothing valid to encode.
				throw new Asn1InvalidChoiceOptionException();
			}
		} while (false);
		return totallen;
	}

	/**
	 * @see Asn1Type#print
	 */
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Prints the variable name followed by messages[10], then the element one indent deeper
		// under its alternative name. When element is null, only the header and a blank line are
		// printed.
		indent(_out, _level);
		_out.println(_varName + messages[10]);
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Seventeen entries, used by index. Entries 0 to 4 are decode size-error texts (BMP, UTF8,
	 * T61, Universal, Printable), 5 to 9 are encode size-error texts (T61, Printable, Universal,
	 * BMP, UTF8), 10 is the print suffix, and 11 to 16 are element names, with 12 as the fallback.
	 */
	private static final String[] messages;
	static {
		String[] ms = new String[17];
		int msi = 0;
		String s = "";
		// state drives which slot is filled next. Starting at -1, the default branch fills slot 0
		// and moves to state 0. Each case k then fills slot k+1 and moves to state k+1, so state 0
		// fills slot 1, state 1 fills slot 2, and so on until case 15 fills slot 16.
		int state = -1;
		// each entry is decoded by XOR with a repeating five-value key
		loop: while (true) {
			char[] c = s.toCharArray();
			int i = 0, n = c.length;
			boolean bwhile = true;
			if (n > 1) {
				bwhile = true;
			}
			// bwhile starts true, so the first pass changes no character and only tests whether i
			// has reached n. Each later pass transforms c[i] and advances i, so every position
			// from 0 to n-1 is handled exactly once before the string is stored.
			do {
				if (!bwhile) {
					c[i] ^= (i % 5 == 0 ? 104 : i % 5 == 1 ? 7 : i % 5 == 2 ? 53 : i % 5 == 3 ? 99 : 17);
					i++;
					bwhile = true;
				}
				if (n <= i) {
					// Interning makes equal entries share a single String instance.
					String ss = new String(c).intern();
					switch (state) {
					case 0:
						ms[msi] = ss;
						msi = 2;
						s = "";
						state = 1;
						continue loop;
					case 1:
						ms[msi] = ss;
						msi = 3;
						s = "";
						state = 2;
						continue loop;
					case 2:
						ms[msi] = ss;
						msi = 4;
						s = "";
						state = 3;
						continue loop;
					case 3:
						ms[msi] = ss;
						msi = 5;
						s = "";
						state = 4;
						continue loop;
					case 4:
						ms[msi] = ss;
						msi = 6;
						s = "";
						state = 5;
						continue loop;
					case 5:
						ms[msi] = ss;
						msi = 7;
						s = "";
						state = 6;
						continue loop;
					case 6:
						ms[msi] = ss;
						msi = 8;
						s = "";
						state = 7;
						continue loop;
					case 7:
						ms[msi] = ss;
						msi = 9;
						s = "";
						state = 8;
						continue loop;
					case 8:
						ms[msi] = ss;
						msi = 10;
						s = "";
						state = 9;
						continue loop;
					case 9:
						ms[msi] = ss;
						msi = 11;
						s = "";
						state = 10;
						continue loop;
					case 10:
						ms[msi] = ss;
						msi = 12;
						s = "";
						state = 11;
						continue loop;
					case 11:
						ms[msi] = ss;
						msi = 13;
						s = "";
						state = 12;
						continue loop;
					case 12:
						ms[msi] = ss;
						msi = 14;
						s = "";
						state = 13;
						continue loop;
					case 13:
						ms[msi] = ss;
						msi = 15;
						s = "";
						state = 14;
						continue loop;
					case 14:
						ms[msi] = ss;
						msi = 16;
						s = "";
						state = 15;
						continue loop;
					case 15:
						ms[msi] = ss;
						// The static final field is assigned exactly once, only after all 17 slots
						// have been filled.
						messages = ms;
						break loop;
					default:
						ms[msi] = ss;
						msi = 1;
						s = "";
						state = 0;
						continue loop;
					}
				}
				bwhile = false;
			} while (true);
		}
		// Runs once during class initialization, after messages has been assigned.
		setKey(CommonNameKeys.KeyMaterial);
	}
}
