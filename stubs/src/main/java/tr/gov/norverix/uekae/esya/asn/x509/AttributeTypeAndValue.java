// Stand-in for the library's missing type AttributeTypeAndValue (RFC 5280: AttributeTypeAndValue ::= SEQUENCE { type AttributeType, value AttributeValue }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class AttributeTypeAndValue extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier type;
	public Asn1OpenType value;

	public AttributeTypeAndValue() {
		init();
	}

	public AttributeTypeAndValue(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
		type = type_;
		value = value_;
	}

	public AttributeTypeAndValue(int[] type_, Asn1OpenType value_) {
		this(new Asn1ObjectIdentifier(type_), value_);
	}

	public void init() {
		type = null;
		value = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			type = new Asn1ObjectIdentifier();
			type.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "type");
		if (!context.expired()) {
			value = new Asn1OpenType();
			value.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "value");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (value != null) {
			length += value.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("value");
		if (type != null) {
			length += type.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("type");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeTypeAndValue))
			return false;
		AttributeTypeAndValue other = (AttributeTypeAndValue) obj;
		return Objects.equals(type, other.type) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, value);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (type != null)
			type.print(out, "type", level + 1);
		if (value != null)
			value.print(out, "value", level + 1);
		indent(out, level);
		out.println("}");
	}
}
