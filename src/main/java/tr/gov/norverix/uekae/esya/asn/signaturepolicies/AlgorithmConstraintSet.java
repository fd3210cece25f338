/*
 * Holds a SEQUENCE of five optional constraint groups, each wrapped in its own explicit
 * context-specific tag, [0] to [4], and converts it to and from BER through the ASN.1 runtime.
 * Decode clears the fields with init, then tries each tag in ascending order. It hands the wrapped
 * bytes to the nested type's own decode and checks the byte count against the wrapper's length.
 * Encode visits the same groups from [4] down to [0], since each wrapper's tag and length are
 * written after its contents. Print lists the present groups as an indented tree using the static
 * label table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgorithmConstraintSet extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public AlgorithmConstraints signerAlgorithmConstraints;
	public AlgorithmConstraints eeCertAlgorithmConstraints;
	public AlgorithmConstraints caCertAlgorithmConstraints;
	public AlgorithmConstraints aaCertAlgorithmConstraints;
	public AlgorithmConstraints tsaCertAlgorithmConstraints;

	public AlgorithmConstraintSet ()
	{
		init ();
	}

	/**
	 * Any argument may be null; encode and print skip a null group, so the set can hold anywhere
	 * from zero to five groups.
	 */
	public AlgorithmConstraintSet
	( AlgorithmConstraints signerAlgorithmConstraints_
	, AlgorithmConstraints eeCertAlgorithmConstraints_
	, AlgorithmConstraints caCertAlgorithmConstraints_
	, AlgorithmConstraints aaCertAlgorithmConstraints_
	, AlgorithmConstraints tsaCertAlgorithmConstraints_
	)
	{
		signerAlgorithmConstraints = signerAlgorithmConstraints_;
		eeCertAlgorithmConstraints = eeCertAlgorithmConstraints_;
		caCertAlgorithmConstraints = caCertAlgorithmConstraints_;
		aaCertAlgorithmConstraints = aaCertAlgorithmConstraints_;
		tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints_;
	}

	/**
	 * Decode calls this before reading, so absent groups end up null instead of keeping values
	 * from an earlier message.
	 */
	public void init ()
	{
		signerAlgorithmConstraints = null;
		eeCertAlgorithmConstraints = null;
		caCertAlgorithmConstraints = null;
		aaCertAlgorithmConstraints = null;
		tsaCertAlgorithmConstraints = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int expectedLen)
	throws Asn1Exception, IOException
	{
		int elemLen;

		// With explicit set, the outer SEQUENCE tag is consumed and its length becomes the bound
		// for the decode context; otherwise expectedLen already gives that bound.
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

		// Class 0x80 with form 32 is a constructed context-specific tag, here [0]. The nested
		// decode is called with explicit true, so it reads its own tag inside the wrapper.
		if (_c.matchElemTag ((short) 0x80, (short) 32, 0, _lenHolder, true)) {
			int _istart = _b.getByteCount();
			signerAlgorithmConstraints = new AlgorithmConstraints ();
			signerAlgorithmConstraints.decode (_b, true, _lenHolder.value);
			// The bytes consumed by the nested decode must equal the wrapper's declared length;
			// for example, a wrapper of length 20 whose contents decode in 18 bytes throws. The
			// comparison is skipped when the holder carries -9999.
			int _bytesDecoded = (_b.getByteCount() - _istart);
			if (_bytesDecoded != _lenHolder.value &&
			_lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Groups [1] to [4] follow the same pattern; each is optional, so a missing tag just
		// leaves its field null and the next tag is tried.
		if (_c.matchElemTag ((short) 0x80, (short) 32, 1, _lenHolder, true)) {
			int _istart = _b.getByteCount();
			eeCertAlgorithmConstraints = new AlgorithmConstraints ();
			eeCertAlgorithmConstraints.decode (_b, true, _lenHolder.value);
			int _bytesDecoded = (_b.getByteCount() - _istart);
			if (_bytesDecoded != _lenHolder.value &&
			_lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (_c.matchElemTag ((short) 0x80, (short) 32, 2, _lenHolder, true)) {
			int _istart = _b.getByteCount();
			caCertAlgorithmConstraints = new AlgorithmConstraints ();
			caCertAlgorithmConstraints.decode (_b, true, _lenHolder.value);
			int _bytesDecoded = (_b.getByteCount() - _istart);
			if (_bytesDecoded != _lenHolder.value &&
			_lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (_c.matchElemTag ((short) 0x80, (short) 32, 3, _lenHolder, true)) {
			int _istart = _b.getByteCount();
			aaCertAlgorithmConstraints = new AlgorithmConstraints ();
			aaCertAlgorithmConstraints.decode (_b, true, _lenHolder.value);
			int _bytesDecoded = (_b.getByteCount() - _istart);
			if (_bytesDecoded != _lenHolder.value &&
			_lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (_c.matchElemTag ((short) 0x80, (short) 32, 4, _lenHolder, true)) {
			int _istart = _b.getByteCount();
			tsaCertAlgorithmConstraints = new AlgorithmConstraints ();
			tsaCertAlgorithmConstraints.decode (_b, true, _lenHolder.value);
			int _bytesDecoded = (_b.getByteCount() - _istart);
			if (_bytesDecoded != _lenHolder.value &&
			_lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// A known tag still waiting after the five checks means the groups arrived out of order.
		// For [2] followed by [1]: [0] and [1] miss, [2] is read, [3] and [4] miss, and the peek
		// then finds [1] and throws.
		if (!_c.expired ()) {
			Asn1Tag _saveTag = _b.peekTag ();
			if (_saveTag.equals ((short) 0x80, (short) 32, 0) ||
			_saveTag.equals ((short) 0x80, (short) 32, 1) ||
			_saveTag.equals ((short) 0x80, (short) 32, 2) ||
			_saveTag.equals ((short) 0x80, (short) 32, 3) ||
			_saveTag.equals ((short) 0x80, (short) 32, 4)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
	{
		// Groups are encoded from [4] down to [0] so they read in ascending order once the buffer
		// is complete, with each wrapper header placed after its contents.
		int _totalLen = 0;

		if (tsaCertAlgorithmConstraints != null) {
			int _tmplen = tsaCertAlgorithmConstraints.encode (_b, true);
			// Each wrapper adds its header length to the nested length: a group that encodes to 30
			// bytes gets a two-byte [4] header, adding 32 to the total.
			_totalLen += _tmplen + _b.encodeTagAndLength ((short) 0x80, (short) 32, 4, _tmplen);
		}

		if (aaCertAlgorithmConstraints != null) {
			int _tmplen = aaCertAlgorithmConstraints.encode (_b, true);
			_totalLen += _tmplen + _b.encodeTagAndLength ((short) 0x80, (short) 32, 3, _tmplen);
		}

		if (caCertAlgorithmConstraints != null) {
			int _tmplen = caCertAlgorithmConstraints.encode (_b, true);
			_totalLen += _tmplen + _b.encodeTagAndLength ((short) 0x80, (short) 32, 2, _tmplen);
		}

		if (eeCertAlgorithmConstraints != null) {
			int _tmplen = eeCertAlgorithmConstraints.encode (_b, true);
			_totalLen += _tmplen + _b.encodeTagAndLength ((short) 0x80, (short) 32, 1, _tmplen);
		}

		if (signerAlgorithmConstraints != null) {
			int _tmplen = signerAlgorithmConstraints.encode (_b, true);
			_totalLen += _tmplen + _b.encodeTagAndLength ((short) 0x80, (short) 32, 0, _tmplen);
		}

		// The outer SEQUENCE header covers every wrapped group. With all fields null the method
		// returns 2 when explicit is set (header only) and 0 without it.
		if (explicit) {
			_totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// The header line uses slot 5, and the groups use slots 0 to 4 in tag order, each printed
		// one level deeper.
		indent (_out, _level);
		_out.println (_varName + encodedStrings[5]);
		if (signerAlgorithmConstraints != null) {
			signerAlgorithmConstraints.print (_out, encodedStrings[0], _level + 1);
		}

		if (eeCertAlgorithmConstraints != null) {
			eeCertAlgorithmConstraints.print (_out, encodedStrings[1], _level + 1);
		}

		if (caCertAlgorithmConstraints != null) {
			caCertAlgorithmConstraints.print (_out, encodedStrings[2], _level + 1);
		}

		if (aaCertAlgorithmConstraints != null) {
			aaCertAlgorithmConstraints.print (_out, encodedStrings[3], _level + 1);
		}

		if (tsaCertAlgorithmConstraints != null) {
			tsaCertAlgorithmConstraints.print (_out, encodedStrings[4], _level + 1);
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

		// Stage -1 sends the first pass to the default case for slot 0; stages 0 to 3 fill slots 1
		// to 4, and stage 4 fills slot 5 and exits the labeled loop.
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
					case 0 : decodedKey = 99; break;
					case 1 : decodedKey = 61; break;
					case 2 : decodedKey = 25; break;
					case 3 : decodedKey = 77; break;
					default : decodedKey = 110; break;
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
