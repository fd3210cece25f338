// Stand-in for the library's missing type _SetOfPKCS12Attribute (RFC 7292: bagAttributes of SafeBag, SET SIZE (1..MAX) OF PKCS12Attribute).
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class _SetOfPKCS12Attribute extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public PKCS12Attribute[] elements;

	public _SetOfPKCS12Attribute() {
	}

	public _SetOfPKCS12Attribute(int numRecords) {
		elements = new PKCS12Attribute[numRecords];
	}

	public _SetOfPKCS12Attribute(PKCS12Attribute[] elements_) {
		elements = elements_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		ArrayList<PKCS12Attribute> list = new ArrayList<PKCS12Attribute>();
		while (!context.expired()) {
			PKCS12Attribute element = new PKCS12Attribute();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new PKCS12Attribute[list.size()]);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
		if (elements.length < 1)
			throw new Asn1ConsVioException("elements.length", elements.length);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if (elements.length < 1)
			throw new Asn1ConsVioException("elements.length", elements.length);
		int length = 0;
		for (int i = elements.length - 1; i >= 0; i--)
			length += elements[i].encode(buffer, true);
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SET, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof _SetOfPKCS12Attribute && Arrays.equals(elements, ((_SetOfPKCS12Attribute) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		for (int i = 0; elements != null && i < elements.length; i++)
			elements[i].print(out, varName + "[" + i + "]", level);
	}
}
