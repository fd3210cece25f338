/*
 * Represents a SEQUENCE with these parts, in order: an optional non-negative INTEGER path length,
 * two optional AttrSpec lists under context tags [0] and [1], and a BOOLEAN whose default is true.
 * decode takes each element only if its tag is next, in that fixed order, and fails if a known tag
 * appears again afterwards. encode writes the elements last to first into a buffer that fills from
 * the end, then wraps them in a SEQUENCE header when explicit. init sets the defaults that both
 * the no-argument constructor and decode rely on, so an absent BOOLEAN reads as true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AAControls extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1Integer pathLenConstraint;

	public AttrSpec permittedAttrs;

	public AttrSpec excludedAttrs;

	/**
	 * encode leaves this out whenever it is true, and decode restores true when the element is
	 * absent, so a true value and an omitted element mean the same thing.
	 */
	public Asn1Boolean permitUnSpecified;

	/**
	 * Default constructor.  Initializes all values to default or null
	 */
	public AAControls() {
		init();
	}

	/**
	 * Constructor which initializes all values
	 */
	public AAControls(Asn1Integer pathLenConstraint_,
					  AttrSpec permittedAttrs_,
					  AttrSpec excludedAttrs_,
					  Asn1Boolean permitUnSpecified_) {
		pathLenConstraint = pathLenConstraint_;
		permittedAttrs = permittedAttrs_;
		excludedAttrs = excludedAttrs_;
		permitUnSpecified = permitUnSpecified_;
	}

	/**
	 * Constructor which initializes all values
	 */
	public AAControls(long pathLenConstraint_,
					  AttrSpec permittedAttrs_,
					  AttrSpec excludedAttrs_,
					  boolean permitUnSpecified_) {
		// Wraps the primitive arguments; the AttrSpec arguments are stored as given, and a null
		// one is simply not encoded.
		pathLenConstraint = new Asn1Integer(pathLenConstraint_);
		permittedAttrs = permittedAttrs_;
		excludedAttrs = excludedAttrs_;
		permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
	}

	public void init() {
		pathLenConstraint = null;
		permittedAttrs = null;
		excludedAttrs = null;
		// True is the value kept when the BOOLEAN element is absent; decode calls init before
		// reading so that this default holds unless the element is present.
		permitUnSpecified = new Asn1Boolean(true);
	}

	/**
	 * Decode method. Called by the embedding type. The content or sub-elements of the SEQUENCE etc is decoded here.
	 */
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
			throws Asn1Exception, java.io.IOException {

		int _seqLen;

		if (explicit) {
			try {
				_seqLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		else
			_seqLen = implicitLen;

		// Resets every field before reading, so optional elements missing from this input do not
		// keep values from an earlier decode.
		init();

		Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_decodeBuffer, _seqLen);
		IntHolder _elemLen = new IntHolder();

		try {
			if (_ctxt.matchElemTag((short) 0, (short) 0, 2, _elemLen, false)) {
				pathLenConstraint = new Asn1Integer();
				pathLenConstraint.decode(_decodeBuffer, true, _elemLen.value);
				// Negative path lengths break the constraint; a decoded -1, for example, raises a
				// constraint-violation exception.
				if (pathLenConstraint.value < 0) {
					try {
						throw new Asn1ConsVioException(fieldNames[6], pathLenConstraint.value);
					}
					catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			// Context class (128), constructed form (32), tag 0. AttrSpec is decoded without its
			// own tag, using the context element's length as its content length.
			if (_ctxt.matchElemTag((short) 128, (short) 32, 0, _elemLen, true)) {
				int byteCnt = _decodeBuffer.getByteCount();
				permittedAttrs = new AttrSpec();
				permittedAttrs.decode(_decodeBuffer, false, _elemLen.value);
				// Compares the bytes actually consumed with the declared element length and
				// rejects a mismatch, unless that length is -9999, which skips the check.
				int _bCnt = _decodeBuffer.getByteCount() - byteCnt;
				if ((_bCnt != _elemLen.value) && (_elemLen.value != -9999)) {
					try {
						throw new Asn1InvalidLengthException();
					}
					catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			// Same handling as permittedAttrs, but under context tag 1.
			if (_ctxt.matchElemTag((short) 128, (short) 32, 1, _elemLen, true)) {
				int byteCnt = _decodeBuffer.getByteCount();
				excludedAttrs = new AttrSpec();
				excludedAttrs.decode(_decodeBuffer, false, _elemLen.value);
				int _bCnt = _decodeBuffer.getByteCount() - byteCnt;
				if ((_bCnt != _elemLen.value) && (_elemLen.value != -9999)) {
					try {
						throw new Asn1InvalidLengthException();
					}
					catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			// Universal tag 1 is BOOLEAN; if it is absent, the true set by init remains.
			if (_ctxt.matchElemTag((short) 0, (short) 0, 1, _elemLen, false)) {
				permitUnSpecified = new Asn1Boolean();
				permitUnSpecified.decode(_decodeBuffer, true, _elemLen.value);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}


		// Looks at only one leftover tag: a repeat of any of the four known tags is an ordering
		// error, and anything else ends decoding unread.
		while (!_ctxt.expired()) {
			Asn1Tag _tag = _decodeBuffer.peekTag();

			try {
				if (_tag.equals((short) 0, (short) 0, 2) ||
						_tag.equals((short) 128, (short) 32, 0) ||
						_tag.equals((short) 128, (short) 32, 1) ||
						_tag.equals((short) 0, (short) 0, 1)) {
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

		int _totalLen = 0;


		try {
			// Writes the BOOLEAN only when it differs from the default true, so a true or null
			// value produces no bytes.
			if ((permitUnSpecified != null) && !permitUnSpecified.equals(true)) {
				_totalLen += permitUnSpecified.encode(_encodeBuffer, true);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		// Each AttrSpec is encoded without a tag and then given its context tag and length; for
		// example, 12 content bytes under [1] gain a 2-byte header, adding 14 to the total.
		if (excludedAttrs != null) {
			int _tmpLen1 = excludedAttrs.encode(_encodeBuffer, false);
			_totalLen += _tmpLen1;
			_totalLen += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, _tmpLen1);
		}

		if (permittedAttrs != null) {
			int _tmpLen1 = permittedAttrs.encode(_encodeBuffer, false);
			_totalLen += _tmpLen1;
			_totalLen += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, _tmpLen1);
		}

		try {
			if (pathLenConstraint != null) {
				// Applies the same non-negative rule as decode, so a negative path length is
				// refused rather than written.
				if (pathLenConstraint.value < 0) {
					try {
						throw new Asn1ConsVioException(fieldNames[5], pathLenConstraint.value);
					}
					catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
				else
					_totalLen += pathLenConstraint.encode(_encodeBuffer, true);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		// The SEQUENCE header length covers all the element bytes written above, and the header's
		// own bytes are added to the returned total.
		if (explicit)
			_totalLen += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

		return _totalLen;
	}

	/**
	 * Print method.  Primarily used for debugging.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		// Prints the name line, then each non-null field one level deeper in declaration order,
		// then an indented blank line that closes the block.
		try {
			indent(_out, _level);
			_out.println(_varName + fieldNames[1]);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		try {
			if (pathLenConstraint != null)
				pathLenConstraint.print(_out, fieldNames[4], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		try {
			if (permittedAttrs != null)
				permittedAttrs.print(_out, fieldNames[3], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		try {
			if (excludedAttrs != null)
				excludedAttrs.print(_out, fieldNames[2], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		try {
			if (permitUnSpecified != null)
				permitUnSpecified.print(_out, fieldNames[0], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Labels used by exception messages and print, looked up by fixed index.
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
		setKey(AttrKeys.KeyMaterial);
	}
}
