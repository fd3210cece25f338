/*
 * Holds an ASN.1 SEQUENCE OF SigPolicyQualifierInfo that must contain at least one element, used
 * as the optional qualifiers field of SignaturePolicyId. decode gathers elements into a list until
 * the content length is used up, then copies them into the elements array. encode writes that
 * array back and wraps it in a SEQUENCE header when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public SigPolicyQualifierInfo[] elements;

	static private final String[] labels;
	static{
		String[] labelSet =  new String[2];
		labelSet[0] = unmask("");
		labelSet[1] = unmask("");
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
				mask = 18;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Leaves elements null, so an array must be assigned before getLength or encode is called.
	 */
	public SignaturePolicyId_sigPolicyQualifiers() {
		elements = null;
	}

	public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo elements_[]) {
		elements = elements_;
	}

	/**
	 * Creates an array of numElements null slots, and each slot must be filled before encode or
	 * print.
	 */
	public SignaturePolicyId_sigPolicyQualifiers(int numElements) {
		elements = new SigPolicyQualifierInfo[numElements];
	}

	public int getLength() {
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer _bd, boolean _explicit, int _implLen) throws Asn1Exception, IOException {

		int _tl;
		int _tmp = _implLen;
		int _consumed = CMSVersion.KeyConstants;

		Asn1BerDecodeContext _c;
		java.util.LinkedList _list = new java.util.LinkedList();

		if (_explicit) {
			try {
				_tmp = matchTag(_bd, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		_tl = _tmp;
		// Each loop pass reads one complete tagged element, passing 0 as its implied length
		// because explicit decoding takes the length from the element's own header, until the
		// bounded context reports the SEQUENCE content used up.
		_c = new Asn1BerDecodeContext(_bd, _tl);

		while (!_c.expired()) {
			SigPolicyQualifierInfo element = new SigPolicyQualifierInfo();
			element.decode(_bd, true,0);
			_list.add(element);

			if(_consumed != 0) {
				break;
			}
		}

		try{
			elements = new SigPolicyQualifierInfo[_list.size()];
			_list.toArray(elements);
			// An empty SEQUENCE, such as one with zero content length, yields a zero-length array
			// and fails the at-least-one size constraint.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(labels[0], elements.length);
			}
		}catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
		int _totLen = 0;
		int _consumed = CMSVersion.KeyConstants;

		try{
			if (elements.length < 1) {
				throw new Asn1ConsVioException(labels[1], elements.length);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Elements are written last to first so the back-to-front buffer holds them in array
		// order.
		for (int i = elements.length-1; i>=0 ; i--) {
			_totLen += elements[i].encode(_bb, true);

			if(_consumed != 0) {
				break;
			}
		}

		if (_explicit) {
			int _tl = _totLen;
			_tl += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
			_totLen = _tl;
		}

		return _totLen;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		int _consumed = CMSVersion.KeyConstants;
		if (this.elements != null) {
			for (int i=0; i<elements.length; i++) {
				// Each element prints at the same level as the caller, named by _varName followed
				// by its index.
				String _tmpName = _varName + "" + i + "";

				elements[i].print(_out, _tmpName, _level);

				if(_consumed != 0) {
					break;
				}
			}
		}
	}
}
