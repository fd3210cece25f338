/*
 * Holds a symmetric key as an ASN.1 SEQUENCE of an algorithm identifier followed by an octet
 * string, and converts it to and from BER with the objsys runtime. decode reads the two elements
 * in order from a buffer, encode writes them back last-to-first because the BER encode buffer
 * fills from the end, and print dumps them as an indented tree. Both public fields are the state
 * these methods share: encode needs both set, and decode replaces whatever they held.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimetrikAnahtar extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * First sequence element; decode expects a universal constructed SEQUENCE tag here and hands
	 * its contents to AlgorithmIdentifier.
	 */
	public AlgorithmIdentifier algorithm;
	public Asn1OctetString simetrikAnahtar;


	/**
	 * Both fields start null, so encode fails until both have been assigned.
	 */
	public ESYASimetrikAnahtar() {
		init();
	}


	public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,Asn1OctetString simetrikAnahtar_)
	{
		algorithm = algorithm_;
		simetrikAnahtar = simetrikAnahtar_;
	}

	/**
	 * Wraps the raw key bytes in an Asn1OctetString for the caller.
	 */
	public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,byte[] simetrikAnahtar_)
	{
		algorithm = algorithm_;
		simetrikAnahtar = new Asn1OctetString (simetrikAnahtar_);
	}


	/**
	 * decode calls this before reading, so values from an earlier decode never carry over into a
	 * new one.
	 */
	public void init() {
		algorithm = null;
		simetrikAnahtar = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer _berbuf,boolean _explicit,int _implicit_len) throws Asn1Exception, IOException
	{
		boolean _skipChecks = _esyaValues.skipChecks;
		Asn1BerDecodeContext _context;
		int _elmtLen;
		IntHolder _elmtLenHldr;

		// With an explicit tag the outer SEQUENCE tag and length are read here and the content
		// length is returned; otherwise the caller has already consumed the tag and passes the
		// content length in.
		int _total_len = (_explicit) ? matchTag(_berbuf,  Asn1Tag.SEQUENCE) : _implicit_len;
		init();
		// The context limits the following matches to _total_len bytes, so data past the end of
		// this sequence is not taken as an element.
		_context = new Asn1BerDecodeContext(_berbuf, _total_len);
		_elmtLenHldr = new IntHolder();

		// Class 0, form 32, id 16 is the universal constructed SEQUENCE tag; on a match the
		// element's content length is placed in _elmtLenHldr.
		if (_context.matchElemTag((short)0, 
			(short)32, 16, _elmtLenHldr, false))
		{
			_elmtLen = _elmtLenHldr.value;

			algorithm = new AlgorithmIdentifier();
			// The match did not advance the buffer, so the explicit decode reads the same tag and
			// length again itself.
			algorithm.decode(_berbuf, true, _elmtLen);
			
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(_berbuf, messages[5]);
			}
		}
		else
		{
			throw
				new Asn1MissingRequiredException
					(_berbuf, messages[5]);
		}

		// Form 0 with id 4 is a primitive universal OCTET STRING.
		if (_context.matchElemTag((short)0, 
			(short)0, 4, _elmtLenHldr, false))
		{
			_elmtLen = _elmtLenHldr.value;

			simetrikAnahtar = new Asn1OctetString();
			simetrikAnahtar.decode(_berbuf, true, _elmtLen);
			
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(_berbuf, messages[6]);
			}
		}
		else
		{
			throw
				new Asn1MissingRequiredException
					(_berbuf, messages[6]);
		}

		// Leftover bytes that begin with either tag already decoded mean a repeated or misordered
		// element; any other trailing tag is left unread.
		if (!_context.expired()) {
			Asn1Tag _peekTag = _berbuf.peekTag();
			if (_peekTag.equals((short)0, (short)32, 16) == true ||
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

		// The octet string is written before the algorithm so that, in the backward-filled buffer,
		// the algorithm comes first in the output.
		if (simetrikAnahtar != null) {
			_totLen += simetrikAnahtar.encode(_berbuf, true);
			if (_skipChecks) {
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

		if (algorithm != null) {
			_totLen += algorithm.encode(_berbuf, true);
			if (_skipChecks) {
				throw
					new Asn1MissingRequiredException
						(messages[0]);
			}
		}
		else {
			throw
				new Asn1MissingRequiredException
					(messages[0]);
		}


		// The header goes in front of the _totLen content bytes: for example 12 content bytes gain
		// a 2-byte tag and length and 14 is returned.
		if (_explicit) {
			_totLen += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
		}
		return _totLen;
	}


	@Override
	public void print(PrintStream _out, String _varName, int _indent)
	{
		try {
			indent(_out, _indent);
			_out.println(_varName + messages[4]);

			if (algorithm != null) {
				algorithm.print(_out, messages[2], _indent + 1);
			}

			if (simetrikAnahtar != null) {
				simetrikAnahtar.print(_out, messages[3], _indent + 1);
			}

			indent(_out, _indent);
			_out.println("");
		}
		catch (Asn1MissingRequiredException _exMsgRqd) {
			throw _exMsgRqd;
		}
	}

	/**
	 * Filled once by the static block; encode uses indices 0 and 1, print uses 2 to 4, decode uses
	 * 5 and 6.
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
		// The key value depends on i % 5: for i = 7, 7 % 5 = 2 selects k = 3. XOR is its own
		// inverse, so applying this twice gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 29;
					break;
				case 1:
					k = 54;
					break;
				case 2:
					k = 3;
					break;
				case 3:
					k = 57;
					break;
				default:
					k = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
