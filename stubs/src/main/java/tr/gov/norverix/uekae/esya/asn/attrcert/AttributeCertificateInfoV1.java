// Stand-in for the library's missing type AttributeCertificateInfoV1 (RFC 5755 (version 1 attribute certificate): AttributeCertificateInfoV1 ::= SEQUENCE { version DEFAULT v1, subject, issuer GeneralNames, signature, serialNumber, attCertValidityPeriod, attributes, issuerUniqueID OPTIONAL, extensions OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.*;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class AttributeCertificateInfoV1 extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public AttCertVersionV1 version;
	public AttributeCertificateInfoV1_subject subject;
	public GeneralNames issuer;
	public AlgorithmIdentifier signature;
	public Asn1BigInteger serialNumber;
	public AttCertValidityPeriod attCertValidityPeriod;
	public _SeqOfAttribute attributes;
	public Asn1BitString issuerUniqueID;
	public Extensions extensions;

	public AttributeCertificateInfoV1() {
		init();
	}

	public AttributeCertificateInfoV1(AttCertVersionV1 version_, AttributeCertificateInfoV1_subject subject_, GeneralNames issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_, AttCertValidityPeriod attCertValidityPeriod_, _SeqOfAttribute attributes_, Asn1BitString issuerUniqueID_, Extensions extensions_) {
		version = version_;
		subject = subject_;
		issuer = issuer_;
		signature = signature_;
		serialNumber = serialNumber_;
		attCertValidityPeriod = attCertValidityPeriod_;
		attributes = attributes_;
		issuerUniqueID = issuerUniqueID_;
		extensions = extensions_;
	}

	public AttributeCertificateInfoV1(AttributeCertificateInfoV1_subject subject_, GeneralNames issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_, AttCertValidityPeriod attCertValidityPeriod_, _SeqOfAttribute attributes_) {
		init();
		subject = subject_;
		issuer = issuer_;
		signature = signature_;
		serialNumber = serialNumber_;
		attCertValidityPeriod = attCertValidityPeriod_;
		attributes = attributes_;
	}

	public void init() {
		version = new AttCertVersionV1(AttCertVersionV1.v1);
		subject = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 2, len, false)) {
			version = new AttCertVersionV1();
			version.decode(buffer, true, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 32, 0, len, false) || context.matchElemTag((short) 128, (short) 32, 1, len, false)) {
			subject = new AttributeCertificateInfoV1_subject();
			subject.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "subject");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			issuer = new GeneralNames();
			issuer.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "issuer");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			signature = new AlgorithmIdentifier();
			signature.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "signature");
		if (context.matchElemTag((short) 0, (short) 0, 2, len, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "serialNumber");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			attCertValidityPeriod = new AttCertValidityPeriod();
			attCertValidityPeriod.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "attCertValidityPeriod");
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			attributes = new _SeqOfAttribute();
			attributes.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "attributes");
		if (context.matchElemTag((short) 0, (short) 0, 3, len, false)) {
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(buffer, true, len.value);
		}
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			extensions = new Extensions();
			extensions.decode(buffer, true, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (extensions != null) {
			length += extensions.encode(buffer, true);
		}
		if (issuerUniqueID != null) {
			length += issuerUniqueID.encode(buffer, true);
		}
		if (attributes != null) {
			length += attributes.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("attributes");
		if (attCertValidityPeriod != null) {
			length += attCertValidityPeriod.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("attCertValidityPeriod");
		if (serialNumber != null) {
			length += serialNumber.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("serialNumber");
		if (signature != null) {
			length += signature.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("signature");
		if (issuer != null) {
			length += issuer.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("issuer");
		if (subject != null) {
			length += subject.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("subject");
		if (version != null && version.value != AttCertVersionV1.v1) {
			length += version.encode(buffer, true);
		}
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeCertificateInfoV1))
			return false;
		AttributeCertificateInfoV1 other = (AttributeCertificateInfoV1) obj;
		return Objects.equals(version, other.version) && Objects.equals(subject, other.subject) && Objects.equals(issuer, other.issuer) && Objects.equals(signature, other.signature) && Objects.equals(serialNumber, other.serialNumber) && Objects.equals(attCertValidityPeriod, other.attCertValidityPeriod) && Objects.equals(attributes, other.attributes) && Objects.equals(issuerUniqueID, other.issuerUniqueID) && Objects.equals(extensions, other.extensions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, subject, issuer, signature, serialNumber, attCertValidityPeriod, attributes, issuerUniqueID, extensions);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (version != null)
			version.print(out, "version", level + 1);
		if (subject != null)
			subject.print(out, "subject", level + 1);
		if (issuer != null)
			issuer.print(out, "issuer", level + 1);
		if (signature != null)
			signature.print(out, "signature", level + 1);
		if (serialNumber != null)
			serialNumber.print(out, "serialNumber", level + 1);
		if (attCertValidityPeriod != null)
			attCertValidityPeriod.print(out, "attCertValidityPeriod", level + 1);
		if (attributes != null)
			attributes.print(out, "attributes", level + 1);
		if (issuerUniqueID != null)
			issuerUniqueID.print(out, "issuerUniqueID", level + 1);
		if (extensions != null)
			extensions.print(out, "extensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
