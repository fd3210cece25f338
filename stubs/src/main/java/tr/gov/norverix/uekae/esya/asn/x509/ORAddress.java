// Stand-in for the library's missing type ORAddress (RFC 5280: ORAddress ::= SEQUENCE { built-in-standard-attributes, built-in-domain-defined-attributes OPTIONAL, extension-attributes OPTIONAL }; the extension-attributes SET is kept encoded).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class ORAddress extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public BuiltInStandardAttributes built_in_standard_attributes;
	public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;
	public Asn1OpenType extension_attributes;

	public ORAddress() {
		init();
	}

	public ORAddress(BuiltInStandardAttributes built_in_standard_attributes_, BuiltInDomainDefinedAttributes built_in_domain_defined_attributes_, Asn1OpenType extension_attributes_) {
		built_in_standard_attributes = built_in_standard_attributes_;
		built_in_domain_defined_attributes = built_in_domain_defined_attributes_;
		extension_attributes = extension_attributes_;
	}

	public ORAddress(BuiltInStandardAttributes built_in_standard_attributes_) {
		init();
		built_in_standard_attributes = built_in_standard_attributes_;
	}

	public void init() {
		built_in_standard_attributes = null;
		built_in_domain_defined_attributes = null;
		extension_attributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			built_in_standard_attributes = new BuiltInStandardAttributes();
			built_in_standard_attributes.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "built_in_standard_attributes");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
			built_in_domain_defined_attributes.decode(buffer, true, len.value);
		}
		if (context.matchElemTag((short) 0, (short) 32, 17, len, false)) {
			extension_attributes = new Asn1OpenType();
			extension_attributes.decode(buffer, true, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (extension_attributes != null) {
			length += extension_attributes.encode(buffer, true);
		}
		if (built_in_domain_defined_attributes != null) {
			length += built_in_domain_defined_attributes.encode(buffer, true);
		}
		if (built_in_standard_attributes != null) {
			length += built_in_standard_attributes.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("built_in_standard_attributes");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ORAddress))
			return false;
		ORAddress other = (ORAddress) obj;
		return Objects.equals(built_in_standard_attributes, other.built_in_standard_attributes) && Objects.equals(built_in_domain_defined_attributes, other.built_in_domain_defined_attributes) && Objects.equals(extension_attributes, other.extension_attributes);
	}

	@Override
	public int hashCode() {
		return Objects.hash(built_in_standard_attributes, built_in_domain_defined_attributes, extension_attributes);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (built_in_standard_attributes != null)
			built_in_standard_attributes.print(out, "built_in_standard_attributes", level + 1);
		if (built_in_domain_defined_attributes != null)
			built_in_domain_defined_attributes.print(out, "built_in_domain_defined_attributes", level + 1);
		if (extension_attributes != null)
			extension_attributes.print(out, "extension_attributes", level + 1);
		indent(out, level);
		out.println("}");
	}
}
