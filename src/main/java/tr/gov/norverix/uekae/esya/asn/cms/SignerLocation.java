/*
 * Encodes and decodes a BER SEQUENCE of three optional, context-tagged constructed fields [0], [1]
 * and [2], holding a country name, a locality name and a postal address, and prints them as an
 * indented tree. decode reads the fields in tag order through an Asn1BerDecodeContext limited to
 * the outer length. encode writes them from last to first, each tag after its content, because the
 * encode buffer grows backwards. The three public fields are the shared state: init clears them,
 * decode refills them, and encode and print read them. The static initializer fills the labels
 * array that print uses before any instance code runs.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * Signer Location attribute class encoding and decoding logic.
 */
public class SignerLocation extends Asn1Type {
	
	/**
	 * Stores the given components as they are; any of them may be null, and encode and print then
	 * skip that field.
	 */
	public SignerLocation(DirectoryString countryName_,
			DirectoryString localityName_, PostalAddress postalAdddress_) {
		super();
		countryName = countryName_;
		localityName = localityName_;
		postalAdddress = postalAdddress_;
	}

	/**
	 * Used before decode: starts with every component absent.
	 */
	public SignerLocation() {
		super();
		init();
	}

	private static final long serialVersionUID = 55L;

	/**
	 * Each component is optional: null means absent, and decode leaves it null when its tag is not
	 * next in the input.
	 */
	public DirectoryString countryName;
	public DirectoryString localityName;
	public PostalAddress postalAdddress;

	/**
	 * decode calls this first, so fields from an earlier decode into the same object do not
	 * survive a new one.
	 */
	public void init() {
		countryName = null;
		localityName = null;
		postalAdddress = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len)
			throws Asn1Exception, IOException {
		int tlen;
		Asn1BerDecodeContext _c;
		IntHolder llen = new IntHolder();

		// With explicit, the outer SEQUENCE tag is read here and matchTag returns its content
		// length; otherwise the caller has already read the tag and passes that length in _len.
		if (explicit)
			try {
				tlen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		else
			tlen = _len;

		init();
		// The context limits matching to tlen bytes, so optional fields are only looked for inside
		// this SEQUENCE.
		_c = new Asn1BerDecodeContext(_b, tlen);
		// tag class 128 = context-specific, form 32 = constructed;
		// a length of -9999 marks indefinite length
		try {
			// [0]
			if (_c.matchElemTag((short) 128,
					(short) 32, 0, llen, true)) {
				// Byte counts before and after the nested decode check that it used exactly the
				// length in the [0] header; e.g. a header length of 12 with 10 bytes used throws,
				// unless the length was indefinite.
				int start = _b.getByteCount();
				countryName = new DirectoryString();

				// The [0] header was already consumed by matchElemTag, so true makes
				// DirectoryString read its own inner tag.
				countryName.decode(_b, true, llen.value);

				int end = _b.getByteCount();
				if (((end - start) != llen.value) && (llen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// [1]
			if (_c.matchElemTag((short) 128,
					(short) 32, 1, llen, true)) {
				int start = _b.getByteCount();
				localityName = new DirectoryString();

				// Same pattern as [0]: the wrapper length must match the bytes that the nested
				// decode consumed.
				localityName.decode(_b, true, llen.value);

				int end = _b.getByteCount();
				if (((end - start) != llen.value) && (llen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// [2]
			if (_c.matchElemTag((short) 128,
					(short) 32, 2, llen, true)) {
				int start = _b.getByteCount();
				postalAdddress = new PostalAddress();

				// PostalAddress reads its own tag inside the [2] wrapper, and the length check
				// below applies as for the other fields.
				postalAdddress.decode(_b, true, llen.value);

				int end = _b.getByteCount();
				if (((end - start) != llen.value) && (llen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// If bytes remain and the next tag is [0], [1] or [2], a field came out of order (e.g. [0]
		// after [1]), so a sequence-order error is thrown; any other trailing tag is left unread.
		if (!_c.expired()) {
			try {
				Asn1Tag key = _b.peekTag();
				if (key
						.equals((short) 128,
								(short) 32, 0) ||
						key
								.equals((short) 128,
										(short) 32, 1) ||
						key
								.equals((short) 128,
										(short) 32, 2) ) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}

		}
	}

	/**
	 * Returns the total bytes written; fields go in the order [2], [1], [0] so that they read
	 * forwards as [0], [1], [2].
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int _aal = 0, _acl, _bytes = 0;
		/** SEQUENCE */
		{

			if (postalAdddress != null) {
				// [2]
				{
					// The content is written first so its length _acl is known for the [2] header
					// written in front of it; e.g. 20 content bytes with a 2-byte header add 22 to
					// _bytes.
					_acl = postalAdddress.encode(_b, true);
					_bytes += _acl;
					_aal = _b.encodeTagAndLength((short) 128,
							(short) 32, 2, _acl);
					_bytes += _aal;
				}
			}

			if (localityName != null) {
				// [1]
				{
					_acl = localityName.encode(_b, true);
					_bytes += _acl;
					_aal = _b.encodeTagAndLength((short) 128,
							(short) 32, 1, _acl);
					_bytes += _aal;
				}
			}

			
			if (countryName != null) {
				// [0]
				{
					_acl = countryName.encode(_b, true);
					_bytes += _acl;
					_aal = _b.encodeTagAndLength((short) 128,
							(short) 32, 0, _acl);
					_bytes += _aal;
				}
			}

		}
		// The outer header is written only when explicit, and its length covers every field byte
		// counted so far.
		if (explicit) {
			_aal = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
			_bytes += _aal;
		}
		return _bytes;
	}

	/**
	 * Field names for print, set once by the static initializer.
	 */
	private static final String[] labels;

	/**
	 * Prints the variable name and a label, each present field one level deeper, then an indented
	 * blank line.
	 */
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[2]);
		if (countryName != null)
			countryName.print(_out, labels[0], _level + 1);

		if (localityName != null)
			localityName.print(_out, labels[1], _level + 1);

		if (postalAdddress != null)
			postalAdddress.print(_out, labels[3], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	static {
		// Fills the four label slots in the order 0, 1, 2, 3. Each pass XORs the characters of s,
		// interns the result and stores it at index, then the step switch picks the next slot,
		// until step 2 stores the last one and leaves the outer loop.
		String[] array1 = new String[4];
		String[] array2 = array1;

		int index = 0;

		String s = "";
		int nextStep = (-1);
		decoding:
		while (true) {
			int step = nextStep;
			char[] chars = s.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean checkEnd = true;
			if (length > 1)
				checkEnd = true;
			while (true) {
				if (checkEnd) {
					if (length <= pos) {
						String value = new String(chars);
						value = value.intern();
						switch (step) {
						case 0:
							array2[index] = value;
							array2 = array1;
							index = 2;
							s = "";
							nextStep = 1;
							break;
						case 1:
							array2[index] = value;
							array2 = array1;
							index = 3;
							s = "";
							nextStep = 2;
							break;
						case 2:
							array2[index] = value;
							break decoding;
						default:
							array2[index] = value;
							array2 = array1;
							index = 1;
							s = "";
							nextStep = 0;
							break;
						}

						break;
					}
				} else {
					checkEnd = true;
				}

				// The XOR key depends on pos % 5, so positions 0 and 5 use the same key.
				char cr = chars[pos];

				switch (pos % 5) {
				case 0:
					cr ^= 19;
					break;
				case 1:
					cr ^= 4;
					break;
				case 2:
					cr ^= 39;
					break;
				case 3:
					cr ^= 76;
					break;
				default:
					cr ^= 110;
					break;
				}
				chars[pos++] = cr;
			}
		}
		labels = array1;
		// Runs once per class load, after labels has been assigned.
		setKey(CertKeys.locationKey);
	}
}
