// Stand-in for the library's missing type V2Form (RFC 5755: V2Form ::= SEQUENCE { issuerName GeneralNames OPTIONAL, baseCertificateID [0] IssuerSerial OPTIONAL, objectDigestInfo [1] ObjectDigestInfo OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.*;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class V2Form extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public GeneralNames issuerName;
	public IssuerSerial baseCertificateID;
	public ObjectDigestInfo objectDigestInfo;

	public V2Form() {
		init();
	}

	public V2Form(GeneralNames issuerName_, IssuerSerial baseCertificateID_, ObjectDigestInfo objectDigestInfo_) {
		issuerName = issuerName_;
		baseCertificateID = baseCertificateID_;
		objectDigestInfo = objectDigestInfo_;
	}

	public void init() {
		issuerName = null;
		baseCertificateID = null;
		objectDigestInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			issuerName = new GeneralNames();
			issuerName.decode(buffer, true, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 32, 0, len, true)) {
			baseCertificateID = new IssuerSerial();
			baseCertificateID.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, len, true)) {
			objectDigestInfo = new ObjectDigestInfo();
			objectDigestInfo.decode(buffer, false, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (objectDigestInfo != null) {
			int l = objectDigestInfo.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 32, 1, l);
		}
		if (baseCertificateID != null) {
			int l = baseCertificateID.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 32, 0, l);
		}
		if (issuerName != null) {
			length += issuerName.encode(buffer, true);
		}
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof V2Form))
			return false;
		V2Form other = (V2Form) obj;
		return Objects.equals(issuerName, other.issuerName) && Objects.equals(baseCertificateID, other.baseCertificateID) && Objects.equals(objectDigestInfo, other.objectDigestInfo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(issuerName, baseCertificateID, objectDigestInfo);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (issuerName != null)
			issuerName.print(out, "issuerName", level + 1);
		if (baseCertificateID != null)
			baseCertificateID.print(out, "baseCertificateID", level + 1);
		if (objectDigestInfo != null)
			objectDigestInfo.print(out, "objectDigestInfo", level + 1);
		indent(out, level);
		out.println("}");
	}
}
