/*
 * Decodes and encodes, in BER, a SEQUENCE OF AttributeTypeAndValue that must hold at least one
 * element. decode collects elements until the enclosing length runs out and then copies them into
 * the public elements array. encode writes that array from its last element to its first, then
 * adds the SEQUENCE header. print names each element by appending its index to the given name.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public CertReqMsg_regInfo() {
		elements = null;
	}

	/**
	 * Allocates numRecords null slots, which the caller must fill before encode, since encode
	 * calls each element.
	 */
	public CertReqMsg_regInfo(int numRecords) {
		elements = new AttributeTypeAndValue[numRecords];
	}

	public CertReqMsg_regInfo(
	  	  AttributeTypeAndValue[] elements_) {
		elements = elements_;
	}

	/**
	 * Needs elements to be set; the no-arg constructor leaves it null.
	 */
	public int getLength() {
		return elements.length;
	}

	public AttributeTypeAndValue[] elements;

	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit,
			int _implicitBerLen)
			throws Asn1Exception, IOException {	
	
		if (__explicit) {	
			
			_implicitBerLen = matchTag (__b, Asn1Tag.SEQUENCE);			
		}	
	
		LinkedList<AttributeTypeAndValue> list_ = new LinkedList<AttributeTypeAndValue>();
		AttributeTypeAndValue elm_;
	
		Asn1BerDecodeContext __bc = new Asn1BerDecodeContext(__b, _implicitBerLen);	
	
		// Each element is decoded with explicit true, so it is expected to read its own tag and
		// length.
		while (!__bc.expired()) {	
	
			elm_ = new AttributeTypeAndValue();
			elm_.decode (__b, true, 0);
			list_.add(elm_);
		}	
	
		elements = new AttributeTypeAndValue[list_.size()];
		list_.toArray(elements);
	
		// An empty SEQUENCE OF breaks the size rule and raises Asn1ConsVioException with the count
		// 0.
		if (elements.length < 1) {
			throw new Asn1ConsVioException(textTable[0],elements.length);		
		}	
	
	}
	
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
			throws Asn1Exception {	
		int _len = 0;
	
		if (elements.length < 1) {
			throw new Asn1ConsVioException(textTable[1],elements.length);		
		}	
	
		// Going backwards puts element 0 first in the finished output, because the buffer is
		// filled from the end.
		for (int i = elements.length - 1; i >= 0; i--) {	
			
			_len += elements[i].encode (__b,true);
		}	
	
		if (__explicit) {	
			
			_len += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}	
	
		return _len;
	}
	
	public void print(PrintStream _out, String _varName, int _level) {

		// A null array prints nothing at all, not even a header.
		if (elements == null) return;


		String _ename;

		// Example: with _varName "regInfo", the third element is printed as "regInfo2" at the same
		// level.
		for (int i = 0; i < elements.length; i += 1) {	
			_ename = _varName + "" + i + "";
			elements[i].print(_out, _ename, _level);

		}	

	}
	
	/**
	 * Entry 0 is the size message for decode and entry 1 the one for encode.
	 */
	private static final String[] textTable;

	// Unmasks the string table entries with a rotating XOR key, then registers the runtime key.
	static {
		String[] t = new String[2];
		String[] s = t;
		int i = 0;
		String z = "";
		int y = -1;
		// The default branch fills slot 0, and case 0 fills slot 1 and then publishes the array.
		decoding:
		while (true) {
			int x = y;
			char[] a = z.toCharArray();
			int n = a.length;
			int m = 0;
			int k;
			k = 1;
			while (true) {
				if (k == 0) {
					char b = a[m];
					switch (m % 5) {
					case 0 : b ^= 0x35; break;
					case 1 : b ^= 0x50; break;
					case 2 : b ^= 0x7e; break;
					case 3 : b ^= 0x2c; break;
					default : b ^= 0x50; break;
					}
					a[m++] = b;
					k = 1;
					continue;
				}
				if (n <= m) break;
				k = 0;
			}
			switch (x) {
			case 0 : s[i] = (new String(a)).intern(); textTable = t; setKey (SigningKeys.KeyMaterial); break decoding;
			default : s[i] = (new String(a)).intern(); s = t; i = 1; z = ""; y = 0; continue;
			}
		}
	}

}
