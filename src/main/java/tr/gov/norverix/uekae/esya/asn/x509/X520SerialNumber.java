/*
 * A PrintableString restricted to 1 to 64 characters. decode lets the superclass read the value
 * and then rejects lengths out of range; encode checks the same range before delegating. The two
 * errorMessages entries, built once in the static initializer, supply the decode and encode
 * exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class X520SerialNumber extends Asn1PrintableString
{
	private static final long serialVersionUID = 55L;

	public X520SerialNumber()
	{
	}
	
	public X520SerialNumber(String value_)
	{
		super(value_);
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit,
		int _implicitLength)
	throws Asn1Exception, IOException
	{
		boolean _explicit_ = _explicit;
		int _implicitLength_ = _implicitLength;


		try {
		super.decode(_aBuf, _explicit_, _implicitLength_);
		
		// The check runs after super.decode has read the value, so an out-of-range string is
		// already held by this object when the exception is thrown. For example, 64 characters
		// pass and 65 throw.
		if (getLength() < 1)
			throw new Asn1ConsVioException(errorMessages[0], getLength());
		
		if (getLength() > 64)
			throw new Asn1ConsVioException(errorMessages[0], getLength());
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
		throws Asn1Exception {
		boolean _explicit_ = _explicit;
		int totalCount = 0;

		totalCount
			= 0;

		try {
		// Validated before super.encode runs, so a rejected value writes nothing to the buffer. An
		// empty string throws here.
		if (getLength() < 1)
			throw new Asn1ConsVioException(errorMessages[1], getLength());
		
		if (getLength() > 64)
			throw new Asn1ConsVioException(errorMessages[1], getLength());
		} catch (Asn1Exception asn1Exception) {
		throw asn1Exception;
		}

		return totalCount + super.encode(_aBuf, _explicit_);
	}
	
	/**
	 * Index 0 is used by decode and index 1 by encode.
	 */
	private static final String[] errorMessages;

	// decodes the error messages, each character xored with a five-value key
	static {
		String[] strings = (new String[
			2]);
		String[] x520names = strings;
		int i = 0;
		String saltedName = "";
		int byteNo = -1;
		decoding:
		do {
			int b = byteNo;
			String string = saltedName;
			char[] cs = string.toCharArray();
			int nOfBytes = cs.length;
			char[] encName = cs;
			int localI = 0;
			boolean skipDecode = true;
			// The inner loop alternates a length test with a single character transform, so every
			// character is processed once before the array becomes a String.
			do {
				if (!skipDecode) {
					do {
						char encChar = encName[localI];
						int keyByte = 32;
						switch (localI % 5) {
						default:
							keyByte = 32;
							break;
						case 0:
							keyByte = 108;
							break;
						case 1:
							keyByte = 4;
							break;
						case 2:
							keyByte = 55;
							break;
						case 3:
							keyByte = 115;
						}
						int encByte = encChar ^ keyByte;
						encName[localI] = (char) encByte;
						localI++;
					} while (nOfBytes == 0);
					skipDecode = true;
					continue;
				}
				if (nOfBytes > localI) {
					skipDecode = false;
					continue;
				}
				string = new String(encName);
				break;
			} while (true);
			String internedName = string.intern();
			switch (b) {
			default:
				x520names[i] = internedName; i = 1; saltedName = ""; byteNo = 0; 
				break;
			case 0:
				x520names[i] = internedName;
				break decoding;
			}
		} while (true);
		errorMessages = x520names;
		X520SerialNumber.setKey(CommonNameKeys.KeyMaterial);
	}
}
