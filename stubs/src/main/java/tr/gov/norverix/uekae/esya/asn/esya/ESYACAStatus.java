// Stand-in for the library's missing type ESYACAStatus (SEQUENCE { initializationStatus, certificationServiceStatus, crlServiceStatus } of the CA control messages).
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class ESYACAStatus extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public ESYACAStatus_initializationStatus initializationStatus;
	public ESYACAStatus_certificationServiceStatus certificationServiceStatus;
	public ESYACAStatus_crlServiceStatus crlServiceStatus;

	public ESYACAStatus() {
		init();
	}

	public ESYACAStatus(ESYACAStatus_initializationStatus initializationStatus_, ESYACAStatus_certificationServiceStatus certificationServiceStatus_, ESYACAStatus_crlServiceStatus crlServiceStatus_) {
		initializationStatus = initializationStatus_;
		certificationServiceStatus = certificationServiceStatus_;
		crlServiceStatus = crlServiceStatus_;
	}

	public void init() {
		initializationStatus = null;
		certificationServiceStatus = null;
		crlServiceStatus = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 10, len, false)) {
			initializationStatus = ESYACAStatus_initializationStatus.valueOf(buffer.decodeEnumValue(true, len.value));
		}
		else
			throw new Asn1MissingRequiredException(buffer, "initializationStatus");
		if (context.matchElemTag((short) 0, (short) 0, 10, len, false)) {
			certificationServiceStatus = ESYACAStatus_certificationServiceStatus.valueOf(buffer.decodeEnumValue(true, len.value));
		}
		else
			throw new Asn1MissingRequiredException(buffer, "certificationServiceStatus");
		if (context.matchElemTag((short) 0, (short) 0, 10, len, false)) {
			crlServiceStatus = ESYACAStatus_crlServiceStatus.valueOf(buffer.decodeEnumValue(true, len.value));
		}
		else
			throw new Asn1MissingRequiredException(buffer, "crlServiceStatus");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (crlServiceStatus != null) {
			length += crlServiceStatus.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("crlServiceStatus");
		if (certificationServiceStatus != null) {
			length += certificationServiceStatus.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("certificationServiceStatus");
		if (initializationStatus != null) {
			length += initializationStatus.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("initializationStatus");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ESYACAStatus))
			return false;
		ESYACAStatus other = (ESYACAStatus) obj;
		return Objects.equals(initializationStatus, other.initializationStatus) && Objects.equals(certificationServiceStatus, other.certificationServiceStatus) && Objects.equals(crlServiceStatus, other.crlServiceStatus);
	}

	@Override
	public int hashCode() {
		return Objects.hash(initializationStatus, certificationServiceStatus, crlServiceStatus);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (initializationStatus != null)
			initializationStatus.print(out, "initializationStatus", level + 1);
		if (certificationServiceStatus != null)
			certificationServiceStatus.print(out, "certificationServiceStatus", level + 1);
		if (crlServiceStatus != null)
			crlServiceStatus.print(out, "crlServiceStatus", level + 1);
		indent(out, level);
		out.println("}");
	}
}
