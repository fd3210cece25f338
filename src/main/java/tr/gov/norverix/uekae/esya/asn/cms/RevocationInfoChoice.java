/*
 * Models the CMS revocation-information choice: either a certificate revocation list, recognised
 * by a universal SEQUENCE tag, or an other-format record carried under context-specific
 * constructed tag [1]. decode reads one tag and length to pick the alternative, stores it with
 * setElement and checks the consumed length. encode writes the selected element back, and print
 * dumps it under the alternative's name. choiceID holds _CRL or _OTHER, and both decode and encode
 * read the shared CMSVersion.flag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevocationInfoChoice extends Asn1Choice {
	private static final long serialVersionUID = 55L;


	/**
	 * Choice identifiers stored in choiceID by setElement; getElemName and encode switch on them.
	 */
	public static final byte _CRL = 1;
	public static final byte _OTHER = 2;

	public RevocationInfoChoice() {
		super();
	}

	/**
	 * encode casts the element to the type that matches choiceId_, so a CertificateList goes with
	 * _CRL and an OtherRevocationInfoFormat goes with _OTHER.
	 */
	public RevocationInfoChoice(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
			case _CRL:
				return elementNames[1];

			case _OTHER:
				return elementNames[0];

			default:
				return elementNames[2];
		}
	}

	public void set_crl(CertificateList crl) {
		setElement(_CRL, (Asn1Type)crl);
	}
	public void set_other(OtherRevocationInfoFormat other) {
		setElement(_OTHER, (Asn1Type)other);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedLen)
	throws Asn1Exception, IOException {
		int flag = CMSVersion.flag;
		int tlen = 0;
		int len = 0, sublen = 0;

		Asn1Tag tag = new Asn1Tag();
		// Marks the start so the CRL branch can rewind to the tag; up to 8 bytes may be read
		// before reset.
		buf.mark(8);
		len = buf.decodeTagAndLength(tag);
		// Byte count after the header, used below to measure how many content bytes the
		// alternative read.
		sublen = buf.getByteCount();

		if (tag.equals((short)0, (short)32, 16)) {
			// CertificateList decodes its own SEQUENCE header (explicit true), so the buffer is
			// rewound to the tag first.
			buf.reset();
			CertificateList mes_crl = new CertificateList();
			mes_crl.decode(buf, true,len);
			setElement(_CRL, (Asn1Type)mes_crl);
		} else if	(tag.equals((short)128, (short)32, 1)) {
			// The [1] tag replaces the type's own tag, so its content is decoded implicitly with
			// the length already read.
			OtherRevocationInfoFormat mes_other = new OtherRevocationInfoFormat();
			mes_other.decode(buf, false, len);
			setElement(_OTHER, (Asn1Type)mes_other);
			if (len == -9999)
				matchTag(buf, Asn1Tag.EOC);
		} else {
			throw new Asn1InvalidChoiceOptionException(buf, tag);
		}
		if (flag != 0)
			throw new Asn1InvalidChoiceOptionException(buf, tag);

		// The content bytes read must equal the declared length: a length of 40 with only 38 bytes
		// read raises an invalid-length error. An indefinite length of -9999 skips this check.
		tlen = buf.getByteCount() - sublen;
		if (len != -9999 && len != tlen)
			throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception {
		int flag = CMSVersion.flag;
		int totallen = 0, savelen;
		switch (choiceID) {
			case _CRL:
				totallen += ((CertificateList)getElement()).encode(buf, true);
				if (flag == 0)
					return totallen;
				// falls through when the flag is set
			case _OTHER:
				savelen = ((OtherRevocationInfoFormat)getElement()).encode(buf, false);
				// The implicit content is written first and the constructed [1] tag with length
				// savelen is then put before it, because the buffer fills back to front.
				totallen = totallen + savelen + buf.encodeTagAndLength((short)128, (short)32, 1, savelen);
				if (flag == 0)
					return totallen;
				throw new Asn1InvalidChoiceOptionException();
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints the header line, then the chosen element under its name one level deeper; an
		// unset choice prints only the header and the closing blank line.
		_out.println(_varName + elementNames[3]);
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] elementNames;
	static {
		String[] elements = new String[4];
		elements[0] = unmask("");
		elements[1] = unmask("");
		elements[2] = unmask("");
		elements[3] = unmask("");
		elementNames = elements;
		setKey(RuntimeKey.value);
	}
}
