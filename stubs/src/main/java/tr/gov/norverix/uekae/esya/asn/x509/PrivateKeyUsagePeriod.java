// Stand-in for the library's missing type PrivateKeyUsagePeriod (RFC 5280: PrivateKeyUsagePeriod ::= SEQUENCE { notBefore [0] GeneralizedTime OPTIONAL, notAfter [1] GeneralizedTime OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class PrivateKeyUsagePeriod extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;

	public PrivateKeyUsagePeriod() {
		init();
	}

	public PrivateKeyUsagePeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	public void init() {
		notBefore = null;
		notAfter = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 128, (short) 0, 0, len, true)) {
			notBefore = new Asn1GeneralizedTime();
			notBefore.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 1, len, true)) {
			notAfter = new Asn1GeneralizedTime();
			notAfter.decode(buffer, false, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (notAfter != null) {
			int l = notAfter.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 1, l);
		}
		if (notBefore != null) {
			int l = notBefore.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 0, l);
		}
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PrivateKeyUsagePeriod))
			return false;
		PrivateKeyUsagePeriod other = (PrivateKeyUsagePeriod) obj;
		return Objects.equals(notBefore, other.notBefore) && Objects.equals(notAfter, other.notAfter);
	}

	@Override
	public int hashCode() {
		return Objects.hash(notBefore, notAfter);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (notBefore != null)
			notBefore.print(out, "notBefore", level + 1);
		if (notAfter != null)
			notAfter.print(out, "notAfter", level + 1);
		indent(out, level);
		out.println("}");
	}
}
