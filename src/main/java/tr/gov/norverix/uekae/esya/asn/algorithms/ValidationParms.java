/*
 * Holds a two-element SEQUENCE, a BIT STRING seed followed by an INTEGER counter, and converts it
 * to and from BER. decode reads the two elements in that order within the sequence's length and
 * fails if either is missing or if a known tag turns up again afterwards. encode writes them in
 * reverse order, because the encode buffer fills from the end, then adds the SEQUENCE header when
 * explicit. Both methods read a shared setOfFound flag from _algorithmsValues, and when it is set
 * each element is reported as missing even after it was handled.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Specifies information used in validating algorithm parameters.
 */

public class ValidationParms extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1BitString seed;

	public Asn1Integer pgenCounter;

	/**
	 * Default constructor.  Initializes all values to default or null
	 */
	public ValidationParms() {
		init();
	}

	/**
	 * Constructor which initializes all values
	 */
	public ValidationParms(Asn1BitString seed_,
						   Asn1Integer pgenCounter_) {
		seed = seed_;
		pgenCounter = pgenCounter_;
	}

	/**
	 * Constructor which initializes all values
	 */
	public ValidationParms(Asn1BitString seed_,
						   long pgenCounter_) {
		seed = seed_;
		pgenCounter = new Asn1Integer(pgenCounter_);
	}

	public void init() {
		seed = null;
		pgenCounter = null;
	}

	/**
	 * Decode method. Called by the embedding type. The content or sub-elements of the SEQUENCE etc is decoded here.
	 */
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
			throws Asn1Exception, java.io.IOException {
		// The flag is read once, so both elements see the same value for the whole decode.
		boolean _setOfFound = _algorithmsValues.setOfFound;
		int _seqLen;

		if (explicit) {
			try {
				// With explicit tagging the SEQUENCE tag must come next, and matchTag returns its
				// content length; implicit callers have already consumed the tag and pass that
				// length in.
				_seqLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		else
			_seqLen = implicitLen;

		// Clears both fields first, so a reused instance keeps nothing from an earlier decode if
		// this one throws partway through.
		init();

		Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_decodeBuffer, _seqLen);
		IntHolder _elemLen = new IntHolder();

		// both elements are mandatory
		try {
			// Universal class, primitive form, tag 3 is BIT STRING; the element is mandatory, so
			// no match leads to the missing-required exception.
			if (_ctxt.matchElemTag((short) 0, (short) 0, 3, _elemLen, false)) {
				seed = new Asn1BitString();
				seed.decode(_decodeBuffer, true, _elemLen.value);
				if (_setOfFound)
					throw new Asn1MissingRequiredException(_decodeBuffer, fieldNames[4]);
			}
			else
				throw new Asn1MissingRequiredException(_decodeBuffer, fieldNames[4]);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			// Universal tag 2 is INTEGER and must follow the seed.
			if (_ctxt.matchElemTag((short) 0, (short) 0, 2, _elemLen, false)) {
				pgenCounter = new Asn1Integer();
				pgenCounter.decode(_decodeBuffer, true, _elemLen.value);
				if (_setOfFound)
					throw new Asn1MissingRequiredException(_decodeBuffer, fieldNames[3]);
			}
			else
				throw new Asn1MissingRequiredException(_decodeBuffer, fieldNames[3]);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}


		// Only the first leftover tag is examined: a repeat of either known tag means the elements
		// are duplicated or out of order and decoding fails, while any other tag ends decoding
		// without reading it.
		while (!_ctxt.expired()) {
			Asn1Tag _tag = _decodeBuffer.peekTag();

			try {
				if (_tag.equals((short) 0, (short) 0, 3) ||
						_tag.equals((short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}

			return;

		}
	}

	/**
	 * Encode method. Called by the embedding type. The sub-elements of the SEQUENCE etc are encoded here.
	 */
	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit)
			throws Asn1Exception {
		boolean _setOfFound = _algorithmsValues.setOfFound;
		int _totalLen = 0;

		// pgenCounter is encoded first because the buffer grows backwards, so in the output it
		// lands after seed, as decode expects.
		if (pgenCounter != null) {
			_totalLen += pgenCounter.encode(_encodeBuffer, true);
		}
		else
		{
			try {
				throw new Asn1MissingRequiredException(fieldNames[6]);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}

		if (_setOfFound) throw new Asn1MissingRequiredException(fieldNames[6]);

		if (seed != null) {
			_totalLen += seed.encode(_encodeBuffer, true);
		}
		else
		{
			try {
				throw new Asn1MissingRequiredException(fieldNames[5]);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}

		if (_setOfFound) throw new Asn1MissingRequiredException(fieldNames[5]);

		// The header length covers everything written so far; for example, 8 content bytes get a
		// 2-byte SEQUENCE header, and 10 is returned.
		if (explicit)
			_totalLen += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

		return _totalLen;
	}

	/**
	 * Print method.  Primarily used for debugging.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the name line at the given level, then each non-null field one level deeper, then
		// an indented blank line that closes the block.
		try {
			indent(_out, _level);
			_out.println(_varName + fieldNames[0]);
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (seed != null)
				seed.print(_out, fieldNames[1], _level + 1);
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (pgenCounter != null)
				pgenCounter.print(_out, fieldNames[2], _level + 1);
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Labels used in exception messages and printed output, looked up by fixed index.
	 */
	private static final String fieldNames[] = {
			"",
			"",
			"",
			"",
			"",
			"",
			""
	};

	static {
		// Registers the attribute-certificate key material with the runtime once, when the class
		// is initialised.
		setKey(AlgorithmsKeys.KeyMaterial);
	}
}
