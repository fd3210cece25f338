// Stand-in for the library's missing type PrivateDomainName (RFC 5280: CHOICE { numeric NumericString (SIZE (1..16)), printable PrintableString (SIZE (1..16)) }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;

public class PrivateDomainName extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _NUMERIC = 1;
	public static final byte _PRINTABLE = 2;

	public PrivateDomainName() {
	}

	public PrivateDomainName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		return choiceID == _NUMERIC ? "numeric" : choiceID == _PRINTABLE ? "printable" : "UNDEFINED";
	}

	public void set_numeric(Asn1NumericString value) {
		setElement(_NUMERIC, value);
	}

	public void set_printable(Asn1PrintableString value) {
		setElement(_PRINTABLE, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		Asn1Tag tag = buffer.peekTag();
		Asn1CharString value;
		if (tag.equals((short) 0, (short) 0, 18))
			value = new Asn1NumericString();
		else if (tag.equals((short) 0, (short) 0, 19))
			value = new Asn1PrintableString();
		else
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		value.decode(buffer, true, 0);
		if (value.getLength() < 1 || value.getLength() > 16)
			throw new Asn1ConsVioException("value.getLength()", value.getLength());
		setElement(value instanceof Asn1NumericString ? _NUMERIC : _PRINTABLE, value);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if ((choiceID != _NUMERIC && choiceID != _PRINTABLE) || element == null)
			throw new Asn1InvalidChoiceOptionException();
		return element.encode(buffer, true);
	}
}
