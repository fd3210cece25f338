// Stand-in for the library's missing type Name (RFC 5280: Name ::= CHOICE { rdnSequence RDNSequence }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;

public class Name extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _RDNSEQUENCE = 1;

	public Name() {
	}

	public Name(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		return choiceID == _RDNSEQUENCE ? "rdnSequence" : "UNDEFINED";
	}

	public void set_rdnSequence(RDNSequence value) {
		setElement(_RDNSEQUENCE, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		Asn1Tag tag = buffer.peekTag();
		if (!tag.equals(Asn1Tag.SEQUENCE))
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		RDNSequence rdnSequence = new RDNSequence();
		rdnSequence.decode(buffer, true, 0);
		setElement(_RDNSEQUENCE, rdnSequence);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if (choiceID != _RDNSEQUENCE)
			throw new Asn1InvalidChoiceOptionException();
		return getElement().encode(buffer, true);
	}
}
