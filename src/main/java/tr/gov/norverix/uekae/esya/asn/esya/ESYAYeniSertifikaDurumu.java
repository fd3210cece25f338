/*
 * Wraps one required enumerated status value in an ASN.1 SEQUENCE and encodes, decodes and prints
 * it with the objsys BER runtime. decode reads the raw ENUMERATED number and maps it to a constant
 * with ESYAYeniSertifikaDurumu_durum.valueOf, encode lets that constant write itself and then adds
 * the SEQUENCE header, and print shows it under the given variable name. The single public field
 * is the state all three methods share, and encode requires it to be non-null.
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
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public ESYAYeniSertifikaDurumu_durum durum	= null;;


	/**
	 * durum starts null, so encode throws until a status has been set.
	 */
	public ESYAYeniSertifikaDurumu() {
		init();
	}


	public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum durum_)
	{
		durum = durum_;
	}


	public void init() {
		durum = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer _berbuf,boolean _explicit,int _implicit_len) throws Asn1Exception, IOException
	{
		Asn1BerDecodeContext _context;
		int _elmtLen;
		IntHolder _elmtLenHldr;

		// Either the outer SEQUENCE tag and length are matched here, or the caller supplies the
		// content length of an implicitly tagged value.
		int _total_len = (_explicit) ? matchTag(_berbuf,  Asn1Tag.SEQUENCE) : _implicit_len;
		init();
		_context = new Asn1BerDecodeContext(_berbuf, _total_len);
		_elmtLenHldr = new IntHolder();

		// Class 0, form 0, id 10 is the universal primitive ENUMERATED tag; without it the
		// required status is reported missing.
		if (_context.matchElemTag((short)0, 
			(short)0, 10, _elmtLenHldr, false))
		{
			_elmtLen = _elmtLenHldr.value;

			// The match left the tag in place, so decodeEnumValue checks the enum type's TAG again
			// and returns the bare integer, not yet a constant.
			int _enum = 
				_berbuf.decodeEnumValue(ESYAYeniSertifikaDurumu_durum.TAG, true, _elmtLen);
			try {
				// valueOf turns the decoded number into a status constant; an Asn1Exception raised
				// in this block goes to the caller.
				durum = ESYAYeniSertifikaDurumu_durum.valueOf (_enum);
				if (_esyaValues.skipChecks) {
					throw
						new Asn1MissingRequiredException
							(_berbuf, messages[0]);
				}
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else
		{
			throw
				new Asn1MissingRequiredException
					(_berbuf, messages[0]);
		}

		// A second ENUMERATED tag still inside the sequence means a repeated element and raises a
		// sequence-order error.
		if (!_context.expired()) {
			Asn1Tag _peekTag = _berbuf.peekTag();
			if (_peekTag.equals((short)0, (short)0, 10) == true) {
				throw
					new Asn1SeqOrderException();
			}
		}
	}


	@Override
	public int encode(Asn1BerEncodeBuffer _berbuf,boolean _explicit) throws Asn1Exception
	{
		int _totLen = 0;

		// With only one element there is no ordering concern; its encoded length is added to
		// _totLen.
		if (durum != null) {
			_totLen += durum.encode(_berbuf, true);
			if (_esyaValues.skipChecks) {
				throw
					new Asn1MissingRequiredException
						(messages[1]);
			}
		}
		else {
			throw
				new Asn1MissingRequiredException
					(messages[1]);
		}


		// The SEQUENCE header is written last, which in the backward-filled buffer places it in
		// front of the status.
		if (_explicit) {
			_totLen += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
		}
		return _totLen;
	}


	@Override
	public void print(PrintStream _out, String _varName, int _indent)
	{
		// Only the non-null status is printed one level deeper; a blank line at the original
		// indent closes the block.
		try {
			indent(_out, _indent);
			_out.println(_varName + messages[2]);

			if (durum != null) {
				durum.print(_out, messages[3], _indent + 1);
			}

			indent(_out, _indent);
			_out.println("");
		}
		catch (Asn1MissingRequiredException _exMsgRqd) {
			throw _exMsgRqd;
		}
	}

	/**
	 * Index 0 is the decode error, 1 the encode error, 2 and 3 the print labels.
	 */
	private static final String[] messages;

	static {
		String[] masked = { "", "", "", "" };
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
		// At i = 4, 4 % 5 = 4 falls to the default case and uses k = 82.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 49;
					break;
				case 1:
					k = 113;
					break;
				case 2:
					k = 53;
					break;
				case 3:
					k = 57;
					break;
				default:
					k = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
