// Stand-in for the library's missing type Extension (RFC 5280: Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class Extension extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier extnID;
	public Asn1Boolean critical;
	public Asn1OctetString extnValue;

	public Extension() {
		init();
	}

	public Extension(Asn1ObjectIdentifier extnID_, Asn1Boolean critical_, Asn1OctetString extnValue_) {
		extnID = extnID_;
		critical = critical_;
		extnValue = extnValue_;
	}

	public Extension(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_) {
		init();
		extnID = extnID_;
		extnValue = extnValue_;
	}

	public Extension(int[] extnID_, boolean critical_, byte[] extnValue_) {
		this(new Asn1ObjectIdentifier(extnID_), new Asn1Boolean(critical_), extnValue_ == null ? null : new Asn1OctetString(extnValue_));
	}

	public void init() {
		extnID = null;
		critical = new Asn1Boolean(false);
		extnValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, false)) {
			extnID = new Asn1ObjectIdentifier();
			extnID.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "extnID");
		if (context.matchElemTag((short) 0, (short) 0, 1, len, false)) {
			critical = new Asn1Boolean();
			critical.decode(buffer, true, len.value);
		}
		if (context.matchElemTag((short) 0, (short) 0, 4, len, false)) {
			extnValue = new Asn1OctetString();
			extnValue.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "extnValue");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (extnValue != null) {
			length += extnValue.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("extnValue");
		if (critical != null && critical.value) {
			length += critical.encode(buffer, true);
		}
		if (extnID != null) {
			length += extnID.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("extnID");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Extension))
			return false;
		Extension other = (Extension) obj;
		return Objects.equals(extnID, other.extnID) && Objects.equals(critical, other.critical) && Objects.equals(extnValue, other.extnValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(extnID, critical, extnValue);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (extnID != null)
			extnID.print(out, "extnID", level + 1);
		if (critical != null)
			critical.print(out, "critical", level + 1);
		if (extnValue != null)
			extnValue.print(out, "extnValue", level + 1);
		indent(out, level);
		out.println("}");
	}
}
