// Stand-in for the library's missing type _SetOfCertificate (ICAO 9303: certList of CscaMasterList, SET OF Certificate).
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.*;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class _SetOfCertificate extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Certificate[] elements;

	public _SetOfCertificate() {
	}

	public _SetOfCertificate(int numRecords) {
		elements = new Certificate[numRecords];
	}

	public _SetOfCertificate(Certificate[] elements_) {
		elements = elements_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		ArrayList<Certificate> list = new ArrayList<Certificate>();
		while (!context.expired()) {
			Certificate element = new Certificate();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new Certificate[list.size()]);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		for (int i = elements.length - 1; i >= 0; i--)
			length += elements[i].encode(buffer, true);
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SET, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof _SetOfCertificate && Arrays.equals(elements, ((_SetOfCertificate) obj).elements);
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
