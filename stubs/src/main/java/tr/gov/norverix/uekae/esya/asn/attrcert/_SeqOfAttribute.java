// Stand-in for the library's missing type _SeqOfAttribute (RFC 5755: attributes of AttributeCertificateInfo, SEQUENCE OF Attribute).
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.*;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class _SeqOfAttribute extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Attribute[] elements;

	public _SeqOfAttribute() {
	}

	public _SeqOfAttribute(int numRecords) {
		elements = new Attribute[numRecords];
	}

	public _SeqOfAttribute(Attribute[] elements_) {
		elements = elements_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		ArrayList<Attribute> list = new ArrayList<Attribute>();
		while (!context.expired()) {
			Attribute element = new Attribute();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new Attribute[list.size()]);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		for (int i = elements.length - 1; i >= 0; i--)
			length += elements[i].encode(buffer, true);
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof _SeqOfAttribute && Arrays.equals(elements, ((_SeqOfAttribute) obj).elements);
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
