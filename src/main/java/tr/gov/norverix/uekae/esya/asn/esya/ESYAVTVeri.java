/*
 * Holds a numbered piece of data as an ASN.1 SEQUENCE of an INTEGER and an OCTET STRING, with BER
 * encode, decode and print built on the objsys runtime. decode takes the integer then the octet
 * string from a bounded context, encode writes them in reverse order into the backward-filling
 * buffer and prepends a SEQUENCE header, and print lists whichever fields are set. The two public
 * fields are the shared state; encode requires both.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAVTVeri extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * First element, matched as a primitive universal INTEGER tag.
	 */
	public Asn1Integer anahNo;
	public Asn1OctetString veri;


	public ESYAVTVeri() {
		init();
	}


	/**
	 * Unlike the no-argument constructor this skips init and stores the given objects directly.
	 */
	public ESYAVTVeri(Asn1Integer anahNo_,Asn1OctetString veri_)
	{
		anahNo = anahNo_;
		veri = veri_;
	}

	/**
	 * Wraps the plain values in their ASN.1 types, so anahNo becomes an Asn1Integer and veri an
	 * Asn1OctetString.
	 */
	public ESYAVTVeri(long anahNo_,byte[] veri_)
	{
		anahNo = new Asn1Integer (anahNo_);
		veri = new Asn1OctetString (veri_);
	}


	public void init() {
		anahNo = null;
		veri = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer _berbuf,boolean _explicit,int _implicit_len) throws Asn1Exception, IOException
	{
		boolean _skipChecks = _esyaValues.skipChecks;
		Asn1BerDecodeContext _context;
		int _elmtLen;
		IntHolder _elmtLenHldr;

		// Explicit decoding reads the outer SEQUENCE tag and length here; implicit decoding trusts
		// the length the caller passes.
		int _total_len = (_explicit) ? matchTag(_berbuf,  Asn1Tag.SEQUENCE) : _implicit_len;
		init();
		_context = new Asn1BerDecodeContext(_berbuf, _total_len);
		_elmtLenHldr = new IntHolder();

		// Class 0, form 0, id 2 is the universal INTEGER tag; the match leaves the tag in place
		// and stores the content length.
		if (_context.matchElemTag((short)0, 
			(short)0, 2, _elmtLenHldr, false))
		{
			_elmtLen = _elmtLenHldr.value;

			anahNo = new Asn1Integer();
			// Reads the tag again because the match did not advance the buffer.
			anahNo.decode(_berbuf, true, _elmtLen);
			
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(_berbuf, messages[3]);
			}
		}
		else
		{
			throw
				new Asn1MissingRequiredException
					(_berbuf, messages[3]);
		}

		// Id 4 is OCTET STRING; it must follow the integer, as the sequence order is fixed.
		if (_context.matchElemTag((short)0, 
			(short)0, 4, _elmtLenHldr, false))
		{
			_elmtLen = _elmtLenHldr.value;

			veri = new Asn1OctetString();
			veri.decode(_berbuf, true, _elmtLen);
			
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(_berbuf, messages[4]);
			}
		}
		else
		{
			throw
				new Asn1MissingRequiredException
					(_berbuf, messages[4]);
		}

		// If bytes remain and the next tag is INTEGER or OCTET STRING, an element was repeated or
		// out of order, which is raised as a sequence-order error.
		if (!_context.expired()) {
			Asn1Tag _peekTag = _berbuf.peekTag();
			if (_peekTag.equals((short)0, (short)0, 2) == true ||
				_peekTag.equals((short)0, (short)0, 4) == true) {
				throw
					new Asn1SeqOrderException();
			}
		}
	}


	@Override
	public int encode(Asn1BerEncodeBuffer _berbuf,boolean _explicit) throws Asn1Exception
	{
		boolean _skipChecks = _esyaValues.skipChecks;
		int _totLen = 0;

		// veri is encoded first because the buffer grows toward the front, which leaves anahNo
		// ahead of it in the output.
		if (veri != null) {
			_totLen += veri.encode(_berbuf, true);
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(messages[5]);
			}
		}
		else {
			throw
				new Asn1MissingRequiredException
					(messages[5]);
		}

		if (anahNo != null) {
			_totLen += anahNo.encode(_berbuf, true);
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(messages[6]);
			}
		}
		else {
			throw
				new Asn1MissingRequiredException
					(messages[6]);
		}


		// _totLen grows by the header size, so the return value counts every byte written, header
		// included.
		if (_explicit) {
			_totLen += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
		}
		return _totLen;
	}


	/**
	 * Prints the variable name with a label, then each non-null field one level deeper, then a
	 * blank line at the starting indent.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _indent)
	{
		try {
			indent(_out, _indent);
			_out.println(_varName + messages[0]);

			if (anahNo != null) {
				anahNo.print(_out, messages[1], _indent + 1);
			}

			if (veri != null) {
				veri.print(_out, messages[2], _indent + 1);
			}

			indent(_out, _indent);
			_out.println("");
		}
		catch (Asn1MissingRequiredException _exMsgRqd) {
			throw _exMsgRqd;
		}
	}

	/**
	 * Indices 0 to 2 are print labels, 3 and 4 decode errors, 5 and 6 encode errors.
	 */
	private static final String[] messages;

	static {
		String[] masked = { "", "", "", "", "", "", "" };
		String[] unmasked = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			unmasked[i] = unmask(masked[i]);
		}
		messages = unmasked;
		setKey(CipherKeys.KeyMaterial);
	}

	// Each character is XOR-ed with a repeating five-value key.
	private static String unmask(String s)
	{
		// For i = 8, 8 % 5 = 3 selects k = 17; a string of five or more characters reuses the key
		// from the start.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 66;
					break;
				case 1:
					k = 33;
					break;
				case 2:
					k = 109;
					break;
				case 3:
					k = 17;
					break;
				default:
					k = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interning returns one shared instance for each distinct result.
		return new String(chars).intern();
	}
}
