/*
 * Holds an ASN.1 SEQUENCE pairing an object identifier type, under primitive context tag [0], with
 * an open-type value under constructed context tag [1], and converts it to and from BER. Both
 * elements are required, and decode and encode each throw Asn1MissingRequiredException when either
 * one is absent. decode reads type then value, checks the type's length and rejects a second [0]
 * left in the sequence. encode writes value then type, each followed by its header, and adds a
 * SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class SecurityCategory extends Asn1Type {
	private static final long serialVersionUID = 55L;

	static {
		setKey(LicenseKey.KEY);
	}

	public SecurityCategory() { init(); }

	/**
	 * Called at the start of decode so fields from an earlier decode never carry over into this
	 * one.
	 */
	public void init() {
		type = null;
		value = null;
	}

	public SecurityCategory(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
		type = type_;
		value = value_;
	}

	/**
	 * Builds the identifier from its component values, for example {1, 2, 3}.
	 */
	public SecurityCategory(int[] type_, Asn1OpenType value_) {
		type = new Asn1ObjectIdentifier(type_);
		value = value_;
	}

	public Asn1ObjectIdentifier type;
	public Asn1OpenType value;

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
	throws Asn1Exception, java.io.IOException {
		int _xdef = IssuerSerial.skipChecks;
		int bytesDecoded = 0;
		IntHolder lenHolder = new IntHolder();

		int bufLen = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;

		init();

		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, bufLen);
		// Form 0 means primitive, so the identifier's content octets follow the [0] header
		// directly, with no universal identifier tag inside.
		if (_bc.matchElemTag((short)128, (short)0, 0, lenHolder, true)) {
			bytesDecoded = _buf.getByteCount();
			type = new Asn1ObjectIdentifier();
			type.decode(_buf, false, lenHolder.value);
			// The consumed byte count must equal the [0] length unless that length is indefinite.
			bytesDecoded = _buf.getByteCount() - bytesDecoded;
			// -9999 marks an indefinite length
			if (bytesDecoded != lenHolder.value &&
			lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		} else {
			throw new Asn1MissingRequiredException(_buf, elementNames[2]);
		}

		if (_xdef != 0) throw new Asn1MissingRequiredException(_buf, elementNames[2]);

		// The constructed [1] wraps a complete inner element, and decoding the open type with
		// explicit true takes in that inner tag, length and content. No length check against
		// lenHolder is made for this element.
		if (_bc.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
			value = new Asn1OpenType();
			value.decode(_buf, true, 0);
		} else {
			throw new Asn1MissingRequiredException(_buf);
		}

		if (_xdef != 0) throw new Asn1MissingRequiredException(_buf);

		// Only a leftover [0] counts as out of order; other trailing content is not examined here.
		if (!_bc.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)128, (short)0, 0)) {
				throw new Asn1SeqOrderException();
			}

		}

	} // decode

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception {
		int _xdef = IssuerSerial.skipChecks;
		int _totallen = 0;

		if (value != null) {
			// Encoding the open type with explicit true keeps its own tag, and the [1] header is
			// then written around it, matching what decode expects.
			int _len = value.encode(_buf, true);
			_len += _buf.encodeTagAndLength((short)128, (short)32, 1, _len);
			_totallen += _len;
		} else {
			throw new Asn1MissingRequiredException(elementNames[1]);
		}

		if (_xdef != 0) throw new Asn1MissingRequiredException(elementNames[1]);

		if (type != null) {
			int _len = type.encode(_buf, false);
			// Encoding with explicit false drops the universal identifier tag, so the primitive
			// [0] header stands in its place.
			_len += _buf.encodeTagAndLength((short)128, (short)0, 0, _len);
			_totallen += _len;
		} else {
			throw new Asn1MissingRequiredException(elementNames[0]);
		}

		if (_xdef != 0) throw new Asn1MissingRequiredException(elementNames[0]);

		// The SEQUENCE length is the sum of both tagged elements, headers included.
		if (explicit) {
			_totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;

	} // encode

	/**
	 * Prints a header line, type and value one level deeper when present, then an indented empty
	 * line.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out,_level);
		_out.println(_varName + elementNames[4]);
		if (type != null) {
			type.print(_out, elementNames[3], _level + 1);
		}
		if (value != null) {
			value.print(_out, elementNames[5], _level + 1);
		}
		indent(_out,_level);
		_out.println("");
	}

	/**
	 * Entry order matters because print and the missing-element exceptions pick entries by
	 * position.
	 */
	private static final String [] elementNames = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	/**
	 * Restores a string constant stored in XOR-masked form.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// Keys cycle by position modulo 5 through 17, 107, 1, 39 and 15; position 6 gives 6 % 5 =
		// 1 and so key 107.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 17; break;
			case 1: key = 107; break;
			case 2: key = 1; break;
			case 3: key = 39; break;
			default: key = 15; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

} // SecurityCategory
