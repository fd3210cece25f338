/*
 * Holds an X.520 locality name as a CHOICE among five ASN.1 string types and converts it to and
 * from BER. Callers pick the option through a set_ method or the two-argument constructor, which
 * records a choice ID and an element in the inherited Asn1Choice state; encode and getElemName
 * then switch on that ID. decode reads the next tag, builds the matching universal string type and
 * stores it the same way. Both directions reject a string whose getLength() is outside 1..128, and
 * every name and error text comes from the shared choiceStrings table filled once in the static
 * block.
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

/**
 * LocalityName ::= DirectoryString (SIZE (1..ub-locality-name))
 */
public class X520LocalityName extends Asn1Choice {
	/** 
	 * Default constructor
	 */
	public X520LocalityName() {
	}

	/** 
	 * Constructor
	 */
	public X520LocalityName(byte choiceId_, Asn1Type element_) {
		// No check is made here that choiceId_ lies in 1..5 or matches element_'s type. encode
		// casts by ID, so a mismatch fails there with a ClassCastException, and an unknown ID
		// makes encode throw Asn1InvalidChoiceOptionException.
		setElement(choiceId_, element_);
	}

	/**
	 * These are the choice IDs that setElement stores and that getElemName and encode switch on.
	 * decode maps each one to a universal tag: 1 to 12, 2 to 19, 3 to 20, 4 to 28 and 5 to 30.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	private static final long serialVersionUID = 55L;

	/**
	 * Entries are read by position. Entry 0 is the suffix printed after the variable name, 1 to 6
	 * are element names for getElemName, 7 to 11 are encode error texts and 12 to 16 are decode
	 * error texts, so reordering the table changes which message each path shows.
	 */
	private static final String[] choiceStrings;

	static {
		// The static block runs once when the class loads, so every entry is converted before any
		// method reads choiceStrings. The table needs 17 entries to cover indexes 0 to 16.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = unscramble(encoded[i]);
		}
		choiceStrings = decoded;
		setKey(LicenseKey.KEY);
	}

	/** Reverses the XOR scrambling of the string table entries. */
	private static String unscramble(String s) {
		// Each character is XORed with one of five fixed values chosen by its position modulo 5.
		// Positions 0, 5 and 10 use the first value, and positions 4 and 9 use the last. Applying
		// the same XOR a second time restores the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 78;
					break;
				case 1:
					k = 12;
					break;
				case 2:
					k = 53;
					break;
				case 3:
					k = 58;
					break;
				default:
					k = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interning returns the canonical String instance for equal contents.
		return new String(chars).intern();
	}

	/** Returns name for choiceID */
	@Override
	public String getElemName() {
		String szElemName;
		try {
			// An ID outside 1..5 falls to the default and gets entry 3 rather than throwing, so
			// print can still label an unset or unknown choice.
			switch (choiceID) {
				case _UTF8STRING:
					szElemName = choiceStrings[1];
					break;
				case _PRINTABLESTRING:
					szElemName = choiceStrings[4];
					break;
				case _TELETEXSTRING:
					szElemName = choiceStrings[6];
					break;
				case _UNIVERSALSTRING:
					szElemName = choiceStrings[2];
					break;
				case _BMPSTRING:
					szElemName = choiceStrings[5];
					break;
				default:
					szElemName = choiceStrings[3];
					break;
			}
			return (szElemName);
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
	}

	/**
	 * Sets value for element '_utf8String' in CHOICE
	 */
	public void set_utf8String(Asn1UTF8String _utf8String) {
		/* Set CHOICE option */
		setElement(_UTF8STRING, _utf8String);
	}

	/**
	 * Sets value for element '_printableString' in CHOICE
	 */
	public void set_printableString(Asn1PrintableString _printableString) {
		/* Set CHOICE option */
		setElement(_PRINTABLESTRING, _printableString);
	}

	/**
	 * Sets value for element '_teletexString' in CHOICE
	 */
	public void set_teletexString(Asn1T61String _teletexString) {
		/* Set CHOICE option */
		setElement(_TELETEXSTRING, _teletexString);
	}

	/**
	 * Sets value for element '_universalString' in CHOICE
	 */
	public void set_universalString(Asn1UniversalString _universalString) {
		/* Set CHOICE option */
		setElement(_UNIVERSALSTRING, _universalString);
	}

	/**
	 * Sets value for element '_bmpString' in CHOICE
	 */
	public void set_bmpString(Asn1BMPString _bmpString) {
		/* Set CHOICE option */
		setElement(_BMPSTRING, _bmpString);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explTag, int implTag_)
			throws Asn1Exception, IOException {
		int _implTag = implTag_;
		Asn1Tag _tv = new Asn1Tag();
		int _choiceLen;

		int _decodedLen = 0;
		// Marking before reading the header lets each branch reset the buffer, so the chosen
		// element decodes its own tag and length with explicit tagging.
		_b.mark(8);
		// _choiceLen keeps the length read from the header. _st then holds the byte count just
		// after that header, which is the start point for the final length check.
		int _st = _b.decodeTagAndLength(_tv);
		_choiceLen = _st;
		_st = _b.getByteCount();

		decodeChoice: {
			// Universal class, primitive form, tag 12 is UTF8String. The branches below test 19
			// (PrintableString), 20 (TeletexString), 28 (UniversalString) and 30 (BMPString) in
			// turn, and the first match wins.
			if (_tv.equals((short) 0, (short) 0, 12)) {
				_b.reset(); /*
							 * Reset buffer to allow calling element to decode the
							 * tag
							 */
				Asn1UTF8String _element = new Asn1UTF8String();
				try {
					_element.decode(_b, true, _choiceLen);
					/* Check for range violation */
					if (_element.getLength() < 1 || _element.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[13],
								_element.getLength());
					// The element is stored only after the range check passes. A decoded string of
					// length 0 or 129 throws before setElement, so it is never recorded as the
					// current choice.
					setElement(_UTF8STRING, _element);
					break decodeChoice;
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			if (_tv.equals((short) 0, (short) 0, 19)) {
				_b.reset(); /*
							 * Reset buffer to allow calling element to decode the
							 * tag
							 */
				Asn1PrintableString _element = new Asn1PrintableString();
				try {
					_element.decode(_b, true, _choiceLen);
					/* Check for range violation */
					if (_element.getLength() < 1 || _element.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[14],
								_element.getLength());
					setElement(_PRINTABLESTRING, _element);
					break decodeChoice;
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			if (_tv.equals((short) 0, (short) 0, 20)) {
				_b.reset(); /*
							 * Reset buffer to allow calling element to decode the
							 * tag
							 */
				Asn1T61String _element = new Asn1T61String();
				try {
					_element.decode(_b, true, _choiceLen);
					/* Check for range violation */
					if (_element.getLength() < 1 || _element.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[16],
								_element.getLength());
					setElement(_TELETEXSTRING, _element);
					break decodeChoice;
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			if (_tv.equals((short) 0, (short) 0, 28)) {
				_b.reset(); /*
							 * Reset buffer to allow calling element to decode the
							 * tag
							 */
				Asn1UniversalString _element = new Asn1UniversalString();
				try {
					_element.decode(_b, true, _choiceLen);
					/* Check for range violation */
					if (_element.getLength() < 1 || _element.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[12],
								_element.getLength());
					setElement(_UNIVERSALSTRING, _element);
					break decodeChoice;
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			if (_tv.equals((short) 0, (short) 0, 30)) {
				_b.reset(); /*
							 * Reset buffer to allow calling element to decode the
							 * tag
							 */
				Asn1BMPString _element = new Asn1BMPString();
				try {
					_element.decode(_b, true, _choiceLen);
					/* Check for range violation */
					if (_element.getLength() < 1 || _element.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[15],
								_element.getLength());
					setElement(_BMPSTRING, _element);
					break decodeChoice;
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}

			// Reached only when no branch matched the tag. For example, a universal tag of 22
			// (IA5String) is rejected here.
			throw new Asn1InvalidChoiceOptionException(_b, _tv);
		}

		/* Check implicit length verification */
		try {
			// When _choiceLen equals the -9999 marker the comparison is skipped. Otherwise, any
			// difference between the header length and the bytes counted since _st throws
			// Asn1InvalidLengthException.
			_decodedLen = _b.getByteCount() - _st; /* Length of choice */
			if (_choiceLen != -9999 && _choiceLen != _decodedLen)
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explTag)
			throws Asn1Exception {
		int _totalLen = 0;

		// Each case checks the 1..128 bound before writing, so an out-of-range string never
		// reaches the buffer. The returned count is the encoded length of that single element,
		// produced with explicit tagging.
		switch (choiceID) {
			case _UTF8STRING:
				Asn1UTF8String utf8String = (Asn1UTF8String) getElement();
				try {
					/* Check for range violation */
					if (utf8String.getLength() < 1
							|| utf8String.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[8],
								utf8String.getLength());
				} catch (Asn1Exception _ex2) {
					throw _ex2;
				}
				_totalLen = _totalLen + utf8String.encode(_b, true);
				return _totalLen;

			case _PRINTABLESTRING:
				Asn1PrintableString printableString = (Asn1PrintableString) getElement();
				try {
					/* Check for range violation */
					if (printableString.getLength() < 1
							|| printableString.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[9],
								printableString.getLength());
				} catch (Asn1Exception _ex2) {
					throw _ex2;
				}
				_totalLen = _totalLen + printableString.encode(_b, true);
				return _totalLen;

			case _TELETEXSTRING:
				Asn1T61String teletexString = (Asn1T61String) getElement();
				try {
					/* Check for range violation */
					if (teletexString.getLength() < 1
							|| teletexString.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[11],
								teletexString.getLength());
				} catch (Asn1Exception _ex2) {
					throw _ex2;
				}
				_totalLen = _totalLen + teletexString.encode(_b, true);
				return _totalLen;

			case _UNIVERSALSTRING:
				Asn1UniversalString universalString = (Asn1UniversalString) getElement();
				try {
					/* Check for range violation */
					if (universalString.getLength() < 1
							|| universalString.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[10],
								universalString.getLength());
				} catch (Asn1Exception _ex2) {
					throw _ex2;
				}
				_totalLen = _totalLen + universalString.encode(_b, true);
				return _totalLen;

			case _BMPSTRING:
				Asn1BMPString bMPString = (Asn1BMPString) getElement();
				try {
					/* Check for range violation */
					if (bMPString.getLength() < 1
							|| bMPString.getLength() > 128)
						throw new Asn1ConsVioException(choiceStrings[7],
								bMPString.getLength());
				} catch (Asn1Exception _ex2) {
					throw _ex2;
				}
				_totalLen = _totalLen + bMPString.encode(_b, true);
				return _totalLen;

		}
		try {
			// Only an ID outside 1..5 gets past the switch, because every valid case returns.
			throw new Asn1InvalidChoiceOptionException();
		} catch (Asn1Exception _ex2) {
			throw _ex2;
		}
	}

	@Override
	public void print(PrintStream _ps, String _varName, int _indent) {
		try {
			indent(_ps, _indent);
			// The header line is the variable name plus entry 0. The element, if present, is
			// printed one level deeper under its getElemName label, and a blank line at the
			// original indent closes the block.
			_ps.println(_varName + choiceStrings[0]);
			if (element != null)
				element.print(_ps, getElemName(), _indent + 1);
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		indent(_ps, _indent);
		_ps.println("");
	}

}
