// Stand-in for the library's missing type ElcPuK (BSI TR-03110: elliptic curve public key, [APPLICATION 73] SEQUENCE { oid, prime [1], a [2], b [3], generator [4], order [5] OPTIONAL, publicPoint [6], cofactor [7] OPTIONAL }).
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class ElcPuK extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);
	public Asn1OctetString oid;
	public Asn1OctetString primeModulus;
	public Asn1OctetString firstCoefA;
	public Asn1OctetString secondCoefB;
	public Asn1OctetString basePointG;
	public Asn1OctetString orderOfBasePointR;
	public Asn1OctetString publicPointY;
	public Asn1OctetString cofactorF;

	public ElcPuK() {
		init();
	}

	public ElcPuK(Asn1OctetString oid_, Asn1OctetString primeModulus_, Asn1OctetString firstCoefA_, Asn1OctetString secondCoefB_, Asn1OctetString basePointG_, Asn1OctetString orderOfBasePointR_, Asn1OctetString publicPointY_, Asn1OctetString cofactorF_) {
		oid = oid_;
		primeModulus = primeModulus_;
		firstCoefA = firstCoefA_;
		secondCoefB = secondCoefB_;
		basePointG = basePointG_;
		orderOfBasePointR = orderOfBasePointR_;
		publicPointY = publicPointY_;
		cofactorF = cofactorF_;
	}

	public ElcPuK(Asn1OctetString publicPointY_) {
		init();
		publicPointY = publicPointY_;
	}

	public void init() {
		oid = null;
		primeModulus = null;
		firstCoefA = null;
		secondCoefB = null;
		basePointG = null;
		orderOfBasePointR = null;
		publicPointY = null;
		cofactorF = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, TAG) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 0, (short) 0, 6, len, true)) {
			oid = new Asn1OctetString();
			oid.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 1, len, true)) {
			primeModulus = new Asn1OctetString();
			primeModulus.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 2, len, true)) {
			firstCoefA = new Asn1OctetString();
			firstCoefA.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 3, len, true)) {
			secondCoefB = new Asn1OctetString();
			secondCoefB.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 4, len, true)) {
			basePointG = new Asn1OctetString();
			basePointG.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 5, len, true)) {
			orderOfBasePointR = new Asn1OctetString();
			orderOfBasePointR.decode(buffer, false, len.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 6, len, true)) {
			publicPointY = new Asn1OctetString();
			publicPointY.decode(buffer, false, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "publicPointY");
		if (context.matchElemTag((short) 128, (short) 0, 7, len, true)) {
			cofactorF = new Asn1OctetString();
			cofactorF.decode(buffer, false, len.value);
		}
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (cofactorF != null) {
			int l = cofactorF.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 7, l);
		}
		if (publicPointY != null) {
			int l = publicPointY.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 6, l);
		}
		else
			throw new Asn1MissingRequiredException("publicPointY");
		if (orderOfBasePointR != null) {
			int l = orderOfBasePointR.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 5, l);
		}
		if (basePointG != null) {
			int l = basePointG.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 4, l);
		}
		if (secondCoefB != null) {
			int l = secondCoefB.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 3, l);
		}
		if (firstCoefA != null) {
			int l = firstCoefA.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 2, l);
		}
		if (primeModulus != null) {
			int l = primeModulus.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 1, l);
		}
		if (oid != null) {
			int l = oid.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 0, (short) 0, 6, l);
		}
		if (explicit)
			length += buffer.encodeTagAndLength(TAG, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ElcPuK))
			return false;
		ElcPuK other = (ElcPuK) obj;
		return Objects.equals(oid, other.oid) && Objects.equals(primeModulus, other.primeModulus) && Objects.equals(firstCoefA, other.firstCoefA) && Objects.equals(secondCoefB, other.secondCoefB) && Objects.equals(basePointG, other.basePointG) && Objects.equals(orderOfBasePointR, other.orderOfBasePointR) && Objects.equals(publicPointY, other.publicPointY) && Objects.equals(cofactorF, other.cofactorF);
	}

	@Override
	public int hashCode() {
		return Objects.hash(oid, primeModulus, firstCoefA, secondCoefB, basePointG, orderOfBasePointR, publicPointY, cofactorF);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (oid != null)
			oid.print(out, "oid", level + 1);
		if (primeModulus != null)
			primeModulus.print(out, "primeModulus", level + 1);
		if (firstCoefA != null)
			firstCoefA.print(out, "firstCoefA", level + 1);
		if (secondCoefB != null)
			secondCoefB.print(out, "secondCoefB", level + 1);
		if (basePointG != null)
			basePointG.print(out, "basePointG", level + 1);
		if (orderOfBasePointR != null)
			orderOfBasePointR.print(out, "orderOfBasePointR", level + 1);
		if (publicPointY != null)
			publicPointY.print(out, "publicPointY", level + 1);
		if (cofactorF != null)
			cofactorF.print(out, "cofactorF", level + 1);
		indent(out, level);
		out.println("}");
	}
}
