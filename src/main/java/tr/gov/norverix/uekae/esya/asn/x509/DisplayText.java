/*
 * Holds one of four ASN.1 string types as a CHOICE and moves it to and from BER form. Each of the
 * four string types has a setter that fills the choice by a byte code. decode reads the tag to
 * pick the type, and encode writes the stored element. Both reject strings shorter than 1 or
 * longer than 200 characters. All exception messages and printed names come from the static labels
 * table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Indexed by fixed positions elsewhere in the class: 0 to 4 name the elements, 5 to 12 go into
	 * constraint errors, and 13 is the print suffix.
	 */
	private static final String[] labels;
	static {
		String[] keys = new String[]{
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")
		};
		labels = keys;
		// Runs after labels is assigned, so the table is ready before any instance uses it.
		setKey(RuntimeKey.value);
	}
	/**
	 * These codes are the choiceID values that getElemName and encode switch on.
	 */
	public final static byte _UTF8STRING = 1;
	public final static byte _IA5STRING = 2;
	public final static byte _VISIBLESTRING = 3;
	public final static byte _BMPSTRING = 4;
	/**
	* Constructs an empty DisplayText.
	*/
	public DisplayText() {
	}
	/**
	* Constructs an DisplayText with an initial element.
	*/
	public DisplayText(byte id, Asn1Type elem) {
		// The id must match the type of elem, because encode casts the element by choiceID.
		setElement(id, elem);
	}
	/** Labels are stored XOR-encoded with a repeating five-value key. */
	private static String decodeLabel(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 20;
					break;
			}
			// The key depends on the position modulo 5, so the character at index 7 uses the key
			// 1, since 7 % 5 is 2.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded labels share one String instance.
		return new String(chars).intern();
	}
	/**
	* Returns a name that indicates the value to be encoded.
	*/
	public String getElemName() {
		// Choice 4 maps to labels[0], not labels[4]; any unset or unknown choiceID falls through
		// to labels[4].
		return (choiceID == 1) ? labels[1] :
		(choiceID == 2) ? labels[2] :
		(choiceID == 3) ? labels[3] :
		(choiceID == 4) ? labels[0] : labels[4];
	}
	public void set_utf8String(Asn1UTF8String elem) {
		setElement(_UTF8STRING, elem);
	}
	public void set_ia5String(Asn1IA5String elem) {
		setElement(_IA5STRING, elem);
	}
	public void set_visibleString(Asn1VisibleString elem) {
		setElement(_VISIBLESTRING, elem);
	}
	public void set_bmpString(Asn1BMPString elem) {
		setElement(_BMPSTRING, elem);
	}
	/** Decodes contents for this CHOICE. */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
	{
		Asn1Tag tag = new Asn1Tag();
		int len;
		int readBytes;
		// Marks the start so that, once the tag is known, reset rewinds and the chosen string type
		// can decode its own tag and length.
		buffer.mark(8);
		len = buffer.decodeTagAndLength(tag);
		readBytes = buffer.getByteCount();
		decoded: {
			// These are the universal tags 12, 22, 26 and 30 for UTF8String, IA5String,
			// VisibleString and BMPString; a decoded tag is compared with each in turn.
			if (tag.equals((short)0, (short)0, (int)12)) {
				buffer.reset();
				Asn1UTF8String str = new Asn1UTF8String();
				str.decode(buffer, true, len);
				// The length check runs after decoding, so a 201-character string is fully read
				// before it is rejected.
				if (str.getLength() < 1 || str.getLength() > 200) {
					throw new Asn1ConsVioException(labels[12], str.getLength());
				}
				setElement(_UTF8STRING, str);
				break decoded;
			}
			if (tag.equals((short)0, (short)0, (int)22)) {
				buffer.reset();
				Asn1IA5String str = new Asn1IA5String();
				str.decode(buffer, true, len);
				if (str.getLength() < 1 || str.getLength() > 200) {
					throw new Asn1ConsVioException(labels[9], str.getLength());
				}
				setElement(_IA5STRING, str);
				break decoded;
			}
			if (tag.equals((short)0, (short)0, (int)26)) {
				buffer.reset();
				Asn1VisibleString str = new Asn1VisibleString();
				str.decode(buffer, true, len);
				if (str.getLength() < 1 || str.getLength() > 200) {
					throw new Asn1ConsVioException(labels[10], str.getLength());
				}
				setElement(_VISIBLESTRING, str);
				break decoded;
			}
			if (tag.equals((short)0, (short)0, (int)30)) {
				buffer.reset();
				Asn1BMPString str = new Asn1BMPString();
				str.decode(buffer, true, len);
				if (str.getLength() < 1 || str.getLength() > 200) {
					throw new Asn1ConsVioException(labels[11], str.getLength());
				}
				setElement(_BMPSTRING, str);
				break decoded;
			}
			// Any other tag, including a context or application tag, is not one of the four
			// options.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		readBytes = buffer.getByteCount() - readBytes;
		// The bytes consumed since the header was read must equal len, unless len is -9999, which
		// skips the check.
		if (!(len == -9999 || len == readBytes)) {
			throw new Asn1InvalidLengthException();
		}
	}
	/** Encodes the choice contents. */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int totalLen = 0;
		// No outer tag is added, so the encoded length is the element's own explicit encoding.
		switch (choiceID) {
			case _UTF8STRING:
			{
				Asn1UTF8String elem = (Asn1UTF8String)getElement();
				// A string of length 0 throws, and lengths 1 through 200 are encoded.
				if (elem.getLength() < 1 || elem.getLength() > 200) {
					throw new Asn1ConsVioException(labels[6], elem.getLength());
				}
				totalLen += elem.encode(buffer, true);
				return totalLen;
			}
			case _IA5STRING:
			{
				Asn1IA5String elem = (Asn1IA5String)getElement();
				if (elem.getLength() < 1 || elem.getLength() > 200) {
					throw new Asn1ConsVioException(labels[7], elem.getLength());
				}
				totalLen += elem.encode(buffer, true);
				return totalLen;
			}
			case _VISIBLESTRING:
			{
				Asn1VisibleString elem = (Asn1VisibleString)getElement();
				if (elem.getLength() < 1 || elem.getLength() > 200) {
					throw new Asn1ConsVioException(labels[5], elem.getLength());
				}
				totalLen += elem.encode(buffer, true);
				return totalLen;
			}
			case _BMPSTRING:
			{
				Asn1BMPString elem = (Asn1BMPString)getElement();
				if (elem.getLength() < 1 || elem.getLength() > 200) {
					throw new Asn1ConsVioException(labels[8], elem.getLength());
				}
				totalLen += elem.encode(buffer, true);
				return totalLen;
			}
		}
		// Reached when no element has been set or the choiceID is not one of the four codes.
		throw new Asn1InvalidChoiceOptionException();
	}
	/**
	* Prints the value of this DisplayText
	* in ASN.1 notation.
	*/
	public void print(PrintStream ps, String varName, int indent) {
		indent(ps, indent);
		ps.println(varName + labels[13]);
		// With no element, only the header line and a trailing blank line are printed.
		if (element != null) {
			element.print(ps, getElemName(), indent+1);
		}
		indent(ps, indent);
		ps.println("");
	}
}
