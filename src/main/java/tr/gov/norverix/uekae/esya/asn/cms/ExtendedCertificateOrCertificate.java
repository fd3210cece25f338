/*
 * Holds a BER choice between an X.509 Certificate and an ExtendedCertificate, kept in the
 * inherited choiceID and element fields. decode looks at the next tag and picks the alternative
 * from it. For a universal SEQUENCE it rewinds so Certificate can read its own header; for context
 * tag [0] it decodes the extended form implicitly. encode writes the chosen alternative into a
 * buffer that fills from the end, adding the [0] header itself for the extended form. print and
 * getElemName take their labels from a static name table, which the static initializer fills when
 * the class loads.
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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateOrCertificate extends Asn1Choice  {

	private static final long serialVersionUID = 55L;
	
	private static final String[] elemNames;

	/**
	 * These are the choiceID values that setElement, getElemName and encode use to tell the two
	 * alternatives apart; encode throws on any other value.
	 */
	public static final byte _CERTIFICATE = 1;
	public static final byte _EXTENDEDCERTIFICATE = 2;

	static {
		// Each entry is unmasked and then interned; a character at position 7 takes the mask for 7
		// % 5 = 2, which is 75.
		String[] encoded = { "", "", "", "" };
		String[] names = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// each character is XOR-ed with a rolling five-value mask
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 72;
						break;
					default:
						mask = 117;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			names[n] = new String(chars).intern();
		}
		elemNames = names;
		setKey(KeyConstants.KeyMaterial);
	}

	public ExtendedCertificateOrCertificate() {
		super();
	}


	public ExtendedCertificateOrCertificate(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}


	/**
	 * Maps choiceID to a table entry: 1 gives entry 2, 2 gives entry 0, and any other value gives
	 * entry 1.
	 */
	public String getElemName() {
		try {
			switch(choiceID) {
				case _CERTIFICATE:
					return ExtendedCertificateOrCertificate.elemNames[2];
				case _EXTENDEDCERTIFICATE:
					return ExtendedCertificateOrCertificate.elemNames[0];
				default:
					return ExtendedCertificateOrCertificate.elemNames[1];
			}
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
	}


	public void set_certificate(Certificate value) {
		setElement(_CERTIFICATE, value);
	}


	public void set_extendedCertificate(ExtendedCertificate value) {
		setElement(_EXTENDEDCERTIFICATE, value);
	}


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen) throws Asn1Exception, IOException {
		int nd_ = CMSVersion.b;
		int len_ = elemLen;

		Asn1Tag tag_res_ = new Asn1Tag();

		// The mark lets the SEQUENCE branch reset to before the tag, so Certificate.decode can
		// read the tag and length again with explicit set to true.
		buffer.mark(8);
		int len_res_ = buffer.decodeTagAndLength(tag_res_);
		int totLen_ = len_res_;
		int startLoc_ = buffer.getByteCount();

		boolean decoded_ = false;

		try {
			// Universal constructed tag number 16 (SEQUENCE) selects the certificate alternative.
			if (tag_res_.equals((short) 0x0,
								(short) 0x20,
								0x10)) {
				buffer.reset();
				Certificate certificate = new Certificate();
				certificate.decode(buffer, true, len_res_);
				setElement(_CERTIFICATE, certificate);
				decoded_ = nd_ == 0;
			}

			// Context-specific constructed tag [0] selects the extended certificate; its header is
			// already consumed, so it decodes implicitly with the length just read.
			if ( ! decoded_ && tag_res_.equals((short) 0x80,
								(short) 0x20,
								0x0)) {
				ExtendedCertificate extendedCertificate = new ExtendedCertificate();
				extendedCertificate.decode(buffer, false, len_res_);
				setElement(_EXTENDEDCERTIFICATE, extendedCertificate);
				// -9999 marks an indefinite length, whose content must be closed by an
				// end-of-contents marker.
				if (len_res_ == -9999)
					matchTag(buffer, Asn1Tag.EOC);

				decoded_ = nd_ == 0;
			}

			// Reached when neither tag matched, or when nd_ is nonzero after a branch ran.
			if ( ! decoded_)
				throw new Asn1InvalidChoiceOptionException(buffer, tag_res_);
		}
		catch (Asn1Exception e_) {
			throw e_;
		}

		int endLoc_ = buffer.getByteCount();
		try {
			// For a definite length, the bytes counted between startLoc_ and endLoc_ must equal
			// the header length; a header of 300 with 298 bytes counted throws
			// Asn1InvalidLengthException.
			if ((totLen_ == -9999) || (totLen_ == (endLoc_ - startLoc_)))
				return;

			throw new Asn1InvalidLengthException();
		}
		catch (Asn1Exception e_) {
			throw e_;
		}
	}


	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int nd_ = CMSVersion.b;
		int len_= 0;

		try {
			// When nd_ is zero each case returns after its own alternative; otherwise control
			// falls through to the next case and ends at the default throw.
			switch(choiceID) {
				case _CERTIFICATE:
					// Certificate writes its own SEQUENCE header because explicit is true.
					len_ += ((tr.gov.norverix.uekae.esya.asn.x509.Certificate) element).encode(buffer, true);
					if (nd_ == 0)
						return len_;
				case _EXTENDEDCERTIFICATE:
					{
						int totLen_ = ((ExtendedCertificate) element).encode(buffer, false);
						len_ += totLen_;
						// The [0] header goes in after the body because the buffer fills from the
						// end; a 100-byte body plus a 2-byte header returns 102.
						len_ += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0x0, totLen_);
					}
					if (nd_ == 0)
						return len_;
				default:
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception e_) {
			throw e_;
		}
	}


	/**
	 * Prints the variable name with a table suffix, then the element one level deeper under the
	 * getElemName label when one is set, then an indented blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + ExtendedCertificateOrCertificate.elemNames[3]);
			if (element != null)
				element.print(_out, getElemName(), _level + 1);
		}
		catch (Asn1InvalidChoiceOptionException e_) {
			throw e_;
		}

		indent(_out, _level);
		_out.println("");
	}

}
