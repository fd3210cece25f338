// Stand-in for the library's missing type DepoASNEklenecekKokSertifika (root certificate to add to the deposit: SEQUENCE { kokSertifikaValue [0] OCTET STRING, kokGuvenSeviyesi [1] KOKGuvenSeviyesi }).
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

public class DepoASNEklenecekKokSertifika extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1OctetString kokSertifikaValue;
	public KOKGuvenSeviyesi kokGuvenSeviyesi;

	public DepoASNEklenecekKokSertifika() {
		init();
	}

	public DepoASNEklenecekKokSertifika(Asn1OctetString kokSertifikaValue_, KOKGuvenSeviyesi kokGuvenSeviyesi_) {
		kokSertifikaValue = kokSertifikaValue_;
		kokGuvenSeviyesi = kokGuvenSeviyesi_;
	}

	public void init() {
		kokSertifikaValue = null;
		kokGuvenSeviyesi = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder len = new IntHolder();
		if (context.matchElemTag((short) 128, (short) 0, 0, len, true)) {
			kokSertifikaValue = new Asn1OctetString();
			kokSertifikaValue.decode(buffer, false, len.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, "kokSertifikaValue");
		if (context.matchElemTag((short) 128, (short) 0, 1, len, true)) {
			kokGuvenSeviyesi = KOKGuvenSeviyesi.valueOf(buffer.decodeEnumValue(false, len.value));
		}
		else
			throw new Asn1MissingRequiredException(buffer, "kokGuvenSeviyesi");
		while (!context.expired())
			new Asn1OpenType().decode(buffer, true, 0);
		if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int length = 0;
		if (kokGuvenSeviyesi != null) {
			int l = kokGuvenSeviyesi.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 1, l);
		}
		else
			throw new Asn1MissingRequiredException("kokGuvenSeviyesi");
		if (kokSertifikaValue != null) {
			int l = kokSertifikaValue.encode(buffer, false);
			length += l + buffer.encodeTagAndLength((short) 128, (short) 0, 0, l);
		}
		else
			throw new Asn1MissingRequiredException("kokSertifikaValue");
		if (explicit)
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		return length;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DepoASNEklenecekKokSertifika))
			return false;
		DepoASNEklenecekKokSertifika other = (DepoASNEklenecekKokSertifika) obj;
		return Objects.equals(kokSertifikaValue, other.kokSertifikaValue) && Objects.equals(kokGuvenSeviyesi, other.kokGuvenSeviyesi);
	}

	@Override
	public int hashCode() {
		return Objects.hash(kokSertifikaValue, kokGuvenSeviyesi);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (kokSertifikaValue != null)
			kokSertifikaValue.print(out, "kokSertifikaValue", level + 1);
		if (kokGuvenSeviyesi != null)
			kokGuvenSeviyesi.print(out, "kokGuvenSeviyesi", level + 1);
		indent(out, level);
		out.println("}");
	}
}
