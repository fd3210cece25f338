/*
 * Holds a certificate-authority control reply as an ASN.1 SEQUENCE, converting it to and from BER
 * and printing it. The sequence carries one required enumerated code, an optional enumerated reply
 * type, two optional UTF8 strings and two optional nested sequences. decode reads the elements in
 * declaration order, matching each by its tag, and encode writes them in the reverse order. Both
 * read the shared label table built in the static block, as does print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public ESYACAControlRepMsg_donuskodu donuskodu = null;


	public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;

	public Asn1UTF8String message = null;

	public Asn1UTF8String errorStr = null;

	public ESYACAStatus status = null;

	public ESYAParametreleri params = null;


	/**
	 * Creates an empty instance with every element null; the required donuskodu must be set before
	 * encode.
	 */
	public ESYACAControlRepMsg() 
	{
		init();
	}


	/**
	Full constructor allows caller to set values of all of the type's elements.
	**/
	public ESYACAControlRepMsg (
		ESYACAControlRepMsg_donuskodu donuskodu_,
		ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_,
		Asn1UTF8String message_,
		Asn1UTF8String errorStr_,
		ESYACAStatus status_,
		ESYAParametreleri params_
	)
	{
		// Stores the given references as they are; any argument may be null except donuskodu,
		// which encode requires.
		donuskodu = donuskodu_;
		cevapislemtipi = cevapislemtipi_;
		message = message_;
		errorStr = errorStr_;
		status = status_;
		params = params_;
	}


	/**
	Constructor that sets only the required element.
	**/
	public ESYACAControlRepMsg (
		ESYACAControlRepMsg_donuskodu donuskodu_
	)
	{
		// Leaves every optional element null, so encode emits only donuskodu.
		donuskodu = donuskodu_;
	}


	/**
	 * Convenience constructor from {@link java.lang.String} 
	 **/
	public ESYACAControlRepMsg (
		ESYACAControlRepMsg_donuskodu donuskodu_,
		ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_,
		String message_,
		String errorStr_,
		ESYACAStatus status_,
		ESYAParametreleri params_
	)
	{
		donuskodu = donuskodu_;
		cevapislemtipi = cevapislemtipi_;
		// Wraps each Java string in a new Asn1UTF8String, so message and errorStr are never null
		// here and are always encoded.
		message = new Asn1UTF8String(message_);
		errorStr = new Asn1UTF8String(errorStr_);
		status = status_;
		params = params_;
	}


	/**
	 * Explicitly sets all fields in type to <code>null</code>.
	 * There is no need to call this method before calling the constructor.  
	 **/
	public void init()
	{
		donuskodu = null;
		cevapislemtipi = null;
		message = null;
		errorStr = null;
		status = null;
		params = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLength) throws Asn1Exception, java.io.IOException 
	{
		// With explicit tagging this reads the SEQUENCE tag and takes its length; otherwise it
		// uses the length the caller passes in.
		int explicitEOC = (explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implLength);
		// Clears earlier values so that a reused instance keeps no element the new input lacks.
		init();

		// The context limits tag matching to the bytes of this sequence.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, explicitEOC);
		IntHolder len = new IntHolder();

		try
		{
			// Universal class, primitive form, tag 10 is ENUMERATED; when it is absent, the
			// required-element error below is raised.
			if (context.matchElemTag((short)0x00, (short)0x00, 0x0a, len, false))
			{
				donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(buffer.decodeEnumValue(ESYACAControlRepMsg_donuskodu.TAG, true, len.value));
				if (_esyaValues.skipChecks)
					throw new Asn1MissingRequiredException(buffer, strings[8]);
			}
			else throw new Asn1MissingRequiredException(buffer, strings[8]);
			if (context.matchElemTag((short)0x00, (short)0x00, 0x0a, len, false))
			{
				cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(buffer.decodeEnumValue(ESYACAControlRepMsg_cevapislemtipi.TAG, true, len.value));
			}
			// Tag 12 is UTF8String; because message and errorStr share this tag, a single such
			// element goes into message and only a second one fills errorStr.
			if (context.matchElemTag((short)0x00, (short)0x00, 0x0c, len, false)) 
			{
				message = new Asn1UTF8String();
				message.decode(buffer, true, len.value);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			if (context.matchElemTag((short)0x00, (short)0x00, 0x0c, len, false)) 
			{
				errorStr = new Asn1UTF8String();
				errorStr.decode(buffer, true, len.value);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// Constructed form 0x20 with tag 16 is SEQUENCE; status and params share it, so a lone
			// sequence is decoded into status.
			if (context.matchElemTag((short)0x00, (short)0x20, 0x10, len, false)) 
			{
				status = new ESYACAStatus();
				status.decode(buffer, true, len.value);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			if (context.matchElemTag((short)0x00, (short)0x20, 0x10, len, false)) 
			{
				params = new ESYAParametreleri();
				params.decode(buffer, true, len.value);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		// If bytes remain and the next tag is one this type already consumed, the elements were
		// out of order; any other tag is left in the buffer.
		if (!context.expired()) 
		{
			Asn1Tag tag = buffer.peekTag();
			try 
			{
				if(tag.equals((short)0x00, (short)0x00, 0x0a) || tag.equals((short)0x00, (short)0x00, 0x0c) || tag.equals((short)0x00, (short)0x20, 0x10))
				{
					throw new Asn1SeqOrderException();
				}
			} catch(Asn1Exception e)
			{
				throw e;
			}
		}
	}


	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception 
	{
		// Running total of the bytes written, returned to the caller as the encoded length.
		int _bytes = 0;


		// Elements are written last to first, so the backward-filling BER buffer ends up holding
		// them in declaration order.
		if (params != null) 
		{
			_bytes += params.encode(buffer, true);
		}

		if (status != null) 
		{
			_bytes += status.encode(buffer, true);
		}

		if (errorStr != null) 
		{
			_bytes += errorStr.encode(buffer, true);
		}

		if (message != null) 
		{
			_bytes += message.encode(buffer, true);
		}

		if (cevapislemtipi != null) 
		{
			_bytes += cevapislemtipi.encode(buffer, true);
		}


		// donuskodu is required; a null value stops encoding with a missing-element error.
		if (donuskodu != null) 
		{
			_bytes += donuskodu.encode(buffer, true);			
			if (_esyaValues.skipChecks)
				throw new Asn1MissingRequiredException(strings[7]);
		}
		else throw new Asn1MissingRequiredException(strings[7]);

		// The SEQUENCE header is written last, with a length covering every element byte counted
		// so far.
		if (explicit)
			_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		return _bytes;
	}


	@Override
	public void print(PrintStream _outStream, String _varName, int _level) 
	{
		// Prints the variable name followed by a table label, then each non-null element one
		// indent level deeper.
		indent(_outStream, _level); _outStream.println(_varName + strings[4]);

		if (donuskodu != null) 
			donuskodu.print(_outStream, strings[0], _level+1);

		if (cevapislemtipi != null) 
		{
			cevapislemtipi.print(_outStream, strings[3], _level+1);
		}

		if (message != null) 
		{
			message.print(_outStream, strings[1], _level+1);
		}

		if (errorStr != null) 
		{
			errorStr.print(_outStream, strings[5], _level+1);
		}

		if (status != null) 
		{
			status.print(_outStream, strings[2], _level+1);
		}

		if (params != null) 
			params.print(_outStream, strings[6], _level+1);

		indent(_outStream, _level); _outStream.println("");
	}

	/**
	 * Label table used by print and by the missing-element errors, filled once by the static block
	 * below.
	 */
	private static final String[] strings;

	static
	{
		String[] table = { "", "", "", "", "", "", "", "", "" };

		// Unmask each entry of the string table with a repeating XOR key
		for (int index = 0; index < table.length; index++)
		{
			char[] data = table[index].toCharArray();
			for (int i = 0; i < data.length; i++)
			{
				int xor;
				switch (i % 5) {
				case 0 :
					xor = 93;
					break;
				case 1 :
					xor = 38;
					break;
				case 2 :
					xor = 83;
					break;
				case 3 :
					xor = 119;
					break;
				default:
					xor = 5;
					break;
				}
				data[i] = (char) (data[i] ^ xor);
			}
			// Each rebuilt entry is interned and written back to its slot in the table.
			table[index] = new String(data).intern();
		}
		strings = table;
		ESYACAControlRepMsg.setKey(SigningKeys.KeyMaterial);
	}

}
