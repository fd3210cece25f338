/*
 * Represents a two-way ASN.1 CHOICE: either a NULL marking the signature policy as implied, or a
 * SignaturePolicyId SEQUENCE naming one. decode picks the branch from the next tag and stores the
 * decoded element with its choice ID. encode writes the stored element with no tag of its own, and
 * print and getElemName use the choice ID to name that element. The static block builds the label
 * table once, at class initialisation, before any instance method can read it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	public static final byte _SIGNATUREPOLICYIMPLIED = 1;
	public static final byte _SIGNATUREPOLICYID = 2;

	/**
	 * Index 0 and 1 name the two branches, index 2 is returned for an unset or unknown choice ID,
	 * and index 3 is appended to the variable name in print.
	 */
	static private final String[] labels;
	static{
		String[] labelSet = new String[4];
		labelSet[0] = unmask("");
		labelSet[1] = unmask("");
		labelSet[2] = unmask("");
		labelSet[3] = unmask("");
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
				mask = 71;
				break;
			case 1:
				mask = 31;
				break;
			case 2:
				mask = 127;
				break;
			case 3:
				mask = 19;
				break;
			default:
				mask = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public SignaturePolicy (){}

	/**
	 * Any choice ID and element pairing is accepted here; encode later casts the element according
	 * to the ID, so a mismatched element fails there with a ClassCastException.
	 */
	public SignaturePolicy (byte choiceID, Asn1Type element_) {
		setElement(choiceID, element_);
	}

	public String getElemName() {
		try {
			switch (choiceID) {
			case _SIGNATUREPOLICYIMPLIED:
				return labels[0];
			case _SIGNATUREPOLICYID:
				return labels[1];
			default:
				return labels[2];	

			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}

	}

	public void set_signaturePolicyImplied() {
		setElement(_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
	}

	public void set_signaturePolicyId(SignaturePolicyId val) {
		setElement(_SIGNATUREPOLICYID, val);
	}

	public void decode(Asn1BerDecodeBuffer _bd, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
		int _consumed = CMSVersion.KeyConstants;
		int _tmp = _implLen;

		Asn1Null tmp_Asn1Null;
		SignaturePolicyId tmp_SignaturePolicyId;
		Asn1Tag _t = new Asn1Tag();

		// The tag and length are only peeked: reset rewinds to the mark so the chosen element
		// reads its own header again through decode with explicit set to true.
		_bd.mark(8);
		_tmp = _bd.decodeTagAndLength(_t);
		int _tl = _tmp;
		int len1 = _bd.getByteCount();
		try {
			// Universal primitive tag 5 is NULL and universal constructed tag 16 is SEQUENCE; any
			// other tag is rejected as an invalid choice option.
			if (_t.equals((short)0, (short)0, 5)) {
				_bd.reset();
				tmp_Asn1Null = new Asn1Null();
				tmp_Asn1Null.decode(_bd, true, _tl);
				setElement(_SIGNATUREPOLICYIMPLIED, tmp_Asn1Null);

			}
			else if (_t.equals((short)0, (short)32, 16)) {
				_bd.reset();
					tmp_SignaturePolicyId = new SignaturePolicyId();
					tmp_SignaturePolicyId.decode(_bd, true, _tl);
					setElement(_SIGNATUREPOLICYID, tmp_SignaturePolicyId);

			}
			else {
				throw new Asn1InvalidChoiceOptionException(_bd, _t);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		int len2 = _bd.getByteCount() - len1;
		try {
			// The length declared in the header must equal the bytes consumed since the header,
			// except when it holds -9999, which skips the check.
			if (_tl != -9999 && _tl != len2) {
				throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
		int _consumed = CMSVersion.KeyConstants;
		int totalLen = 0;

		Asn1Null object_Asn1Null;
		SignaturePolicyId object_SignaturePolicyId;
		try {
			// No outer tag is written because the branch element carries its own, so _explicit has
			// no effect; an unset choice ID throws.
			switch (choiceID) {
			case _SIGNATUREPOLICYIMPLIED:
				object_Asn1Null = (Asn1Null)getElement();
				totalLen += object_Asn1Null.encode(_bb, true);
				break;
			case _SIGNATUREPOLICYID:
				object_SignaturePolicyId = (SignaturePolicyId)getElement();
				totalLen += object_SignaturePolicyId.encode(_bb, true);
				break;
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return totalLen;
	}

	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		try {
			_out.println(_varName + labels[3]);
			if (element != null) {
				element.print(_out, getElemName(), _level+1);
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	
	}
}
