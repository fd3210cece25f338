// Stand-in for the library's missing type _SeqOfTBSCertList_revokedCertificates_element (RFC 5280: revokedCertificates of TBSCertList, SEQUENCE OF SEQUENCE).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class _SeqOfTBSCertList_revokedCertificates_element extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public TBSCertList_revokedCertificates_element[] elements;

	public _SeqOfTBSCertList_revokedCertificates_element() {
	}

	public _SeqOfTBSCertList_revokedCertificates_element(int numRecords) {
		elements = new TBSCertList_revokedCertificates_element[numRecords];
	}

	public _SeqOfTBSCertList_revokedCertificates_element(TBSCertList_revokedCertificates_element[] elements_) {
		elements = elements_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		ArrayList<TBSCertList_revokedCertificates_element> list = new ArrayList<TBSCertList_revokedCertificates_element>();
		while (!context.expired()) {
			TBSCertList_revokedCertificates_element element = new TBSCertList_revokedCertificates_element();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new TBSCertList_revokedCertificates_element[list.size()]);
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
		return obj instanceof _SeqOfTBSCertList_revokedCertificates_element && Arrays.equals(elements, ((_SeqOfTBSCertList_revokedCertificates_element) obj).elements);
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
