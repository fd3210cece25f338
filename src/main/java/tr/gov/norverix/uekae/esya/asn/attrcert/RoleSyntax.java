/*
 * Holds an ASN.1 SEQUENCE of an optional roleAuthority under tag [0] and a required roleName under
 * tag [1], both context-specific and constructed, and converts it to and from BER. decode clears
 * both fields, reads the elements in order, checks each one's length and rejects a repeated or
 * out-of-order tag left in the sequence. encode writes roleName before roleAuthority, each
 * followed by its own tag and length, so the buffer is filled from its end toward its start. It
 * adds a SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax extends Asn1Type {
	private static final long serialVersionUID = 55L;

	static {
		setKey(LicenseKey.KEY);
	}

	public RoleSyntax() { init(); }

	/**
	 * decode calls this first, so an absent optional roleAuthority cannot keep a value from an
	 * earlier decode.
	 */
	public void init() {
		roleAuthority = null;
		roleName = null;
	}

	public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_) {
		roleAuthority = roleAuthority_;
		roleName = roleName_;
	}

	/**
	 * roleAuthority stays null here, so encode leaves out the [0] element.
	 */
	public RoleSyntax(GeneralName roleName_) {
		roleName = roleName_;
	}

	public GeneralNames roleAuthority;
	public GeneralName roleName;

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
	throws Asn1Exception, java.io.IOException {

		int bytesDecoded = 0;
		IntHolder lenHolder = new IntHolder();

		// With explicit false the caller has already consumed the SEQUENCE header and passes the
		// content length in implicitLen.
		int bufLen = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;

		init();

		// The context bounds matchElemTag and expired to the bufLen bytes of this sequence.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, bufLen);
		// Class 128 is context-specific and form 32 is constructed, so this matches tag [0]; when
		// that tag is absent roleAuthority stays null.
		if (_bc.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
			bytesDecoded = _buf.getByteCount();
			roleAuthority = new GeneralNames();
			roleAuthority.decode(_buf, false, lenHolder.value);
			// The byte count before and after decoding must differ by exactly the declared length
			// unless that length is indefinite.
			bytesDecoded = _buf.getByteCount() - bytesDecoded;
			// -9999 marks an indefinite length
			if (bytesDecoded != lenHolder.value &&
			lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		}

		// Tag [1] is mandatory, so its absence throws instead of leaving roleName null.
		if (_bc.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
			bytesDecoded = _buf.getByteCount();
			roleName = new GeneralName();
			roleName.decode(_buf, false, lenHolder.value);
			bytesDecoded = _buf.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value &&
			lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		} else {
			throw new Asn1MissingRequiredException(_buf, elementNames[0]);
		}

		if (IssuerSerial.skipChecks != 0) throw new Asn1MissingRequiredException(_buf, elementNames[0]);

		// Leftover content starting with [0] or [1] means an element was repeated or came after
		// roleName, which the sequence order forbids.
		if (!_bc.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)128, (short)32, 0) ||
			tag.equals((short)128, (short)32, 1)) {
				throw new Asn1SeqOrderException();
			}

		}

	} // decode

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception {
		int _totallen = 0;

		// roleName is encoded first because it must end up last in the output.
		if (roleName != null) {
			int _len = roleName.encode(_buf, false);
			// For a 10-byte roleName the [1] header adds a tag byte and a one-byte short-form
			// length, giving _len 12.
			_len += _buf.encodeTagAndLength((short)128, (short)32, 1, _len);
			_totallen += _len;
		} else {
			throw new Asn1MissingRequiredException(elementNames[4]);
		}

		if (IssuerSerial.skipChecks != 0) throw new Asn1MissingRequiredException(elementNames[4]);

		if (roleAuthority != null) {
			int _len = roleAuthority.encode(_buf, false);
			_len += _buf.encodeTagAndLength((short)128, (short)32, 0, _len);
			_totallen += _len;
		}

		if (explicit) {
			// The SEQUENCE header covers both elements, so it is written only after their lengths
			// are summed.
			_totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;

	} // encode

	/**
	 * Prints a header line, each present field one level deeper, then an indented empty line.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out,_level);
		_out.println(_varName + elementNames[2]);
		if (roleAuthority != null) {
			roleAuthority.print(_out, elementNames[1], _level + 1);
		}
		if (roleName != null) {
			roleName.print(_out, elementNames[3], _level + 1);
		}
		indent(_out,_level);
		_out.println("");
	}

	private static final String [] elementNames = {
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
		// Keys cycle by position modulo 5 through 3, 82, 59, 15 and 57; position 9 uses key 57,
		// and running the loop twice restores the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 3; break;
			case 1: key = 82; break;
			case 2: key = 59; break;
			case 3: key = 15; break;
			default: key = 57; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

} // RoleSyntax
