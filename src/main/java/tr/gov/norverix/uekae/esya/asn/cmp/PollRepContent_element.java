/*
 * Models an ASN.1 SEQUENCE of two required INTEGERs, certReqId then checkAfter, followed by an
 * optional free-text SEQUENCE. The class handles BER decode and encode and an indented print.
 * decode resets the fields with init and reads them in fixed order within a length-bounded
 * context. encode writes the fields in reverse and adds the SEQUENCE header last. Both take a
 * local copy of the skipChecks flag that PKIStatusInfo owns.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PollRepContent_element extends Asn1Type {
	private static final long serialVersionUID = 55;

	/**
	 * Required, like checkAfter; both INTEGER fields share one tag, so only their position in the
	 * encoding tells them apart.
	 */
	public Asn1Integer certReqId;
	public Asn1Integer checkAfter;
	/**
	 * Optional; null means the element is absent.
	 */
	public PKIFreeText reason;

	public PollRepContent_element() {
		init();
	}

	/**
	 * Constructs a PollRepContent_element initialized with the given values.
	 * @param certReqId See {@link #certReqId certReqId}.
	 * @param checkAfter See {@link #checkAfter checkAfter}.
	 * @param reason See {@link #reason reason}.
	 */
	public PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter, PKIFreeText reason) {
		this.certReqId = certReqId;
		this.checkAfter = checkAfter;
		this.reason = reason;
	}

	/**
	 * Constructs a PollRepContent_element with the min required
	 * field initialized with the given value.
	 * @param certReqId See {@link #certReqId certReqId}.
	 * @param checkAfter See {@link #checkAfter checkAfter}.
	 */
	public PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter) {
		// Leaves reason at Java's default null, so the result encodes with only the two INTEGERs.
		this.certReqId = certReqId;
		this.checkAfter = checkAfter;
	}

	/**
	 * Constructs a PollRepContent_element initialized with the given values.
	 * @param certReqId See {@link #certReqId certReqId}.
	 * @param checkAfter See {@link #checkAfter checkAfter}.
	 * @param reason See {@link #reason reason}.
	 */
	public PollRepContent_element(long certReqId, long checkAfter, PKIFreeText reason) {
		// Each long is wrapped in a new Asn1Integer.
		this.certReqId = new Asn1Integer(certReqId);
		this.checkAfter = new Asn1Integer(checkAfter);
		this.reason = reason;
	}

	/**
	 * Constructs a PollRepContent_element with the min required
	 * field initialized with the given value.
	 * @param certReqId See {@link #certReqId certReqId}.
	 * @param checkAfter See {@link #checkAfter checkAfter}.
	 */
	public PollRepContent_element(long certReqId, long checkAfter) {
		this.certReqId = new Asn1Integer(certReqId);
		this.checkAfter = new Asn1Integer(checkAfter);
	}

	/**
	 * decode calls this before reading, so a missing optional reason ends up null rather than left
	 * over from an earlier decode.
	 */
	public void init() {
		certReqId = null;
		checkAfter = null;
		reason = null;
	}

	public void decode(Asn1BerDecodeBuffer __buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		boolean __explicit = explicit;
		int __len;
		Asn1BerDecodeContext __ctx;

		// Copied once, so the flag's value stays fixed for the whole call even if the shared field
		// changes meanwhile.
		boolean skipChecks = PKIStatusInfo.skipChecks;

		// explicit true reads the outer SEQUENCE tag and length; false uses the content length the
		// enclosing type passes in.
		if (__explicit) {
			__len = matchTag(__buf, Asn1Tag.SEQUENCE);
		}
		else {
			__len = implicitLen;
		}

		init();
		__ctx = new Asn1BerDecodeContext(__buf, __len);
		IntHolder __size = new IntHolder();

		// The first INTEGER inside the sequence is always taken as certReqId.
		if (__ctx.matchElemTag((short)0, (short)0, 2, __size, false)) {
			certReqId = new Asn1Integer();
			certReqId.decode(__buf, true, __size.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					__buf, _stringTable[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				__buf, _stringTable[3]);
		}

		// The second INTEGER, matched with the same tag, becomes checkAfter, and this throws when
		// only one INTEGER is present. For content INTEGER 5, INTEGER 60 the result is certReqId
		// 5, checkAfter 60 and reason null.
		if (__ctx.matchElemTag((short)0, (short)0, 2, __size, false)) {
			checkAfter = new Asn1Integer();
			checkAfter.decode(__buf, true, __size.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					__buf, _stringTable[2]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				__buf, _stringTable[2]);
		}

		// A following element with any other tag is not read, and reason stays null.
		if (__ctx.matchElemTag((short)0, (short)32, 16, __size, false)) {
			reason = new PKIFreeText();
			reason.decode(__buf, true, __size.value);

		}
		else {
			reason = null;
		}

		// A third INTEGER or a second SEQUENCE still inside the sequence means extra or misordered
		// fields and throws; other leftover tags are not read.
		if (!__ctx.expired()) {
			Asn1Tag __et = __buf.peekTag();

			if (__et.equals((short)0, (short)0, 2) ||
				__et.equals((short)0, (short)32, 16)) {

				throw new Asn1SeqOrderException();
			}
		}
	} /* decode() */

	public int encode(Asn1BerEncodeBuffer __buf, boolean explicit)
			throws Asn1Exception {
		int __bytes = 0;
		int __size;

		boolean skipChecks = PKIStatusInfo.skipChecks;

		// Encoding runs reason, checkAfter, certReqId because the header, which needs the content
		// length, is written after the content; the output still reads in declaration order.
		if (reason != null) {

			__size = reason.encode(__buf, true);
			__bytes += __size;
		}
		if (checkAfter != null) {

			__size = checkAfter.encode(__buf, true);
			__bytes += __size;
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					_stringTable[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				_stringTable[1]);
		}

		if (certReqId != null) {

			__size = certReqId.encode(__buf, true);
			__bytes += __size;
			if (skipChecks) {
				throw new Asn1MissingRequiredException(
					_stringTable[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(
				_stringTable[0]);
		}

		// With explicit false the caller supplies the surrounding tag, and only the content length
		// is returned.
		if (explicit) {
			__bytes += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytes);
		}

		return __bytes;
	} /* encode() */

	/**
	 * The labels come from table entries other than the ones used in exceptions; each non-null
	 * field prints one level deeper, and an indented blank line ends the block.
	 */
	public void print(PrintStream ps, String id, int level) {
		try {
			indent (ps, level);
			ps.println(id + _stringTable[7]);

			if (certReqId != null) {
				certReqId.print(ps, _stringTable[4], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {
			if (checkAfter != null) {
				checkAfter.print(ps, _stringTable[5], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {
			if (reason != null) {
				reason.print(ps, _stringTable[6], level + 1);
			}

		}
		catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		indent (ps, level);
		ps.println("");
	} /* print() */

	/**
	 * Filled once by the static block below.
	 */
	private static final String[] _stringTable = new String[8];

	static {
		String[] ___a_array = _stringTable;

		String ___a_string = "";
		int ___count = -1;

		decoding:
		while (true) {
			// ___count starts at -1, so the first pass fills slot 0 and each later case fills the
			// next slot.
			___count++;
			char[] ___a_char_array = ___a_string.toCharArray();
			int ___number = 0;

			// each character is XORed with a key chosen by its position
			while (___number < ___a_char_array.length) {
				int ___key;

				// The key sequence repeats every five characters.
				switch (___number % 5) {
					case 0:
						___key = 95;
						break;
					case 1:
						___key = 50;
						break;
					case 2:
						___key = 8;
						break;
					case 3:
						___key = 87;
						break;
					default:
						___key = 28;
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
				case 5:
					___a_array[5] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				case 6:
					___a_array[6] = ___a_string;
					___a_array = _stringTable;
					___a_string = "";
					break;
				// The default case fills slot 7 and exits the labelled loop, so the loop runs
				// eight times.
				default:
					___a_array[7] = ___a_string;
					break decoding;
			}
		}
		// Runs only after the loop has filled all eight slots.
		setKey(KeyConstants.KeyMaterial);
	} /* static */
}
