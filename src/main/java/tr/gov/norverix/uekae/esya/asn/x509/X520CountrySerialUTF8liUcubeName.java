/*
 * Represents an ASN.1 CHOICE among five string types, each limited to 1 to 128 in length, with BER
 * decoding, encoding and printing. A static initializer first rebuilds the label table; every
 * method then reads it for element names and constraint-error texts. decode reads the tag once,
 * rewinds, and lets the matching string type decode the whole element, then checks the consumed
 * byte count against the declared length. encode checks the chosen element's length, then writes
 * it with its own universal tag. Both decode and encode read the shared
 * AlgorithmIdentifier.strictMode flag at the start of each call.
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
 * The selected option number is held in the inherited choiceID and its value in the inherited
 * element. Each option number selects one concrete string class, which decode and encode rely on
 * when they cast.
 */
public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {

	private static final long serialVersionUID = 55L;
    
	/**
	 * Option numbers 1 to 5 match, in order, universal tags 12, 19, 20, 28 and 30 in decode.
	 */
	public final static byte _UTF8STRING = 1;

	public final static byte _PRINTABLESTRING = 2;

	public final static byte _TELETEXSTRING = 3;

	public final static byte _UNIVERSALSTRING = 4;

	public final static byte _BMPSTRING = 5;

	/**
	 * Indexed by position: 0 is the print suffix, 1 to 5 and 6 to 10 are encode and decode error
	 * texts, 11 to 16 are element names.
	 */
	private final static String[] labels;

	static {
		// Element names and error texts are stored encoded and decoded on class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		// Each string is rebuilt in place, so index positions stay stable for the lookups below.
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// The key cycles through five values by character position, so characters 0, 5, 10
				// and so on share one key.
				switch (j % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 50;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			// Interning makes each rebuilt label a shared canonical String.
			encoded[i] = new String(chars).intern();
		}
		labels = encoded;
		// Runs only after labels is assigned, inside the same one-time class initialization.
		setKey(RuntimeKey.key);
	}

	public X520CountrySerialUTF8liUcubeName() {
	}

	public X520CountrySerialUTF8liUcubeName(byte index, Asn1Type value) {
		setElement(index, value);
	}

	@Override
	public String getElemName() {
		// Option numbers 1 to 5 map to label indexes 12, 16, 11, 15 and 14, and any other
		// choiceID, including an unset one, falls back to index 13.
		switch (choiceID) {
		case 1: {
			return X520CountrySerialUTF8liUcubeName.labels[12];
		}
		case 2: {
			return X520CountrySerialUTF8liUcubeName.labels[16];
		}
		case 3: {
			return X520CountrySerialUTF8liUcubeName.labels[11];
		}
		case 4: {
			return X520CountrySerialUTF8liUcubeName.labels[15];
		}
		case 5: {
			return X520CountrySerialUTF8liUcubeName.labels[14];
		}
		}
		return X520CountrySerialUTF8liUcubeName.labels[13];
	}

	/**
	 * Each setter stores its value under a fixed option number, replacing any earlier selection.
	 */
	public void set_utf8String(Asn1UTF8String value) {
		setElement((byte) 1, value);
	}

	public void set_printableString(Asn1PrintableString value) {
		setElement((byte) 2, value);
	}

	public void set_teletexString(Asn1T61String value) {
		setElement((byte) 3, value);
	}

	public void set_universalString(Asn1UniversalString value) {
		setElement((byte) 4, value);
	}

	public void set_bmpString(Asn1BMPString value) {
		setElement((byte) 5, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		// Read once per call so a change to the static flag mid-decode does not alter this decode.
		final boolean derStrictCheck = AlgorithmIdentifier.strictMode;
		Asn1Tag decodeTag = new Asn1Tag();
		// The mark lets each matching branch rewind to the tag start, because each element's
		// decode is called with explicit true and re-reads the tag and length itself.
		buffer.mark(8);
		int explicitLen = buffer.decodeTagAndLength(decodeTag);
		// Byte offset just past the tag and length, the base for the length check after decoding.
		int decodeLen = buffer.getByteCount();
		// With derStrictCheck set, a decoded option goes on to the next tag test
		decoded: {
			// Universal class, primitive form, tag 12 (UTF8String); the other branches test tags
			// 19, 20, 28 and 30 the same way.
			if (decodeTag.equals((short) 0, (short) 0, 12)) {
				buffer.reset();
				Asn1UTF8String element = new Asn1UTF8String();
				element.decode(buffer, true, explicitLen);
				// Bounds are inclusive: lengths 1 and 128 pass, while 0 or 129 raise a constraint
				// violation carrying the bad length.
				if (element.getLength() < 1) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[9], element
									.getLength());
				}
				if (element.getLength() > 128) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[9], element
									.getLength());
				}
				setElement((byte) 1, element);
				// Without strict mode, a match leaves the block at once and skips the final throw.
				if (!derStrictCheck) {
					break decoded;
				}
			}
			if (decodeTag.equals((short) 0, (short) 0, 19)) {
				buffer.reset();
				Asn1PrintableString element2 = new Asn1PrintableString();
				element2.decode(buffer, true, explicitLen);
				if (element2.getLength() < 1) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[7],
							element2.getLength());
				}
				if (element2.getLength() > 128) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[7],
							element2.getLength());
				}
				setElement((byte) 2, element2);
				if (!derStrictCheck) {
					break decoded;
				}
			}
			if (decodeTag.equals((short) 0, (short) 0, 20)) {
				buffer.reset();
				Asn1T61String element3 = new Asn1T61String();
				element3.decode(buffer, true, explicitLen);
				if (element3.getLength() < 1) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[10],
							element3.getLength());
				}
				if (element3.getLength() > 128) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[10],
							element3.getLength());
				}
				setElement((byte) 3, element3);
				if (!derStrictCheck) {
					break decoded;
				}
			}
			if (decodeTag.equals((short) 0, (short) 0, 28)) {
				buffer.reset();
				Asn1UniversalString element4 = new Asn1UniversalString();
				element4.decode(buffer, true, explicitLen);
				if (element4.getLength() < 1) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[6],
							element4.getLength());
				}
				if (element4.getLength() > 128) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[6],
							element4.getLength());
				}
				setElement((byte) 4, element4);
				if (!derStrictCheck) {
					break decoded;
				}
			}
			if (decodeTag.equals((short) 0, (short) 0, 30)) {
				buffer.reset();
				Asn1BMPString element5 = new Asn1BMPString();
				element5.decode(buffer, true, explicitLen);
				if (element5.getLength() < 1) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[8],
							element5.getLength());
				}
				if (element5.getLength() > 128) {
					throw new Asn1ConsVioException(
							X520CountrySerialUTF8liUcubeName.labels[8],
							element5.getLength());
				}
				setElement((byte) 5, element5);
				if (!derStrictCheck) {
					break decoded;
				}
			}
			// Reached when the tag matches none of the five string types.
			throw new Asn1InvalidChoiceOptionException(buffer, decodeTag);
		}
		// Example: a 2-byte header and 5 content bytes leave decodeLen at mark plus 2 and the end
		// at mark plus 7, so the difference is 5 and equals explicitLen.
		int decodeActualLen = buffer.getByteCount();
		decodeActualLen -= decodeLen;
		// An explicitLen of -9999 skips the comparison, and any other mismatch means the element
		// did not use exactly its declared content bytes.
		if (explicitLen != -9999 && explicitLen != decodeActualLen) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// Read once per call, as in decode.
		final boolean derStrictCheck = AlgorithmIdentifier.strictMode;

		int encodedLength = 0;
		// With derStrictCheck set, each option falls through into the next one
		switch (choiceID) {
		case 1: {
			final Asn1UTF8String element = (Asn1UTF8String) getElement();
			// Encoding enforces the same 1 to 128 bounds as decoding, so a value that would fail
			// to decode is not written.
			if (element.getLength() < 1) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[5],
						element.getLength());
			}
			if (element.getLength() > 128) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[5],
						element.getLength());
			}
			// explicit true makes the element write its own universal tag, so the count includes
			// tag, length and content bytes.
			encodedLength += element.encode(buffer, true);
			// Without strict mode, the selected option's byte count is returned at once.
			if (!derStrictCheck) {
				return encodedLength;
			}
		}
		case 2: {
			final Asn1PrintableString element = (Asn1PrintableString) getElement();
			if (element.getLength() < 1) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[1],
						element.getLength());
			}
			if (element.getLength() > 128) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[1],
						element.getLength());
			}
			encodedLength += element.encode(buffer, true);
			if (!derStrictCheck) {
				return encodedLength;
			}
		}
		case 3: {
			final Asn1T61String element = (Asn1T61String) getElement();
			if (element.getLength() < 1) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[2],
						element.getLength());
			}
			if (element.getLength() > 128) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[2],
						element.getLength());
			}
			encodedLength += element.encode(buffer, true);
			if (!derStrictCheck) {
				return encodedLength;
			}
		}
		case 4: {
			final Asn1UniversalString element = (Asn1UniversalString) getElement();
			if (element.getLength() < 1) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[4],
						element.getLength());
			}
			if (element.getLength() > 128) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[4],
						element.getLength());
			}
			encodedLength += element.encode(buffer, true);
			if (!derStrictCheck) {
				return encodedLength;
			}
		}
		case 5: {
			final Asn1BMPString element = (Asn1BMPString) getElement();
			if (element.getLength() < 1) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[3],
						element.getLength());
			}
			if (element.getLength() > 128) {
				throw new Asn1ConsVioException(
						X520CountrySerialUTF8liUcubeName.labels[3],
						element.getLength());
			}
			encodedLength += element.encode(buffer, true);
			if (!derStrictCheck) {
				return encodedLength;
			}
			break;
		}
		// choiceID outside 1 to 5, including a choice never set, ends at the throw below.
		default:
			break;
		}
		// Reached for an unset or unknown option.
		throw new Asn1InvalidChoiceOptionException();
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// The name line and the closing blank line share one indent, and the nested element prints
		// one level deeper.
		indent(_out, _level);
		_out.println(_varName + X520CountrySerialUTF8liUcubeName.labels[0]);
		// A choice with no element set prints only the name line and the blank line.
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
