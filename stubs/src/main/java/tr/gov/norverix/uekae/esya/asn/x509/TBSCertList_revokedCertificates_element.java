// Stand-in for the library's missing type TBSCertList_revokedCertificates_element (RFC 5280: element of revokedCertificates, SEQUENCE { userCertificate CertificateSerialNumber, revocationDate Time, crlEntryExtensions Extensions OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class TBSCertList_revokedCertificates_element extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1BigInteger userCertificate;
	public Time revocationDate;
	public Extensions crlEntryExtensions;

	public TBSCertList_revokedCertificates_element() {
		init();
	}

	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_, Extensions crlEntryExtensions_) {
		userCertificate = userCertificate_;
		revocationDate = revocationDate_;
		crlEntryExtensions = crlEntryExtensions_;
	}

	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_) {
		init();
		userCertificate = userCertificate_;
		revocationDate = revocationDate_;
	}

	public void init() {
		userCertificate = null;
		revocationDate = null;
		crlEntryExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 2, len, false)) {
			userCertificate = new Asn1BigInteger();
			userCertificate.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "userCertificate");
		if (context.matchElemTag((short) 0, (short) 0, 23, len, false) || context.matchElemTag((short) 0, (short) 0, 24, len, false)) {
			revocationDate = new Time();
			revocationDate.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "revocationDate");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			crlEntryExtensions = new Extensions();
			crlEntryExtensions.decode(buffer, true, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (crlEntryExtensions != null) {
			length += crlEntryExtensions.encode(buffer, true);
		}
		if (revocationDate != null) {
			length += revocationDate.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("revocationDate");
		if (userCertificate != null) {
			length += userCertificate.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("userCertificate");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TBSCertList_revokedCertificates_element))
			return false;
		TBSCertList_revokedCertificates_element other = (TBSCertList_revokedCertificates_element) obj;
		return Objects.equals(userCertificate, other.userCertificate) && Objects.equals(revocationDate, other.revocationDate) && Objects.equals(crlEntryExtensions, other.crlEntryExtensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userCertificate, revocationDate, crlEntryExtensions);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (userCertificate != null)
			userCertificate.print(out, "userCertificate", level + 1);
		if (revocationDate != null)
			revocationDate.print(out, "revocationDate", level + 1);
		if (crlEntryExtensions != null)
			crlEntryExtensions.print(out, "crlEntryExtensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
