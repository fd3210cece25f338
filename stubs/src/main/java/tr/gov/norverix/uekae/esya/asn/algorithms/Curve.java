// Stand-in for the library's missing type Curve (RFC 3279: Curve ::= SEQUENCE { a FieldElement, b FieldElement, seed BIT STRING OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class Curve extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1OctetString a;
	public Asn1OctetString b;
	public Asn1BitString seed;

	public Curve() {
		init();
	}

	public Curve(Asn1OctetString a_, Asn1OctetString b_, Asn1BitString seed_) {
		a = a_;
		b = b_;
		seed = seed_;
	}

	public Curve(Asn1OctetString a_, Asn1OctetString b_) {
		init();
		a = a_;
		b = b_;
	}

	public void init() {
		a = null;
		b = null;
		seed = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 4, len, false)) {
			a = new Asn1OctetString();
			a.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "a");
		if (context.matchElemTag((short) 0, (short) 0, 4, len, false)) {
			b = new Asn1OctetString();
			b.decode(buffer, true, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "b");
		if (context.matchElemTag((short) 0, (short) 0, 3, len, false)) {
			seed = new Asn1BitString();
			seed.decode(buffer, true, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (seed != null) {
			length += seed.encode(buffer, true);
		}
		if (b != null) {
			length += b.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("b");
		if (a != null) {
			length += a.encode(buffer, true);
		}
		else
			throw new Asn1MissingRequiredException("a");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Curve))
			return false;
		Curve other = (Curve) obj;
		return Objects.equals(a, other.a) && Objects.equals(b, other.b) && Objects.equals(seed, other.seed);
	}

	@Override
	public int hashCode() {
		return Objects.hash(a, b, seed);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (a != null)
			a.print(out, "a", level + 1);
		if (b != null)
			b.print(out, "b", level + 1);
		if (seed != null)
			seed.print(out, "seed", level + 1);
		indent(out, level);
		out.println("}");
	}
}
