/*
 * Models a BER-encoded ASN.1 SEQUENCE made of a required enumerated status followed by an optional
 * nested responseBytes SEQUENCE. decode checks the outer SEQUENCE tag when asked, clears both
 * fields, reads the ENUMERATED (universal tag 10), then reads the optional SEQUENCE (universal tag
 * 16). It also rejects leftover elements that carry either tag. encode writes the fields in
 * reverse order and adds the SEQUENCE header last. Both methods read the shared static
 * CRLResponseStatus.skipCheck.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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

public class CRLResponse extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public CRLResponseStatus responseStatus = null;
	/**
	 * Optional component: null means the element is absent, so encode skips it and print omits it.
	 */
	public CRLResponse_responseBytes responseBytes;

	public CRLResponse() {
		init();
	}

	/**
	 * Does not call init, so both fields take exactly the given values, including null.
	 */
	public CRLResponse(CRLResponseStatus responseStatus_, CRLResponse_responseBytes responseBytes_) {
		this.responseStatus = responseStatus_;
		this.responseBytes = responseBytes_;
	}

	/**
	 * Sets only the status; responseBytes keeps its default null, so it is encoded as absent.
	 */
	public CRLResponse(CRLResponseStatus val) {
		super();

		responseStatus = val;
	}

	public void init() {
		responseStatus = null;
		responseBytes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
	throws Asn1Exception, java.io.IOException {
		// When _expTag is false, the caller has already consumed the tag, and _expLen is taken as
		// the content length.
		if (_expTag)
			_expLen = matchTag(_b, Asn1Tag.SEQUENCE);
		IntHolder tag = new IntHolder();

		// Clearing first keeps a reused object from holding an earlier responseBytes when the
		// optional element is missing from this input.
		init();
		Asn1BerDecodeContext _ctxt =
				new Asn1BerDecodeContext(_b, _expLen);

		// universal primitive ENUMERATED
		if (_ctxt.matchElemTag((short) 0,
				(short) 0, 10, tag, false)) {
			// The holder filled by matchElemTag supplies the element length; valueOf throws
			// Asn1InvalidEnumException for any value outside 0 to 3.
			responseStatus = CRLResponseStatus.valueOf(
					_b.decodeEnumValue(CRLResponseStatus.TAG, true, tag.value));
			if (CRLResponseStatus.skipCheck != 0) {
				throw new Asn1MissingRequiredException(_b, serialNames[0]);
			};
		} else {
			// The status is required, so a first element with any other tag fails decoding.
			throw new Asn1MissingRequiredException(_b, serialNames[0]);
		};
		// universal constructed SEQUENCE
		if (_ctxt.matchElemTag((short) 0,
				(short) 32, 16, tag, false)) {
			// The nested decode re-reads the SEQUENCE tag because it is passed true, and uses the
			// holder's value as the expected length.
			responseBytes = new CRLResponse_responseBytes();
			responseBytes.decode(_b, true, tag.value);
		};

		// If content remains, a second ENUMERATED or SEQUENCE means a duplicated or out-of-order
		// field; remaining elements with other tags are left unread and cause no error here.
		if (!_ctxt.expired()) {
			Asn1Tag _loadedTag_ = _b.peekTag();
			if ( _loadedTag_.equals((short) 0, (short) 0,
					10) ||
					_loadedTag_.equals((short) 0, (short) 32,
							16))
				throw new Asn1SeqOrderException();
		};
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean _tag)
	throws Asn1Exception {
		int total_len = 0;
		int   _totalLen;

		if (responseBytes != null)
			total_len += responseBytes.encode(_b, true);
		if (responseStatus != null) {
			total_len += responseStatus.encode(_b, true);
			if (CRLResponseStatus.skipCheck != 0)
				throw new Asn1MissingRequiredException(serialNames[1]);
		}
		else {
			throw new Asn1MissingRequiredException(serialNames[1]);
		};

		// With _tag false, only the content length is returned, so a caller can apply its own
		// implicit tag.
		if (_tag) {
			_totalLen = total_len;
			total_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_totalLen);
		};
		// Example: a status encoded in 3 bytes with no responseBytes gives 3, plus 2 for the
		// SEQUENCE tag and short-form length, so 5.
		return total_len;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + serialNames[4]);

			if (responseStatus != null)
				responseStatus.print(_out, serialNames[2],_level+1);

			if (responseBytes != null)
				responseBytes.print(_out, serialNames[3],_level+1);

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Index 0 labels decode errors, index 1 encode errors, indexes 2 and 3 are the field labels
	 * used by print, and index 4 is the header suffix.
	 */
	private static final String[] serialNames;

	static {
		String[] names = new String[5];
		names[0] = unmask("");
		names[1] = unmask("");
		names[2] = unmask("");
		names[3] = unmask("");
		names[4] = unmask("");
		serialNames = names;
		setKey(LicenseKey.KEY);
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 46; break;
			case 1: mask = 31; break;
			case 2: mask = 3; break;
			case 3: mask = 5; break;
			default: mask = 65; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
