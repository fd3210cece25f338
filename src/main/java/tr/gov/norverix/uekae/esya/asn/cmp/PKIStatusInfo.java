/*
 * Models a three-field ASN.1 SEQUENCE and converts it to and from BER: a required status, an
 * optional free-text SEQUENCE and an optional BIT STRING. decode clears the fields with init, then
 * reads each field in fixed order inside a length-bounded context. encode writes the fields last
 * to first and adds the SEQUENCE header after them. The static skipChecks flag is also read by the
 * two poll element classes. A static block fills the string table that supplies exception messages
 * and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class PKIStatusInfo extends Asn1Type {
	private static final long serialVersionUID = 55;

	/**
	 * Required: decode throws when the sequence does not start with an INTEGER, and encode throws
	 * when this is null.
	 */
	public PKIStatus status;
	/**
	 * Optional, like failInfo; null means the element is absent, and encode then writes nothing
	 * for it.
	 */
	public PKIFreeText statusString;
	public PKIFailureInfo failInfo;

	public PKIStatusInfo() {
		init();
	}

	/**
	 * Constructs a PKIStatusInfo initialized with the given values.
	 * @param status See {@link #status status}.
	 * @param statusString See {@link #statusString statusString}.
	 * @param failInfo See {@link #failInfo failInfo}.
	 */
	public PKIStatusInfo(PKIStatus status, PKIFreeText statusString, PKIFailureInfo failInfo) {
		this.status = status;
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	/**
	 * Constructs a PKIStatusInfo with the min required
	 * field initialized with the given value.
	 * @param status See {@link #status status}.
	 */
	public PKIStatusInfo(PKIStatus status) {
		// Unlike the no-argument constructor this does not call init; the fields not assigned keep
		// Java's default null.
		this.status = status;
	}

	/**
	 * Constructs a PKIStatusInfo initialized with the given values.
	 * @param status See {@link #status status}.
	 * @param statusString See {@link #statusString statusString}.
	 * @param failInfo See {@link #failInfo failInfo}.
	 */
	public PKIStatusInfo(long status, PKIFreeText statusString, PKIFailureInfo failInfo) {
		// The long is wrapped in a new PKIStatus, so callers need not build one.
		this.status = new PKIStatus(status);
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	/**
	 * Constructs a PKIStatusInfo with the min required
	 * field initialized with the given value.
	 * @param status See {@link #status status}.
	 */
	public PKIStatusInfo(long status) {
		this.status = new PKIStatus(status);
	}

	/**
	 * decode calls this first, so an optional element missing from the input ends up null rather
	 * than keeping a value from an earlier decode of the same object.
	 */
	public void init() {
		status = null;
		statusString = null;
		failInfo = null;
	}

	public void decode(Asn1BerDecodeBuffer __buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		boolean __explicit = explicit;
		int __len;
		Asn1BerDecodeContext __ctx;

		// With explicit true the SEQUENCE tag and length are read from the buffer; otherwise an
		// enclosing type has already read the tag and passes the content length in implicitLen.
		if (__explicit) {
			__len = matchTag(__buf, Asn1Tag.SEQUENCE);
		}
		else {
			__len = implicitLen;
		}

		init();
		// The context limits matching to the __len content bytes, so an element that follows this
		// sequence is not taken as one of its fields.
		__ctx = new Asn1BerDecodeContext(__buf, __len);
		IntHolder __size = new IntHolder();

		// Universal primitive tag 2 is INTEGER; status must come first, and its absence throws
		// before the optional fields are looked at.
		if (__ctx.matchElemTag((short)0, (short)0, 2, __size, false)) {
			status = new PKIStatus();
			status.decode(__buf, true, __size.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					__buf, _stringTable[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				__buf, _stringTable[4]);
		}

		// Constructed universal tag 16 is SEQUENCE; when the next element has another tag it is
		// left unread and statusString stays null.
		if (__ctx.matchElemTag((short)0, (short)32, 16, __size, false)) {
			statusString = new PKIFreeText();
			statusString.decode(__buf, true, __size.value);
		}
		else {
			statusString = null;
		}

		// Universal tag 3 is BIT STRING, matched only after the free-text position.
		if (__ctx.matchElemTag((short)0, (short)0, 3, __size, false)) {
			failInfo = new PKIFailureInfo();
			failInfo.decode(__buf, true, __size.value);
		}
		else {
			failInfo = null;
		}

		// A leftover INTEGER, SEQUENCE or BIT STRING inside the sequence means a field came twice
		// or out of order, and this throws. For example, a BIT STRING placed before the free text
		// leaves the SEQUENCE unread. Any other leftover tag is not read.
		if (!__ctx.expired()) {
			Asn1Tag __et = __buf.peekTag();

			if (__et.equals((short)0, (short)0, 2) ||
				__et.equals((short)0, (short)32, 16) ||
				__et.equals((short)0, (short)0, 3)) {

				throw new Asn1SeqOrderException();
			}
		}
	} /* decode() */

	public int encode(Asn1BerEncodeBuffer __buf, boolean explicit)
			throws Asn1Exception {
		int __bytes = 0;
		int __size;

		// Fields are encoded last to first and the SEQUENCE header after them, because the header
		// needs the total content length; the finished bytes still read status, statusString,
		// failInfo.
		if (failInfo != null) {

			__size = failInfo.encode(__buf, true);
			__bytes += __size;
		}
		if (statusString != null) {

			__size = statusString.encode(__buf, true);
			__bytes += __size;
		}
		if (status != null) {

			__size = status.encode(__buf, true);
			__bytes += __size;
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					_stringTable[5]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				_stringTable[5]);
		}

		// __bytes holds the content length at this point; with explicit false the caller puts its
		// own tag around the content.
		if (explicit) {
			__bytes += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytes);
		}

		return __bytes;
	} /* encode() */

	/**
	 * Prints the label line, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	public void print(PrintStream ps, String id, int level) {
		try {
			indent (ps, level);
			ps.println(id + _stringTable[2]);

			if (status != null) {
				status.print(ps, _stringTable[1], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {
			if (statusString != null) {
				statusString.print(ps, _stringTable[3], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {
			if (failInfo != null) {
				failInfo.print(ps, _stringTable[0], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		indent (ps, level);
		ps.println("");
	} /* print() */

	/**
	 * PollRepContent_element and PollReqContent_element read this flag too, so changing it affects
	 * all three classes.
	 */
	public static boolean skipChecks = false;

	private static final String[] _stringTable = new String[6];

	static {
		// Each pass of the outer loop transforms one string and stores it in the slot numbered by
		// ___count, which starts at -1 so the first pass fills slot 0.
		String[] ___a_array = _stringTable;

		String ___a_string = "";
		int ___count = -1;

		decoding:
		while (true) {
			___count++;
			char[] ___a_char_array = ___a_string.toCharArray();
			int ___number = 0;

			// each character is XORed with a key chosen by its position
			while (___number < ___a_char_array.length) {
				int ___key;

				// The key sequence repeats every five characters.
				switch (___number % 5) {
					case 0:
						___key = 124;
						break;
					case 1:
						___key = 9;
						break;
					case 2:
						___key = 90;
						break;
					case 3:
						___key = 28;
						break;
					default:
						___key = 20;
						break;
				}

				___a_char_array[___number] = (char)(___a_char_array[___number] ^ ___key);
				___number++;
			}

			___a_string = (new String(___a_char_array)).intern();

			switch (___count) {
				case 0:
					___a_array[0] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				case 1:
					___a_array[1] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				case 2:
					___a_array[2] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				case 3:
					___a_array[3] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				case 4:
					___a_array[4] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				// The default case fills the last slot and leaves the labelled loop, so the loop
				// runs six times, once per slot.
				default:
					___a_array[5] = ___a_string;
					break decoding;
			}
		}
		// Runs once, only after every slot of the table is filled.
		setKey(KeyConstants.KeyMaterial);
	} /* static */
}
