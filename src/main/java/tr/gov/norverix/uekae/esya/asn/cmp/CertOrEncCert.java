/*
 * Holds one of two alternatives as a BER CHOICE: a CMPCertificate under context tag [0] or an
 * EncryptedValue under [1]. setElement, reached through the two-argument constructor or either
 * setter, records choiceID and the element. encode reads them back, and decode sets them from the
 * tag it finds. getElemName maps choiceID to the label that print shows for the nested element.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

public class CertOrEncCert extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _CERTIFICATE = 1;
	public static final byte _ENCRYPTEDCERT = 2;

	/**
	 * Filled once at class load by the static block below; getElemName and print index it up to
	 * slot 3, so all four slots are needed.
	 */
	private static final String[] labels;
	static {
		labels = new String[4];
		// each label is XOR-masked with this five-character key
		char key[] = {91, 30, 49, 74, 28};
		String encoded[] = {"", "", "", ""};
		for (int x = 0; x < encoded.length; x++) {
			StringBuffer sb = new StringBuffer();
			int length = encoded[x].length();
			for (int y = 0; y < length; y++) {
				sb.append((char) (encoded[x].charAt(y) ^ key[y % 5]));
			}
			// Interning makes equal labels share one String instance.
			labels[x] = sb.toString().intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}

	/*
	 * Constructor
	 */
	public CertOrEncCert() {
		super();
	}

	/**
	 * encode casts getElement() according to choiceID, so choiceId must be _CERTIFICATE or
	 * _ENCRYPTEDCERT and must come with an element of the matching type.
	 */
	public CertOrEncCert(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	/*
	 * Methods
	 */
	public String getElemName() {
		// Slot 2 names the certificate and slot 0 the encrypted form; slot 1 covers any other
		// choiceID, such as an unset choice.
		switch (choiceID) {
		case _CERTIFICATE:
			return labels[2];
		case _ENCRYPTEDCERT:
			return labels[0];
		}
		return labels[1];
	}

	public void set_certificate(CMPCertificate val) {
		setElement(_CERTIFICATE, val);
	}

	public void set_encryptedCert(EncryptedValue val) {
		setElement(_ENCRYPTEDCERT, val);
	}

	public void decode(Asn1BerDecodeBuffer per, boolean elemTagRequired, int explicitLength) throws Asn1Exception, IOException {
		boolean obtainedFirst = PKIStatusInfo.skipChecks;

		Asn1Tag asn1Tag = new Asn1Tag();
		per.mark(8);
		int implicitLength = per.decodeTagAndLength(asn1Tag);
		// The position after the tag and length header is kept so that the bytes taken by the
		// alternative can be counted afterwards.
		int initialPosition = per.getByteCount();

		decoded: {
			// Class 128 is context-specific and form 32 is constructed, so this matches [0]. The
			// certificate then reads its own inner tag, which makes [0] an explicit wrapper. A
			// match leaves the labeled block once the element is set.
			if (asn1Tag.equals((short) 128, (short) 32, 0)) {
				CMPCertificate cmpCertificate = new CMPCertificate();
				cmpCertificate.decode(per, true, implicitLength);
				setElement(_CERTIFICATE, cmpCertificate);
				if (!obtainedFirst) break decoded;
			}
			if (asn1Tag.equals((short) 128, (short) 32, 1)) {
				EncryptedValue encValue = new EncryptedValue();
				encValue.decode(per, true, implicitLength);
				setElement(_ENCRYPTEDCERT, encValue);
				if (!obtainedFirst) break decoded;
			}
			// Reached when the tag is neither [0] nor [1].
			throw new Asn1InvalidChoiceOptionException(per, asn1Tag);
		}

		// Example: a header length of 300 passes only if the alternative consumed exactly 300
		// bytes; if it consumed 298, Asn1InvalidLengthException is raised.
		int bytesDecoded = per.getByteCount() - initialPosition;
		// -9999 stands for an indefinite length
		if ((implicitLength != -9999) && (implicitLength != bytesDecoded)) {
			throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Writes only the chosen alternative inside its [0] or [1] wrapper; elemTagRequired does not
	 * change the output.
	 */
	public int encode(Asn1BerEncodeBuffer per, boolean elemTagRequired) throws Asn1Exception {
		boolean obtainedFirst = PKIStatusInfo.skipChecks;
		
		int encMsgLen = 0;
		
		int bytesEncoded;
		
		block0: {
			switch (choiceID) {
			case _CERTIFICATE:
				CMPCertificate certificate = (CMPCertificate)getElement();
				bytesEncoded = certificate.encode(per, true);
				// The contents are encoded first because the header needs their size. Example: a
				// 1200-byte certificate gets the header A0 82 04 B0, so 1204 is returned.
				encMsgLen += bytesEncoded + per.encodeTagAndLength((short) 128, (short) 32, 0, bytesEncoded);
				if(!obtainedFirst)break block0;
			case _ENCRYPTEDCERT:
				EncryptedValue encValue = (EncryptedValue)getElement();
				bytesEncoded = encValue.encode(per, true);
				encMsgLen += bytesEncoded + per.encodeTagAndLength((short) 128, (short) 32, 1, bytesEncoded);
				if(!obtainedFirst)break block0;
			default:
				// Reached for a choiceID that is neither alternative, including an unset choice.
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		return encMsgLen;
	}

	/**
	 * Prints nm with a label, then the chosen element one level deeper under the name from
	 * getElemName, and ends with a blank line at the same indent.
	 */
	public void print(PrintStream out, String nm, int indent) {
		indent(out, indent);
		out.println(nm + labels[3]);
		if (element != null) {
			element.print(out, getElemName(), indent + 1);
		}
		indent(out, indent);
		out.println("");
	}

}
