// Stand-in for the library's missing type FieldID (RFC 3279: FieldID ::= SEQUENCE { fieldType OBJECT IDENTIFIER, parameters ANY DEFINED BY fieldType }).
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class FieldID extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier fieldType;
	public Asn1OpenType parameters;

	public FieldID() {
		init();
	}

	public FieldID(Asn1ObjectIdentifier fieldType_, Asn1OpenType parameters_) {
		fieldType = fieldType_;
		parameters = parameters_;
	}

	public void init() {
		fieldType = null;
		parameters = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			fieldType = new Asn1ObjectIdentifier();
			fieldType.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "fieldType");
		if (!context.expired()) {
			parameters = new Asn1OpenType();
			parameters.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "parameters");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (parameters != null) {
			length += parameters.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("parameters");
		if (fieldType != null) {
			length += fieldType.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("fieldType");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FieldID))
			return false;
		FieldID other = (FieldID) obj;
		return Objects.equals(fieldType, other.fieldType) && Objects.equals(parameters, other.parameters);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fieldType, parameters);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (fieldType != null)
			fieldType.print(out, "fieldType", level + 1);
		if (parameters != null)
			parameters.print(out, "parameters", level + 1);
		indent(out, level);
		out.println("}");
	}
}
