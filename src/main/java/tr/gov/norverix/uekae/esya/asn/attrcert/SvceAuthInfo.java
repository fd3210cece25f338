/*
 * Converts a SvceAuthInfo value between these public fields and BER bytes. The value has two
 * required GeneralName elements and an optional octet string. decode clears the fields with init,
 * then reads the elements in sequence order. encode writes them last element first, then adds the
 * SEQUENCE header only when asked. print writes an indented dump, and messages supplies both the
 * error texts and the print labels.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {

	/**
	 * <pre>
	 *            SvceAuthInfo ::= SEQUENCE {
	 *               service        GeneralName,
	 *               ident          GeneralName,
	 *               authInfo       OCTET STRING OPTIONAL }
	 * </pre>
	 */
	private static final long serialVersionUID = 55;
	/**
	 * Required. encode throws when this is null, and decode throws when it is absent.
	 */
	public GeneralName service;
	public GeneralName ident;
	/**
	 * Optional. It stays null when no universal OCTET STRING follows ident, and encode and print
	 * skip it when null.
	 */
	public Asn1OctetString authInfo;

	/**
	 * All fields start null, so encode throws until service and ident are set.
	 */
	public SvceAuthInfo() {
		init();
	}

	public SvceAuthInfo(GeneralName service_, GeneralName ident_, Asn1OctetString authInfo_) {
		service = service_;
		ident = ident_;
		authInfo = authInfo_;
	}

	/**
	 * authInfo stays null, so encode emits only two elements.
	 */
	public SvceAuthInfo(GeneralName service_, GeneralName ident_) {
		service = service_;
		ident = ident_;
	}

	public SvceAuthInfo(GeneralName service_, GeneralName ident_, byte[] authInfo_) {
		service = service_;
		ident = ident_;
		authInfo = new Asn1OctetString(authInfo_);
	}

	/**
	 * decode calls this first, so values from an earlier decode do not carry over into a new one.
	 */
	public void init() {
		service = null;
		ident = null;
		authInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implexplen) throws Asn1Exception, IOException {
		// a nonzero shared flag makes each required element count as missing
		int flag = IssuerSerial.branchFlag;
		int _len;
		try {
			Asn1Tag _decodedTag;
			// With _explicit, the outer SEQUENCE tag is matched here and its length is used.
			// Otherwise the caller passes the content length in _implexplen.
			if (_explicit) {
				_len = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			else {
				_len = _implexplen;
			}
			init();
			// Limits reading to _len bytes. expired() turns true once they are used, which is how
			// a missing required element is detected.
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
			IntHolder _seqElemLen = new IntHolder();
			try {
				{
					if (_context.expired()) {
						throw new Asn1MissingRequiredException(_b, messages[7]);
					}
					_decodedTag = _b.peekTag();
					// The accepted tags are context-specific [0] to [8]. Tags 0, 3, 4 and 5 are
					// constructed and the rest are primitive. Any other tag means service is
					// missing.
					if (_decodedTag.equals((short) 128, (short) 32, 0) || _decodedTag.equals((short) 128, (short) 0,
							1) || _decodedTag.equals((short) 128, (short) 0, 2) || _decodedTag.equals((short) 128,
							(short) 32, 3) || _decodedTag.equals((short) 128, (short) 32, 4)
							|| _decodedTag.equals((short) 128, (short) 32, 5) || _decodedTag.equals((short) 128, (short) 0, 6)
							|| _decodedTag.equals((short) 128, (short) 0, 7)
							|| _decodedTag.equals((short) 128, (short) 0, 8)) {
						service = new GeneralName();
						// _seqElemLen.value is still 0 here, because no matchElemTag call has set
						// it yet.
						service.decode(_b, true, _seqElemLen.value);
						if (flag != 0) {
							throw new Asn1MissingRequiredException(_b, messages[8]);
						}
					}
					else {
						throw new Asn1MissingRequiredException(_b, messages[8]);
					}
				}
				{
					if (_context.expired()) {
						throw new Asn1MissingRequiredException(_b, messages[9]);
					}
					_decodedTag = _b.peekTag();
					if (_decodedTag.equals((short) 128, (short) 32, 0) || _decodedTag.equals((short) 128, (short) 0,
							1) || _decodedTag.equals((short) 128, (short) 0, 2) || _decodedTag.equals((short) 128,
							(short) 32, 3) || _decodedTag.equals((short) 128, (short) 32, 4)
							|| _decodedTag.equals((short) 128, (short) 32, 5) || _decodedTag.equals((short) 128, (short) 0, 6)
							|| _decodedTag.equals((short) 128, (short) 0, 7)
							|| _decodedTag.equals((short) 128, (short) 0, 8)) {
						ident = new GeneralName();
						ident.decode(_b, true, _seqElemLen.value);
						if (flag != 0) {
							throw new Asn1MissingRequiredException(_b, messages[6]);
						}
					}
					else {
						throw new Asn1MissingRequiredException(_b, messages[6]);
					}
				}
				// Looks for universal tag 4 (OCTET STRING). No match leaves authInfo null instead
				// of failing.
				if (_context.matchElemTag((short) 0, (short) 0, 4, _seqElemLen, false)) {
					authInfo = new Asn1OctetString();
					authInfo.decode(_b, true, _seqElemLen.value);
				}
				// A second OCTET STRING after authInfo is rejected as out of order. Other trailing
				// tags are not checked.
				if (!_context.expired()) {
					_decodedTag = _b.peekTag();
					if (_decodedTag.equals((short) 0, (short) 0, 4)) {
						throw new Asn1SeqOrderException();
					}
				}
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
			throws Asn1Exception {
		// a nonzero shared flag makes each required element count as missing
		int flag = IssuerSerial.branchFlag;
		try {
			int _totallength = 0;
			// Elements go in reverse order: authInfo, then ident, then service.
			if (authInfo != null) {
				_totallength += authInfo.encode(_b, true);
			}
			if (ident != null) {
				_totallength += ident.encode(_b, true);
				if (flag != 0) {
					throw new Asn1MissingRequiredException(messages[4]);
				}
			}
			else {
				// A null ident throws even after authInfo has already been written into the
				// buffer.
				throw new Asn1MissingRequiredException(messages[4]);
			}
			if (service != null) {
				_totallength += service.encode(_b, true);
				if (flag != 0) {
					throw new Asn1MissingRequiredException(messages[5]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(messages[5]);
			}
			// The header comes after the content, so its length is known. Example: ident at 10
			// bytes plus service at 12 gives 22, and a 1-byte tag plus 1-byte length makes the
			// return 24.
			if (_explicit) {
				_totallength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallength);

			}
			return _totallength;
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Each block prints one field a level deeper and skips it when null.
		second:
		{
			try {
				indent(_out, _level);
				_out.println(_varName + messages[1]);
				if (service != null) {
					service.print(_out, messages[3], _level + 1);
				}
			}
			catch (Asn1MissingRequiredException _e) {
				throw _e;
			}
		}
		first:
		{
			try {
				if (ident != null) {
					ident.print(_out, messages[0], _level + 1);
				}
			}
			catch (Asn1MissingRequiredException _e) {
				throw _e;
			}
		}
		{
			try {
				if (authInfo != null) {
					authInfo.print(_out, messages[2], _level + 1);
				}
			}
			catch (Asn1MissingRequiredException _e) {
				throw _e;
			}
		}
		// Ends the dump with a blank line at the caller's indent.
		indent(_out, _level);
		_out.println("");

	}

	// stored masked with a repeating five-value XOR key
	private static String unmask(String masked) {
		// Each char is XORed with the key chosen by i mod 5. Index 7, for example, uses 98.
		// Applying the same pass again restores the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal labels share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Entries 0 to 3 are print labels. Entries 4 to 9 are the texts for missing-element exceptions
	 * in encode and decode.
	 */
	private static final String[] messages = { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

	static {
		// Runs once at class load, after messages is filled, because static initializers run in
		// source order.
		setKey(RuntimeKey.VALUE);
	}
		
}
