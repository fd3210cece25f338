// Stand-in for the library's missing type AttCertIssuer (RFC 5755: AttCertIssuer ::= CHOICE { v1Form GeneralNames, v2Form [0] V2Form }).
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttCertIssuer extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _V1FORM = 1;
	public static final byte _V2FORM = 2;

	public AttCertIssuer() {
	}

	public AttCertIssuer(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		return choiceID == _V1FORM ? "v1Form" : choiceID == _V2FORM ? "v2Form" : "UNDEFINED";
	}

	public void set_v1Form(GeneralNames value) {
		setElement(_V1FORM, value);
	}

	public void set_v2Form(V2Form value) {
		setElement(_V2FORM, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		Asn1Tag tag = buffer.peekTag();
		if (tag.equals(Asn1Tag.SEQUENCE)) {
			GeneralNames v1Form = new GeneralNames();
			v1Form.decode(buffer, true, 0);
			setElement(_V1FORM, v1Form);
		}
		else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
			int len = matchTag(buffer, tag);
			V2Form v2Form = new V2Form();
			v2Form.decode(buffer, false, len);
			setElement(_V2FORM, v2Form);
		}
		else
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if (choiceID == _V1FORM)
			return element.encode(buffer, true);
		if (choiceID != _V2FORM)
			throw new Asn1InvalidChoiceOptionException();
		int len = element.encode(buffer, false);
		return len + buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
	}
}
