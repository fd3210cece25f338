// Stand-in for the library's missing type GeneralName (RFC 5280: GeneralName ::= CHOICE { otherName [0] .. registeredID [8] }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.*;

import java.io.IOException;

public class GeneralName extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	// the alternative ids are the context tag numbers plus one
	public static final byte _OTHERNAME = 1;
	public static final byte _RFC822NAME = 2;
	public static final byte _DNSNAME = 3;
	public static final byte _X400ADDRESS = 4;
	public static final byte _DIRECTORYNAME = 5;
	public static final byte _EDIPARTYNAME = 6;
	public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
	public static final byte _IPADDRESS = 8;
	public static final byte _REGISTEREDID = 9;
	private static final String[] names = { "otherName", "rfc822Name", "dNSName", "x400Address", "directoryName",
		"ediPartyName", "uniformResourceIdentifier", "iPAddress", "registeredID" };

	public GeneralName() {
	}

	public GeneralName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		return choiceID >= 1 && choiceID <= 9 ? names[choiceID - 1] : "UNDEFINED";
	}

	public void set_otherName(AnotherName value) {
		setElement(_OTHERNAME, value);
	}

	public void set_rfc822Name(Asn1IA5String value) {
		setElement(_RFC822NAME, value);
	}

	public void set_dNSName(Asn1IA5String value) {
		setElement(_DNSNAME, value);
	}

	public void set_x400Address(ORAddress value) {
		setElement(_X400ADDRESS, value);
	}

	public void set_directoryName(Name value) {
		setElement(_DIRECTORYNAME, value);
	}

	public void set_ediPartyName(EDIPartyName value) {
		setElement(_EDIPARTYNAME, value);
	}

	public void set_uniformResourceIdentifier(Asn1IA5String value) {
		setElement(_UNIFORMRESOURCEIDENTIFIER, value);
	}

	public void set_iPAddress(Asn1OctetString value) {
		setElement(_IPADDRESS, value);
	}

	public void set_registeredID(Asn1ObjectIdentifier value) {
		setElement(_REGISTEREDID, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag();
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		Asn1Type value;
		switch (tag.mClass == Asn1Tag.CTXT ? tag.mIDCode : -1) {
		case 0: value = new AnotherName(); break;
		case 1: case 2: case 6: value = new Asn1IA5String(); break;
		case 3: value = new ORAddress(); break;
		case 4: value = new Name(); break;
		case 5: value = new EDIPartyName(); break;
		case 7: value = new Asn1OctetString(); break;
		case 8: value = new Asn1ObjectIdentifier(); break;
		default: throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		// directoryName is explicitly tagged (Name is a CHOICE), the others implicitly
		value.decode(buffer, tag.mIDCode == 4, len);
		if (len == Asn1BerDecodeBuffer.INDEFLEN) {
			if (tag.mIDCode == 4)
				matchTag(buffer, Asn1Tag.EOC);
		}
		else if (buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		setElement(tag.mIDCode + 1, value);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if (choiceID < 1 || choiceID > 9 || element == null)
			throw new Asn1InvalidChoiceOptionException();
		int len = element.encode(buffer, choiceID == _DIRECTORYNAME);
		boolean constructed = choiceID == _OTHERNAME || choiceID == _X400ADDRESS || choiceID == _DIRECTORYNAME
			|| choiceID == _EDIPARTYNAME;
		return len + buffer.encodeTagAndLength(Asn1Tag.CTXT, constructed ? Asn1Tag.CONS : Asn1Tag.PRIM, choiceID - 1, len);
	}
}
