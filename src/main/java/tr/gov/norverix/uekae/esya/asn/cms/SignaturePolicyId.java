/*
 * Holds a signature policy identifier as an ASN.1 SEQUENCE of a required object identifier, a
 * required hash value and an optional qualifier list. decode clears the fields with init and then
 * fills them in field order from a bounded decode context, throwing when a required field is
 * missing. encode writes the fields back in reverse and checks that the two required ones are set.
 * SignaturePolicy uses this type as one branch of its CHOICE, and print walks the fields in
 * declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier sigPolicyId;
	public OtherHashAlgAndValue sigPolicyHash;
	public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;

	/**
	 * Indexes 0 to 3 name missing fields in decode and encode errors, 4 to 6 are field names for
	 * print, and 7 is appended to the variable name.
	 */
	static private final String[] labels;
	static{
		String[] labelSet = new String[8];
		labelSet[0] = unmask("");
		labelSet[1] = unmask("");
		labelSet[2] = unmask("");
		labelSet[3] = unmask("");
		labelSet[4] = unmask("");
		labelSet[5] = unmask("");
		labelSet[6] = unmask("");
		labelSet[7] = unmask("");
		labels = labelSet;
		setKey(KeyHolder.key);
	}

	// Labels are stored masked with a repeating five-value XOR key
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 124;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public SignaturePolicyId() {
		init();
	}

	public SignaturePolicyId(
		Asn1ObjectIdentifier sigPolicyId_,
		OtherHashAlgAndValue sigPolicyHash_,
		SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_) {

		sigPolicyId = sigPolicyId_;
		sigPolicyHash = sigPolicyHash_;
		sigPolicyQualifiers = sigPolicyQualifiers_;
	}

	/**
	 * Leaves sigPolicyQualifiers null, so encode omits the optional field.
	 */
	public SignaturePolicyId(
		Asn1ObjectIdentifier sigPolicyId_,
		OtherHashAlgAndValue sigPolicyHash_) {

		sigPolicyId = sigPolicyId_;
		sigPolicyHash = sigPolicyHash_;
	}

	/**
	 * Builds the identifier from its integer arcs, one array entry per arc.
	 */
	public SignaturePolicyId(
		int sigPolicyId_ [ ],
		OtherHashAlgAndValue sigPolicyHash_,
		SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_) {

		sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
		sigPolicyHash = sigPolicyHash_;
		sigPolicyQualifiers = sigPolicyQualifiers_;
	}

	public SignaturePolicyId(
		int sigPolicyId_ [ ],
		OtherHashAlgAndValue sigPolicyHash_) {

		sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
		sigPolicyHash = sigPolicyHash_;
	}

	public void init() {
		sigPolicyId = null;
		sigPolicyHash = null;
		sigPolicyQualifiers = null;
	}

	public void decode(Asn1BerDecodeBuffer _bd, boolean _explicit, int _implLen) throws Asn1Exception, IOException {

		int _tl;
		int _tmp = _implLen;
		int _consumed = CMSVersion.KeyConstants;

		Asn1BerDecodeContext _c;
		IntHolder _lh = new IntHolder();

		if (_explicit) {
			try {
				_tmp = matchTag(_bd, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		_tl = _tmp;
		// Clearing first means a reused instance cannot keep the optional qualifiers from an
		// earlier decode when the new input lacks them.
		init();
		// The context limits matching to the _tl content bytes of this SEQUENCE, so expired()
		// reports when all of them have been read.
		_c = new Asn1BerDecodeContext(_bd, _tl);

		try {
			if (_c.matchElemTag((short) 0, (short) 0, 6, _lh, false)) {
				sigPolicyId = new Asn1ObjectIdentifier();
				sigPolicyId.decode(_bd, true,_lh.value);
			} else {
				throw new Asn1MissingRequiredException(_bd, labels[0]);
			}

			// The hash and the qualifiers both use the SEQUENCE tag, so the first SEQUENCE after
			// the identifier is always taken as the hash, and only a second one can be the
			// qualifiers.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _lh, false)) {
				sigPolicyHash = new OtherHashAlgAndValue();
				sigPolicyHash.decode(_bd, true,_lh.value);
			} else {
				throw new Asn1MissingRequiredException(_bd, labels[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (_c.matchElemTag((short) 0, (short) 32, 16, _lh, false)) {
				sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
				sigPolicyQualifiers.decode(_bd, true,_lh.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Leftover content that starts with an identifier tag or a SEQUENCE tag means a field is
		// out of order or repeated; leftover content with any other tag is neither read nor
		// rejected here.
		if (!_c.expired()) {
			Asn1Tag _t = _bd.peekTag();
			try {
				if (_t.equals((short) 0, (short) 0, 6) ||
					_t.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}

		}
	}

	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {

		int _totLen = 0;
		int _consumed = CMSVersion.KeyConstants;

		// Fields are written in reverse, qualifiers then hash then identifier, and the SEQUENCE
		// header comes after them with the summed length, so the back-to-front buffer reads in
		// declaration order.
		if (sigPolicyQualifiers != null) {
			_totLen += sigPolicyQualifiers.encode(_bb, true);
		}

		try {
			if (sigPolicyHash != null) {
				_totLen += sigPolicyHash.encode(_bb, true);
			} else {
				throw new Asn1MissingRequiredException(labels[2]);
			}

			if (sigPolicyId != null) {
				_totLen += sigPolicyId.encode(_bb, true);
			} else {
				throw new Asn1MissingRequiredException(labels[3]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}


		if (_explicit) {
			int _tl = _totLen;
			_tl += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
			_totLen = _tl;
		}

		return _totLen;
	}

	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + labels[7]);
	
		try{
			if (sigPolicyId != null) {
				sigPolicyId.print(_out, labels[4], _level+1);
			}
		}catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try{
			if (sigPolicyHash != null) {
				sigPolicyHash.print(_out, labels[6], _level+1);
			}
		}catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try{
			if (sigPolicyQualifiers != null) {
				sigPolicyQualifiers.print(_out, labels[5], _level+1);
			}
		}catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	
	}
}
