/*
 * Encodes and decodes a BER SEQUENCE made of a required sequence of ESS certificate IDs followed
 * by an optional sequence of policy information, and prints it. Both decode and encode also read
 * the static CMSVersion.controlFlag. policies is read, and an encoding returned, only when that
 * flag is 0; otherwise a missing-required exception is thrown. init clears both fields before
 * decode refills them. encode writes policies before certs because the buffer grows backwards. The
 * static initializer fills the labels used by print and by the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * Class for SigningCertificate.
 */
public class SigningCertificate extends Asn1Type {

	public SigningCertificate(_SeqOfESSCertID certs_,
			_SeqOfPolicyInformation policies_) {
		super();
		certs = certs_;
		policies = policies_;
	}

	/**
	 * Leaves policies null, so encode omits it.
	 */
	public SigningCertificate(_SeqOfESSCertID certs_) {
		super();
		certs = certs_;
	}

	public SigningCertificate() {
		super();
		init();
	}

	private static final long serialVersionUID = 55L;

	public _SeqOfESSCertID certs;
	public _SeqOfPolicyInformation policies;

	/**
	 * decode calls this first, so a field from an earlier decode does not survive.
	 */
	public void init() {
		certs = null;
		policies = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _len)
			throws Asn1Exception, IOException {
		int tlen;
		Asn1BerDecodeContext _c;

		IntHolder llen = new IntHolder();

		// With explicit, the outer SEQUENCE tag is read here; otherwise _len gives the content
		// length that the caller already read.
		if (explicit)
			try {
				tlen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		else
			tlen = _len;

		init();
		_c = new Asn1BerDecodeContext(_b, tlen);
		// universal (0), constructed (32) tag 16: SEQUENCE
		try {
			// certs must be the first element. If no SEQUENCE tag is next, decoding fails with a
			// missing-required error carrying labels[3].
			if (_c.matchElemTag((short) 0, (short) 32,
					16, llen, false)) {
				this.certs = new _SeqOfESSCertID();
				// matchElemTag is called with false here, and the nested decode is asked to read
				// the SEQUENCE tag itself.
				this.certs.decode(_b, true, llen.value);

				// policies is looked for only when controlFlag is 0. Any other value ends decoding
				// with a missing-required error, even after certs was read.
				if (CMSVersion.controlFlag == 0) {
					if (_c.matchElemTag((short) 0, (short) 32,
							16, llen, false)) {
						this.policies = new _SeqOfPolicyInformation();
						this.policies.decode(_b, true, llen.value);
					}
				} else {
					throw new Asn1MissingRequiredException(_b, labels[3]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[3]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

	
		// A further SEQUENCE left in the context, e.g. a third one after policies, is reported as
		// a sequence-order error.
		if (!_c.expired()) {
			
			try {
				Asn1Tag key = _b.peekTag();
				if (key.equals((short) 0, (short) 32,
						16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		try {
			// -9999 marks indefinite length, closed by an end-of-contents tag
			if (explicit) {
				// For an indefinite outer length the end-of-contents marker is consumed here, so
				// the buffer ends up past this SEQUENCE.
				if (tlen == -9999)
					matchTag(_b, Asn1Tag.EOC);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int _aal = 0, _acl, _bytes = 0;
		/** SEQUENCE */
		{

			// policies is written first because the buffer grows backwards; each nested encode
			// writes its own SEQUENCE tag.
			if (policies != null) {
				_acl = policies.encode(_b, true);
				_bytes += _acl;
			}

			if (certs != null) {
				_acl = certs.encode(_b, true);
				_bytes += _acl;
				// A byte count is returned only when certs is present and controlFlag is 0; every
				// other case reaches the throw below with labels[4].
				if (CMSVersion.controlFlag == 0) {
					if (explicit) {
						// E.g. certs of 30 bytes plus policies of 15 give 45, and a 2-byte header
						// makes the return value 47.
						_aal = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
						_bytes += _aal;
					}
					return _bytes;
				}
			}
			throw new Asn1MissingRequiredException(labels[4]);

		}
	}

	private static final String[] labels;

	/**
	 * Prints the name and a label, then certs and, if present, policies one level deeper.
	 */
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[1]);
		if (certs != null)
			certs.print(_out, labels[2], _level + 1);

		if (policies != null)
			policies.print(_out, labels[0], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	static {
		// Fills the five label slots in the order 0 to 4 by XORing each character of s with a key
		// chosen by pos % 5. Step 3 stores the last slot and leaves the loop.
		String[] array1 = new String[5];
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
			boolean checkEnd = false;
			if (length <= 1) {
				checkEnd = true;
			} else {
				checkEnd = true;
			}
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
							array2 = array1;
							index = 4;
							s = "";
							nextStep = 3;
							break;
						case 3:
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

				char cr = chars[pos];

				switch (pos % 5) {
				case 0:
					cr ^= 71;
					break;
				case 1:
					cr ^= 107;
					break;
				case 2:
					cr ^= 11;
					break;
				case 3:
					cr ^= 122;
					break;
				default:
					cr ^= 92;
					break;
				}
				chars[pos++] = cr;
			}
		}
		labels = array1;
		// Runs once per class load, after labels has been assigned.
		setKey(KeyConstants.KeyMaterial);
	}
}
