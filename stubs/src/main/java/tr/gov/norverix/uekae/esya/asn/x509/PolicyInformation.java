// Stand-in for the library's missing type PolicyInformation (RFC 5280: PolicyInformation ::= SEQUENCE { policyIdentifier CertPolicyId, policyQualifiers SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class PolicyInformation extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier policyIdentifier;
	public PolicyInformation_policyQualifiers policyQualifiers;

	public PolicyInformation() {
		init();
	}

	public PolicyInformation(Asn1ObjectIdentifier policyIdentifier_, PolicyInformation_policyQualifiers policyQualifiers_) {
		policyIdentifier = policyIdentifier_;
		policyQualifiers = policyQualifiers_;
	}

	public PolicyInformation(Asn1ObjectIdentifier policyIdentifier_) {
		init();
		policyIdentifier = policyIdentifier_;
	}

	public PolicyInformation(int[] policyIdentifier_, PolicyInformation_policyQualifiers policyQualifiers_) {
		this(new Asn1ObjectIdentifier(policyIdentifier_), policyQualifiers_);
	}

	public PolicyInformation(int[] policyIdentifier_) {
		this(new Asn1ObjectIdentifier(policyIdentifier_));
	}

	public void init() {
		policyIdentifier = null;
		policyQualifiers = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			policyIdentifier = new Asn1ObjectIdentifier();
			policyIdentifier.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "policyIdentifier");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			policyQualifiers = new PolicyInformation_policyQualifiers();
			policyQualifiers.decode(buffer, true, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (policyQualifiers != null) {
			length += policyQualifiers.encode(buffer, true);
		}
		if (policyIdentifier != null) {
			length += policyIdentifier.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("policyIdentifier");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PolicyInformation))
			return false;
		PolicyInformation other = (PolicyInformation) obj;
		return Objects.equals(policyIdentifier, other.policyIdentifier) && Objects.equals(policyQualifiers, other.policyQualifiers);
	}

	@Override
	public int hashCode() {
		return Objects.hash(policyIdentifier, policyQualifiers);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (policyIdentifier != null)
			policyIdentifier.print(out, "policyIdentifier", level + 1);
		if (policyQualifiers != null)
			policyQualifiers.print(out, "policyQualifiers", level + 1);
		indent(out, level);
		out.println("}");
	}
}
