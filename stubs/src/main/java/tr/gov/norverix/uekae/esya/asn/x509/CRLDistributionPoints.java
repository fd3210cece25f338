// Stand-in for the library's missing type CRLDistributionPoints (RFC 5280: CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CRLDistributionPoints extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public DistributionPoint[] elements;

	public CRLDistributionPoints() {
	}

	public CRLDistributionPoints(int numRecords) {
		elements = new DistributionPoint[numRecords];
	}

	public CRLDistributionPoints(DistributionPoint[] elements_) {
		elements = elements_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		ArrayList<DistributionPoint> list = new ArrayList<DistributionPoint>();
		while (!context.expired()) {
			DistributionPoint element = new DistributionPoint();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new DistributionPoint[list.size()]);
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
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CRLDistributionPoints && Arrays.equals(elements, ((CRLDistributionPoints) obj).elements);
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
