/*
 * Holds one BER-encoded SEQUENCE made of a required object identifier, an optional integer and an
 * optional nested extensions structure, and converts it to and from bytes through the ASN.1
 * runtime. The public fields are filled either by a constructor or by decode. Decode first clears
 * the fields with init and then reads each component in declaration order. Encode walks the same
 * components in reverse, because each piece's tag and length are written after its contents. Print
 * writes an indented tree using labels taken from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgAndLength extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier algID;
	public Asn1Integer minKeyLength;
	public SignPolExtensions signPolExtensions;

	public AlgAndLength ()
	{
		init ();
	}

	/**
	 * Stores the given objects as they are; passing null for either optional part leaves that part
	 * out of encode and print.
	 */
	public AlgAndLength
	( Asn1ObjectIdentifier algID_
	, Asn1Integer minKeyLength_
	, SignPolExtensions signPolExtensions_
	)
	{
		algID = algID_;
		minKeyLength = minKeyLength_;
		signPolExtensions = signPolExtensions_;
	}

	/**
	 * Only the required identifier is set, so the two optional fields keep their default null.
	 */
	public AlgAndLength
	( Asn1ObjectIdentifier algID_
	)
	{
		algID = algID_;
	}

	/**
	 * Wraps the raw arc array and the number in runtime objects, so callers do not have to build
	 * them.
	 */
	public AlgAndLength
	( int[] algID_
	, long minKeyLength_
	, SignPolExtensions signPolExtensions_
	)
	{
		algID = new Asn1ObjectIdentifier (algID_);
		minKeyLength = new Asn1Integer (minKeyLength_);
		signPolExtensions = signPolExtensions_;
	}

	public AlgAndLength
	( int[] algID_
	)
	{
		algID = new Asn1ObjectIdentifier (algID_);
	}

	/**
	 * Clearing every field lets decode reuse an instance without keeping values from an earlier
	 * message.
	 */
	public void init ()
	{
		algID = null;
		minKeyLength = null;
		signPolExtensions = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int expectedLen)
	throws Asn1Exception, IOException
	{
		int elemLen;

		// When explicit is set, the outer SEQUENCE tag is read here and its length replaces
		// expectedLen; otherwise the caller has already consumed the tag and passes the content
		// length.
		if (explicit) {
			try {
				expectedLen = matchTag (_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		elemLen = expectedLen;
		init ();
		Asn1BerDecodeContext _c =
		new Asn1BerDecodeContext (_b, elemLen);
		IntHolder _lenHolder = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER; it must come first, so if it is absent
		// decode throws right away.
		if (_c.matchElemTag ((short) 0, (short) 0, 6, _lenHolder, false)) {
			algID = new Asn1ObjectIdentifier ();
			algID.decode (_b, true, _lenHolder.value);
			if (SignPolExtensions.codecDisabled) {
				throw new Asn1MissingRequiredException ( _b, encodedStrings[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException ( _b, encodedStrings[4]);
		}

		// Universal tag 2 (INTEGER) and constructed tag 16 (SEQUENCE) are optional, and each is
		// read only when it is the next element; a skipped one stays null.
		if (_c.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
			minKeyLength = new Asn1Integer ();
			minKeyLength.decode (_b, true, _lenHolder.value);
		}

		if (_c.matchElemTag ((short) 0, (short) 32, 16, _lenHolder, false)) {
			signPolExtensions = new SignPolExtensions ();
			signPolExtensions.decode (_b, true, _lenHolder.value);
		}

		// Bytes left inside the sequence that carry one of the three known tags mean a component
		// appeared out of order, for example an OBJECT IDENTIFIER after the INTEGER; any other tag
		// is left unread.
		if (!_c.expired ()) {
			Asn1Tag _saveTag = _b.peekTag ();
			if (_saveTag.equals ((short) 0, (short) 0, 6) ||
			_saveTag.equals ((short) 0, (short) 0, 2) ||
			_saveTag.equals ((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
	{
		// Components are encoded last to first because each tag and length is placed after its
		// contents, so the buffer fills from the end. For example, if algID takes 11 bytes and
		// minKeyLength takes 4, _totalLen is 15, and the explicit SEQUENCE header adds 2 more, so
		// the method returns 17.
		int _totalLen = 0;

		if (signPolExtensions != null) {
			_totalLen += signPolExtensions.encode (_b, true);
		}

		if (minKeyLength != null) {
			_totalLen += minKeyLength.encode (_b, true);
		}

		if (algID != null) {
			_totalLen += algID.encode (_b, true);
			if (SignPolExtensions.codecDisabled) {
				throw new Asn1MissingRequiredException (encodedStrings[5]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (encodedStrings[5]);
		}

		if (explicit) {
			_totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// Prints a header line, then each present member one level deeper, then an indented blank
		// line that closes the block.
		indent (_out, _level);
		_out.println (_varName + encodedStrings[2]);
		if (algID != null) {
			algID.print (_out, encodedStrings[0], _level + 1);
		}

		if (minKeyLength != null) {
			minKeyLength.print (_out, encodedStrings[3], _level + 1);
		}

		if (signPolExtensions != null) {
			signPolExtensions.print (_out, encodedStrings[1], _level + 1);
		}
		indent (_out, _level);
		_out.println ("");
	}

	// Constant Strings
	private static final String[] encodedStrings;

	static {
		String[] result = new String[6];
		char[] encodedChars;
		String segment = "";

		// Stage starts at -1 so the default case stores the first string in slot 0; each later
		// pass fills the next slot, until stage 4 writes slot 5 and leaves the labeled loop.
		int stage = -1;
		decoding:
		while(true) {
			String thisString = null;
			encodedChars = segment.toCharArray();
			int end = encodedChars.length;
			// each character is XORed with a repeating five-value key
			for(int index = 0; ; index++)
			{
				if( index >= end ) {
					thisString = new String(encodedChars).intern();
					break;
				}

				char encodedChar = encodedChars[index];
				char decodedKey;
				switch(index % 5) {
					case 0 : decodedKey = 96; break;
					case 1 : decodedKey = 43; break;
					case 2 : decodedKey = 67; break;
					case 3 : decodedKey = 33; break;
					default : decodedKey = 123; break;
				}
				encodedChars[index] = (char)(encodedChar ^ decodedKey);
			}

			switch( stage ) {
				case 0 :
					result[1] = thisString;
					segment = "";
					stage = 1;
					break;
				case 1 :
					result[2] = thisString;
					segment = "";
					stage = 2;
					break;
				case 2 :
					result[3] = thisString;
					segment = "";
					stage = 3;
					break;
				case 3 :
					result[4] = thisString;
					segment = "";
					stage = 4;
					break;
				case 4 :
					result[5] = thisString;
					break decoding;
				default :
					result[0] = thisString;
					segment = "";
					stage = 0;
					break;
			}
		}
		encodedStrings = result;
		setKey( SigningKeys.KeyMaterial );
	}

}
