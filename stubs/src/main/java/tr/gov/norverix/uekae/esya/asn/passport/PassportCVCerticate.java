// Stand-in for the library's missing type PassportCVCerticate (BSI TR-03110: card verifiable certificate, [APPLICATION 33] SEQUENCE { body [APPLICATION 78] PassportCVCertificateBody, signature [APPLICATION 55] OCTET STRING }).
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class PassportCVCerticate extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);
	public PassportCVCertificateBody body;
	public Asn1OctetString signature;

	public PassportCVCerticate() {
		init();
	}

	public PassportCVCerticate(PassportCVCertificateBody body_, Asn1OctetString signature_) {
		body = body_;
		signature = signature_;
	}

	public void init() {
		body = null;
		signature = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, TAG) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 64, (short) 32, 78, len, false)) {
			body = new PassportCVCertificateBody();
			body.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "body");
		if (context.matchElemTag((short) 64, (short) 0, 55, len, true)) {
			signature = new Asn1OctetString();
			signature.decode(buffer, false, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "signature");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (signature != null) {
			int l = signature.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 64, (short) 0, 55, l);
		}
		else
			throw new Asn1MissingRequiredException("signature");
		if (body != null) {
			length += body.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("body");
		if (explicit)
			length += buffer.encodeTagAndLength(TAG, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PassportCVCerticate))
			return false;
		PassportCVCerticate other = (PassportCVCerticate) obj;
		return Objects.equals(body, other.body) && Objects.equals(signature, other.signature);
	}

	@Override
	public int hashCode() {
		return Objects.hash(body, signature);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (body != null)
			body.print(out, "body", level + 1);
		if (signature != null)
			signature.print(out, "signature", level + 1);
		indent(out, level);
		out.println("}");
	}
}
