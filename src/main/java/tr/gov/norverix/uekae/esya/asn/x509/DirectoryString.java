/*
 * Holds one ASN.1 directory-string value that can be any one of five universal string types,
 * tracked by a choice id. Decoding looks at the next tag, rewinds, lets the matching string class
 * read its own tag, and keeps the value only if it is non-empty. Encoding does the same in reverse
 * by choice id. Printing writes the value under the name that getElemName picks for the current
 * choice. Exception messages, element names and the print suffix all come from the STRINGS table,
 * which the static initializer builds once.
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

public class DirectoryString extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids kept in choiceID. Decode sets one from the matched tag; getElemName, encode and
	 * print switch on them.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	/**
	 * Filled once by the static initializer. Its entries serve as exception messages, element
	 * names and the print suffix, chosen by fixed index.
	 */
	private static final String[] STRINGS;

	static {
		// Strings are XOR-obfuscated and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each entry goes through decodeString in order, and STRINGS is assigned before setKey is
		// called.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeString(encoded[i]);
		}
		STRINGS = decoded;
		setKey(CommonNameKeys.KeyMaterial);
	}

	/**
	 * The index % 5 step makes the five key chars repeat every five positions, so position 7 gets
	 * the same char as position 2.
	 */
	private static char xorKey(int index) {
		switch (index % 5) {
		case 0:
			return 12;
		case 1:
			return 60;
		case 2:
			return 113;
		case 3:
			return 107;
		default:
			return 58;
		}
	}

	/**
	 * XORs each char with the key for its position and interns the result. Because XOR with the
	 * same key undoes itself, applying this twice returns the input.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ xorKey(i));
			i++;
		}
		return new String(chars).intern();
	}

	public DirectoryString() {
	}

	/**
	 * encode casts the element to the class that matches choiceId_, so element_ must be of that
	 * class or encoding throws.
	 */
	public DirectoryString(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Returns the name entry for the current choice. Any id outside 1–5 falls back to index 16.
	 */
	@Override
	public String getElemName() {
		switch (this.choiceID) {
		case _UTF8STRING:
			return STRINGS[15];
		case _PRINTABLESTRING:
			return STRINGS[11];
		case _TELETEXSTRING:
			return STRINGS[13];
		case _UNIVERSALSTRING:
			return STRINGS[14];
		case _BMPSTRING:
			return STRINGS[12];
		default:
			return STRINGS[16];
		}
	}

	/**
	 * Each setter pairs its value with the matching id, which keeps encode's cast valid.
	 */
	public void set_utf8String (Asn1UTF8String value){
		setElement (_UTF8STRING, value);
	}
	public void set_printableString (Asn1PrintableString value){
		setElement (_PRINTABLESTRING, value);
	}
	public void set_teletexString (Asn1T61String value){
		setElement (_TELETEXSTRING, value);
	}
	public void set_universalString (Asn1UniversalString value){
		setElement (_UNIVERSALSTRING, value);
	}
	public void set_bmpString (Asn1BMPString value){
		setElement (_BMPSTRING, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		int elemLen;
		int indef_len;

		// Peek at the tag, then rewind so the chosen alternative decodes it explicitly
		__b.mark(8);
		elemLen = __b.decodeTagAndLength(tag);
		// Buffer position just after the peeked header. Below it measures how far the
		// alternative's own decode moves.
		indef_len = __b.getByteCount();

		// Tag 12 (0x0c) is a primitive universal UTF8String. The later branches handle 19
		// PrintableString, 20 TeletexString, 28 UniversalString and 30 BMPString.
		if (tag.equals((short) 0, (short) 0, 0x0c)) {
			__b.reset();
			Asn1UTF8String val_1 = new Asn1UTF8String();
			val_1.decode(__b, true, elemLen);
			// A zero-length value breaks the lower size bound of 1. It is rejected before
			// setElement, so a failed decode leaves any earlier element in place.
			if (val_1.getLength() < 1)
				throw new Asn1ConsVioException(STRINGS[0], val_1.getLength());
			setElement(_UTF8STRING, val_1);
		}
		else if (tag.equals((short) 0, (short) 0, 0x13)) {
			__b.reset();
			Asn1PrintableString val_2 = new Asn1PrintableString();
			val_2.decode(__b, true, elemLen);
			if (val_2.getLength() < 1)
				throw new Asn1ConsVioException(STRINGS[2], val_2.getLength());
			setElement(_PRINTABLESTRING, val_2);
		}
		else if (tag.equals((short) 0, (short) 0, 0x14)) {
			__b.reset();
			Asn1T61String val_3 = new Asn1T61String();
			val_3.decode(__b, true, elemLen);
			if (val_3.getLength() < 1)
				throw new Asn1ConsVioException(STRINGS[4], val_3.getLength());
			setElement(_TELETEXSTRING, val_3);
		}
		else if (tag.equals((short) 0, (short) 0, 0x1c)) {
			__b.reset();
			Asn1UniversalString val_4 = new Asn1UniversalString();
			val_4.decode(__b, true, elemLen);
			if (val_4.getLength() < 1)
				throw new Asn1ConsVioException(STRINGS[1], val_4.getLength());
			setElement(_UNIVERSALSTRING, val_4);
		}
		else if (tag.equals((short) 0, (short) 0, 0x1e)) {
			__b.reset();
			Asn1BMPString val_5 = new Asn1BMPString();
			val_5.decode(__b, true, elemLen);
			if (val_5.getLength() < 1)
				throw new Asn1ConsVioException(STRINGS[3], val_5.getLength());
			setElement(_BMPSTRING, val_5);
		}
		else {
			// Any other tag, including a constructed or non-universal one, matches no alternative.
			throw new Asn1InvalidChoiceOptionException(__b, tag);
		}

		// Unless elemLen is -9999, the bytes consumed must equal elemLen, or an
		// Asn1InvalidLengthException is thrown.
		indef_len = __b.getByteCount() - indef_len;
		if (elemLen != -9999 && elemLen != indef_len) {
			throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Writes only the selected alternative with its own universal tag, with no wrapper for the
	 * choice. For example, a 5-char PrintableString returns 1 tag + 1 length + 5 content = 7
	 * bytes.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
			throws Asn1Exception {
		int sz = 0;

		switch (choiceID) {
			case _UTF8STRING: {
				Asn1UTF8String val_1 = (Asn1UTF8String) getElement();

				// The same non-empty rule as decode, checked before anything is written to the
				// buffer.
				if (val_1.getLength() < 1)
					throw new Asn1ConsVioException(STRINGS[9], val_1.getLength());

				sz += val_1.encode(__b, true);
				break;
			}

			case _PRINTABLESTRING: {
				Asn1PrintableString val_2 = (Asn1PrintableString) getElement();

				if (val_2.getLength() < 1)
					throw new Asn1ConsVioException(STRINGS[8], val_2.getLength());

				sz += val_2.encode(__b, true);
				break;
			}

			case _TELETEXSTRING: {
				Asn1T61String val_3 = (Asn1T61String) getElement();

				if (val_3.getLength() < 1)
					throw new Asn1ConsVioException(STRINGS[7], val_3.getLength());

				sz += val_3.encode(__b, true);
				break;
			}

			case _UNIVERSALSTRING: {
				Asn1UniversalString val_4 = (Asn1UniversalString) getElement();

				if (val_4.getLength() < 1)
					throw new Asn1ConsVioException(STRINGS[6], val_4.getLength());

				sz += val_4.encode(__b, true);
				break;
			}

			case _BMPSTRING: {
				Asn1BMPString val_5 = (Asn1BMPString) getElement();

				if (val_5.getLength() < 1)
					throw new Asn1ConsVioException(STRINGS[10], val_5.getLength());

				sz += val_5.encode(__b, true);
				break;
			}

			// Reached when the choice id is outside 1–5.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
		return sz;
	}

	/**
	 * Prints varName with a fixed suffix, then the element one level deeper under its choice name,
	 * then an empty line at the original indent. If no element is set, only the header and the
	 * empty line appear.
	 */
	@Override
	public void print(PrintStream _ps, String varName, int indent) {
		indent(_ps, indent);
		_ps.println(varName + STRINGS[5]);

		if (element != null)
			element.print(_ps, getElemName(), indent + 1);

		indent(_ps, indent);
		_ps.println("");
	}
}
