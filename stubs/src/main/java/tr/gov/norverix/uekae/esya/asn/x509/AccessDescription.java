// Stand-in for the library's missing type AccessDescription (RFC 5280: AccessDescription ::= SEQUENCE { accessMethod OBJECT IDENTIFIER, accessLocation GeneralName }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class AccessDescription extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier accessMethod;
	public GeneralName accessLocation;

	public AccessDescription() {
		init();
	}

	public AccessDescription(Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_) {
		accessMethod = accessMethod_;
		accessLocation = accessLocation_;
	}

	public AccessDescription(int[] accessMethod_, GeneralName accessLocation_) {
		this(new Asn1ObjectIdentifier(accessMethod_), accessLocation_);
	}

	public void init() {
		accessMethod = null;
		accessLocation = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			accessMethod = new Asn1ObjectIdentifier();
			accessMethod.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "accessMethod");
		if (!context.expired()) {
			accessLocation = new GeneralName();
			accessLocation.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "accessLocation");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (accessLocation != null) {
			length += accessLocation.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("accessLocation");
		if (accessMethod != null) {
			length += accessMethod.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("accessMethod");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AccessDescription))
			return false;
		AccessDescription other = (AccessDescription) obj;
		return Objects.equals(accessMethod, other.accessMethod) && Objects.equals(accessLocation, other.accessLocation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(accessMethod, accessLocation);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (accessMethod != null)
			accessMethod.print(out, "accessMethod", level + 1);
		if (accessLocation != null)
			accessLocation.print(out, "accessLocation", level + 1);
		indent(out, level);
		out.println("}");
	}
}
