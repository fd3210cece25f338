/*
 * Represents an ASN.1 CHOICE between a NumericString of exactly three characters (universal tag
 * 18) and a PrintableString of exactly two characters (universal tag 19). The choice ID set
 * through setElement selects the alternative, and getElemName, encode and print all read it. BER
 * decode picks the alternative from the tag it peeks at, and encode writes the element held for
 * the current choice ID. Both enforce the fixed length. The label table is built once at class
 * load and supplies element names, print text and error messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * ASN.1 Type : PhysicalDeliveryCountryName
 */
public class PhysicalDeliveryCountryName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	
	/**
	 * Stored in choiceID by setElement; getElemName and encode switch on these values.
	 */
	public static final byte
		_X121_DCC_CODE = (byte)0x1,
		_ISO_3166_ALPHA2_CODE = (byte)0x2;	

	private static final String labels[];
	static
	{	
		// Index use: 0 and 2 are element names, 1 is the fallback name, 3 is the print suffix, 4
		// and 5 are decode errors, and 6 and 7 are encode errors.
		String[] str = { "", "", "", "", "", "", "", "" };
		String[] s = new String[str.length];
		for (int i = 0; i < str.length; i++)
			s[i] = decodeLabel(str[i]);
		labels = s;
		setKey(CommonNameKeys.KEY);
	}

	// Removes the XOR mask from an encoded label.
	private static String decodeLabel(String str1)
	{
		char[] ch = str1.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			int k;
			// The key repeats every five characters, so the character at position 7 uses 7 % 5 =
			// 2, which is key 51. XOR with the same key is its own inverse.
			switch (i % 5) {
				case 0:
					k = 87;
					break;
				case 1:
					k = 78;
					break;
				case 2:
					k = 51;
					break;
				case 3:
					k = 64;
					break;
				default:
					k = 47;
					break;
			}
			ch[i] = (char) (ch[i] ^ k);
		}
		// Interning lets equal labels share one String instance.
		return (new String(ch)).intern();
	}
	
	public PhysicalDeliveryCountryName()
	{
	}

	public PhysicalDeliveryCountryName(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	public String getElemName()
	{
		try {
			switch (choiceID) {
				case _X121_DCC_CODE:
					return labels[0];
				case _ISO_3166_ALPHA2_CODE:
					return labels[2];
			}
		}
		catch (Asn1ConsVioException v){
			throw v;
		}
		
		// Reached when choiceID matches neither alternative, for example before any element is
		// set.
		return labels[1];
	}

	public void set_x121_dcc_code(Asn1NumericString _x)
	{
		setElement(_X121_DCC_CODE, _x);
	}

	public void set_iso_3166_alpha2_code(Asn1PrintableString _x)
	{
		setElement(_ISO_3166_ALPHA2_CODE, _x);
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _length)
		throws Asn1Exception, java.io.IOException
	{
	boolean flag = AlgorithmIdentifier.flag;
	int _len = 0;
	Asn1Tag _tag = new Asn1Tag();
		// Marks the stream so reset() can rewind to the tag, because the string type is decoded
		// with explicit=true and reads its own tag again.
		_b.mark(8);
		_len = _b.decodeTagAndLength(_tag);
		// Byte count after the header, used below to measure how many content bytes were consumed.
		int _saveLength = _b.getByteCount();
		decoded: {
			if (_tag.equals((short)0 , (short)0 , 18)) {
				_b.reset();
				Asn1NumericString v = new Asn1NumericString();
				try {
					v.decode(_b, true, _len);
					// Any length other than 3 is a constraint violation that carries the actual
					// length.
					if (v.getLength() != 3)
						throw new Asn1ConsVioException
							(labels[5], v.getLength());
				}
				catch (Asn1Exception x) {
					throw x;
				}
				setElement (_X121_DCC_CODE, v);
				// When flag is false, the block is left here. When it is true, control goes on to
				// the tag-19 test, which cannot match, and so reaches the invalid-option
				// exception.
				if (!flag)
					break decoded;
			}
			
			if (_tag.equals((short)0 , (short)0 , 19)) {
				_b.reset();
				Asn1PrintableString v = new Asn1PrintableString();
				try {
					v.decode(_b, true, _len);
					if (v.getLength() != 2)
						throw new Asn1ConsVioException
							(labels[4], v.getLength());
				}
				catch (Asn1Exception x) {
					throw x;
				}
				setElement (_ISO_3166_ALPHA2_CODE, v);
				if (!flag)
					break decoded;
			}
			
			// Reached when the tag is neither universal 18 nor universal 19.
			throw new Asn1InvalidChoiceOptionException(_b, _tag);
		}
		
			// Consumed content bytes must equal the declared length; a declared length of -9999
			// skips this check.
			int _realLength = _b.getByteCount() - _saveLength;
			try {
				if (_len != -9999) {
					if (_len != _realLength)
						throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception v) {
				throw v;
			}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
	boolean flag = AlgorithmIdentifier.flag;
	int _totalLength = 0;

		invalid: {
			// The first alternative encodes and returns, the second leaves the switch for the code
			// below, and any other ID leaves the labelled block and throws.
			switch (choiceID) {
				case _X121_DCC_CODE: {
					Asn1NumericString v = (Asn1NumericString)getElement();
					try {
						if (v.getLength() != 3)
							throw new Asn1ConsVioException
								(labels[6], v.getLength());
					}
					catch (Asn1Exception x) {
						throw x;
					}
					_totalLength += v.encode(_b, true);
					if (flag)
						break;
					return _totalLength;
				}
				case _ISO_3166_ALPHA2_CODE:
					break;
				default:
					break invalid;
			}
			Asn1PrintableString v2 = (Asn1PrintableString)getElement();
			try {
				// The PrintableString must be exactly 2 characters long.
				if (v2.getLength() != 2)
					throw new Asn1ConsVioException
						(labels[7], v2.getLength());
			}
			catch (Asn1Exception x) {
				throw x;
			}
			_totalLength += v2.encode(_b, true);
			if (!flag)
				return _totalLength;
		}
		throw new Asn1InvalidChoiceOptionException();
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		try {
			indent (_out, _level);
			// Prints the variable name with its suffix, then the chosen element one level deeper
			// under its element name.
			_out.println(_varName + labels[3]);
			if (element != null) {
				element.print (_out, getElemName(), _level + 1);
			}
		} catch (Asn1ConsVioException x) {
			throw x;
		}
		indent (_out, _level);
		_out.println("");
	}
}
