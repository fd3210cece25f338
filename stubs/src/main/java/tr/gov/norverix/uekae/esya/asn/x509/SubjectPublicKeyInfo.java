// Stand-in for the library's missing type SubjectPublicKeyInfo (RFC 5280: SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class SubjectPublicKeyInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public AlgorithmIdentifier algorithm;
	public Asn1BitString subjectPublicKey;

	public SubjectPublicKeyInfo() {
		init();
	}

	public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm_, Asn1BitString subjectPublicKey_) {
		algorithm = algorithm_;
		subjectPublicKey = subjectPublicKey_;
	}

	public void init() {
		algorithm = null;
		subjectPublicKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
			algorithm = new AlgorithmIdentifier();
			algorithm.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "algorithm");
		if (context.matchElemTag((short) 0, (short) 0, 3, len, false)) {
			subjectPublicKey = new Asn1BitString();
			subjectPublicKey.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "subjectPublicKey");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (subjectPublicKey != null) {
			length += subjectPublicKey.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("subjectPublicKey");
		if (algorithm != null) {
			length += algorithm.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("algorithm");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SubjectPublicKeyInfo))
			return false;
		SubjectPublicKeyInfo other = (SubjectPublicKeyInfo) obj;
		return Objects.equals(algorithm, other.algorithm) && Objects.equals(subjectPublicKey, other.subjectPublicKey);
	}

	@Override
	public int hashCode() {
		return Objects.hash(algorithm, subjectPublicKey);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (algorithm != null)
			algorithm.print(out, "algorithm", level + 1);
		if (subjectPublicKey != null)
			subjectPublicKey.print(out, "subjectPublicKey", level + 1);
		indent(out, level);
		out.println("}");
	}
}
