// Stand-in for the library's missing type PolicyQualifierInfo (RFC 5280: PolicyQualifierInfo ::= SEQUENCE { policyQualifierId PolicyQualifierId, qualifier ANY DEFINED BY policyQualifierId }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class PolicyQualifierInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier policyQualifierId;
	public Asn1OpenType qualifier;

	public PolicyQualifierInfo() {
		init();
	}

	public PolicyQualifierInfo(Asn1ObjectIdentifier policyQualifierId_, Asn1OpenType qualifier_) {
		policyQualifierId = policyQualifierId_;
		qualifier = qualifier_;
	}

	public PolicyQualifierInfo(int[] policyQualifierId_, Asn1OpenType qualifier_) {
		this(new Asn1ObjectIdentifier(policyQualifierId_), qualifier_);
	}

	public void init() {
		policyQualifierId = null;
		qualifier = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			policyQualifierId = new Asn1ObjectIdentifier();
			policyQualifierId.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "policyQualifierId");
		if (!context.expired()) {
			qualifier = new Asn1OpenType();
			qualifier.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "qualifier");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (qualifier != null) {
			length += qualifier.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("qualifier");
		if (policyQualifierId != null) {
			length += policyQualifierId.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("policyQualifierId");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PolicyQualifierInfo))
			return false;
		PolicyQualifierInfo other = (PolicyQualifierInfo) obj;
		return Objects.equals(policyQualifierId, other.policyQualifierId) && Objects.equals(qualifier, other.qualifier);
	}

	@Override
	public int hashCode() {
		return Objects.hash(policyQualifierId, qualifier);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (policyQualifierId != null)
			policyQualifierId.print(out, "policyQualifierId", level + 1);
		if (qualifier != null)
			qualifier.print(out, "qualifier", level + 1);
		indent(out, level);
		out.println("}");
	}
}
