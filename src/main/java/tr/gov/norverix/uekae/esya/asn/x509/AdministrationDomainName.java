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

import java.io.IOException;
import java.io.PrintStream;

/**
* AdministrationDomainName ::= [APPLICATION 2] CHOICE
* {
* 	numeric         NumericString (SIZE (0..16)),
* 	printable       PrintableString (SIZE (0..16))
* }
*/

public class AdministrationDomainName extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 2);

	public static final byte _NUMERIC	= (byte)1;
	public static final byte _PRINTABLE	= (byte)2;

	/**
	* Default constructor.  Sets choice ID and element value
	* to indicate no element is set.
	*/
	public AdministrationDomainName() {
		super();
	}

	/**
	* Creates an ASN.1 CHOICE data type with the
	* specified ID and element value.
	*/
	public AdministrationDomainName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	* Returns the element label for this element position
	* in the ASN.1 sequence or choice.
	*/
	@Override
	public String getElemName() {
		try {
			switch (choiceID) {
			case _NUMERIC: return labels[1];
			case _PRINTABLE: return labels[2];
			}
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
		return labels[0];
	}

	/**
	* Sets the element value for this choice.  The type
	* and choice ID will be changed to "numeric".
	*/
	public void set_numeric(Asn1NumericString value) {
		setElement(_NUMERIC, value);
	}

	/**
	* Sets the element value for this choice.  The type
	* and choice ID will be changed to "printable".
	*/
	public void set_printable(Asn1PrintableString value) {
		setElement(_PRINTABLE, value);
	}


	/**
	* Decodes and checks a ASN.1 choice from a BER-encoded byte buffer.
	*
	* @param buffer		BER-encoded data.
	* @param explicit	Is tagging explicit?
	*/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int bytesDecoded;
		int content_length;
		boolean strictly = AlgorithmIdentifier.strictMode;

		try {
			if(explicit) {
				content_length = matchTag(buffer, TAG);
			}
			else {
				content_length = implicitLength;
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int length = buffer.decodeTagAndLength(tag);
		int presence = length;

		bytesDecoded = buffer.getByteCount();
		if(tag.equals((short)0, (short)0, 18)) {
			buffer.reset();

			Asn1NumericString numeric = new Asn1NumericString();

			try {
				numeric.decode(buffer, true, length);
				if(numeric.getLength() < 0 ||
					numeric.getLength() > 16) {
					throw new Asn1ConsVioException(labels[3], numeric.getLength());
				}
				setElement(_NUMERIC, numeric);
				if(strictly) {
					throw new Asn1InvalidChoiceOptionException(buffer, tag);
				}
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		else if(tag.equals((short)0, (short)0, 19)) {
			buffer.reset();

			Asn1PrintableString printable = new Asn1PrintableString();

			try {
				printable.decode(buffer, true, length);
				if(printable.getLength() < 0 ||
					printable.getLength() > 16) {
					throw new Asn1ConsVioException(labels[4], printable.getLength());
				}
				setElement(_PRINTABLE, printable);
				if(strictly) {
					throw new Asn1InvalidChoiceOptionException(buffer, tag);
				}
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		else {
			try {
				throw new Asn1InvalidChoiceOptionException(buffer, tag);
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		try {
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if(presence != -9999 &&
				presence != bytesDecoded) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}
	}

	/**
	* Encodes and checks an ASN.1 choice into a BER-encoded byte buffer.
	* Returns the number of bytes actually encoded.
	*
	* @param buffer		BER-encoded data buffer to be populated.
	* @param explicit	Is tagging explicit?
	*/
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		int bytesEncoded = 0;
		boolean strictly = AlgorithmIdentifier.strictMode;

		try {
			switch (choiceID) {
			case _NUMERIC: {
				Asn1NumericString numeric = (Asn1NumericString)getElement();
				if(numeric.getLength() < 0 ||
					numeric.getLength() > 16) {
					throw new Asn1ConsVioException(labels[6], numeric.getLength());
				}
				bytesEncoded += numeric.encode(buffer, true);
				if(!strictly) {
					break;
				}
				// in strict mode, falls through to the printable branch
			}

			case _PRINTABLE: {
				Asn1PrintableString printable = (Asn1PrintableString)getElement();
				if(printable.getLength() < 0 ||
					printable.getLength() > 16) {
					throw new Asn1ConsVioException(labels[7], printable.getLength());
				}
				bytesEncoded += printable.encode(buffer, true);
				if(strictly) {
					throw new Asn1InvalidChoiceOptionException();
				}
				break;
			}

			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}

		if(explicit) {
			bytesEncoded += buffer.encodeTagAndLength(TAG, bytesEncoded);
		}
		return bytesEncoded;
	}

	//
	// Generate string representation of this type.
	//
	private static final String[] labels;

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + labels[5]);
			if(element != null) {
				element.print(_out, getElemName(), _level+1);
			}
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	static {
		String[] tmp = new String[8];

		tmp[0] = unscramble("");
		tmp[1] = unscramble("");
		tmp[2] = unscramble("");
		tmp[3] = unscramble("");
		tmp[4] = unscramble("");
		tmp[5] = unscramble("");
		tmp[6] = unscramble("");
		tmp[7] = unscramble("");
		labels = tmp;
		setKey(RuntimeKey.KEY);
	}

	// XORs each character with a five-value key cycling over the character index
	private static String unscramble(String localStr) {
		char[] xorChars = localStr.toCharArray();
		for (int i = 0; i < xorChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 64;
				break;
			}
			xorChars[i] = (char)(xorChars[i] ^ key);
		}
		return new String(xorChars).intern();
	}

}
