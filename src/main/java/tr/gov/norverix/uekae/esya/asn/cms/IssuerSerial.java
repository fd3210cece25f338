/*
 * Models a SEQUENCE of a GeneralNames issuer followed by an INTEGER serial number, both required,
 * and converts it to and from BER. decode reads the outer header when asked to, then reads issuer
 * before serialNumber inside an Asn1BerDecodeContext bounded by that length. It rejects a trailing
 * SEQUENCE or INTEGER as out of order. encode writes the fields in reverse order because the
 * encode buffer fills from the end. A missing field raises Asn1MissingRequiredException with text
 * from the messages table, which print also uses for its labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	
	/**
	 * Entries 0 and 1 name the issuer and serial number in decode errors, entries 2 and 3 name
	 * them in encode errors, and entries 4 to 6 label print output.
	 */
	private static final String[] messages;

	static {
		// A character at position 8 takes the mask for 8 % 5 = 3, which is 61.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] texts = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// each character is XOR-ed with a rolling five-value mask
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 61;
						break;
					default:
						mask = 118;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			texts[n] = new String(chars).intern();
		}
		messages = texts;
		setKey(KeyConstants.KeyMaterial);
	}

	/**
	 * Both fields start null from init and are filled by decode; encode throws if either one is
	 * still null.
	 */
	public GeneralNames issuer;  // required

	public Asn1BigInteger serialNumber;  // required


	public IssuerSerial() {
		init();
	}


	/**
	 * Stores the references without checking them, so a null only shows up later as an encode
	 * error.
	 */
	public IssuerSerial(GeneralNames issuer_,
		Asn1BigInteger serialNumber_) {
		issuer = issuer_;
		serialNumber = serialNumber_;
	}


	/**
	 * decode calls this before reading, so values from an earlier decode are cleared first.
	 */
	public void init() {
		issuer = null;
		serialNumber = null;
	}


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLen) throws Asn1Exception, IOException {
		int nd_ = CMSVersion.b;
		int len_ = -9999;
		try {
			// With explicit set, the SEQUENCE tag is read here and its length is used; otherwise
			// the caller has already consumed the tag and passes expectedLen. A length of -9999
			// means indefinite.
			if (explicit)
				len_ = matchTag(buffer, Asn1Tag.SEQUENCE);
			else
				len_ = expectedLen;
		}
		catch (Asn1Exception e_) {
			throw e_;
		}

		int totLen_ = len_;
		init();

		// The context tracks the bytes left in the SEQUENCE, so matchElemTag only looks for
		// elements inside it.
		Asn1BerDecodeContext context_ = new Asn1BerDecodeContext(buffer, totLen_);
		IntHolder lenHolder = new IntHolder();

		try {
			// GeneralNames must come first as a universal constructed SEQUENCE (tag 16); any other
			// first element is reported as a missing issuer.
			if (context_.matchElemTag((short) 0x0,
										(short) 0x20,
										0x10, lenHolder, false)) {
				issuer = new GeneralNames();
				issuer.decode(buffer, true, lenHolder.value);
				if (nd_ != 0)
					throw new Asn1MissingRequiredException(buffer, IssuerSerial.messages[0]);

				// A decoded INTEGER (tag 2) breaks out of the do/while(false) when nd_ is zero,
				// while an absent or different element reaches the throw.
				do {
					if (context_.matchElemTag((short) 0x0,
										(short) 0x0,
										2, lenHolder, false)) {
						serialNumber = new Asn1BigInteger();
						serialNumber.decode(buffer, true, lenHolder.value);
						if (nd_ == 0)
							break;
					}

					throw new Asn1MissingRequiredException(buffer, IssuerSerial.messages[1]);
				}
				while (false);
			}
			else {
				throw new Asn1MissingRequiredException(buffer, IssuerSerial.messages[0]);
			}
		}
		catch (Asn1Exception e_) {
			throw e_;
		}

		// If bytes remain and the next tag repeats either field's tag, SEQUENCE or INTEGER, the
		// elements are out of order; other trailing tags are left unread.
		if ( ! context_.expired()) {
			Asn1Tag tag_ = buffer.peekTag();

			try {
				if (tag_.equals((short) 0x0,
									(short) 0x20,
									0x10) || tag_.equals((short) 0x0,
									(short) 0x0,
									2))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e_) {
				throw e_;
			}
		}

		try {
			// An explicit header with indefinite length must be closed by an end-of-contents
			// marker.
			if (explicit && (len_ == -9999))
				matchTag(buffer, Asn1Tag.EOC);
		}
		catch (Asn1Exception e_) {
			throw e_;
		}
	}


	/**
	 * Take a 5-byte INTEGER and a 60-byte GeneralNames: serialNumber is written first, so issuer
	 * comes first in the output, and len_ becomes 65. With explicit set, a 2-byte SEQUENCE header
	 * brings the total to 67.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int nd_ = CMSVersion.b;
		int len_ = 0;

		/* encode SerialNumber */
		try {
			if (serialNumber != null) {
				len_ += serialNumber.encode(buffer, true);
				if (nd_ != 0)
					throw new Asn1MissingRequiredException(IssuerSerial.messages[3]);
			}
			else {
				throw new Asn1MissingRequiredException(IssuerSerial.messages[3]);
			}
		}
		catch (Asn1Exception e_) {
			throw e_;
		}

		/* encode Issuer */
		try {
			if (issuer != null) {
				len_ += issuer.encode(buffer, true);
				if (nd_ != 0)
					throw new Asn1MissingRequiredException(IssuerSerial.messages[2]);
			}
			else {
				throw new Asn1MissingRequiredException(IssuerSerial.messages[2]);
			}
		}
		catch (Asn1Exception e_) {
			throw e_;
		}

		if (explicit) {
			len_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len_);
		}

		return len_;
	}


	/**
	 * Prints the header label, then each non-null field one level deeper under its table label,
	 * then an indented blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + IssuerSerial.messages[5]);
			if (issuer != null)
				issuer.print(_out, IssuerSerial.messages[4], _level + 1);
		}
		catch (Asn1MissingRequiredException e_) {
			throw e_;
		}

		try {
			if (serialNumber != null)
				serialNumber.print(_out, IssuerSerial.messages[6], _level + 1);
		}
		catch (Asn1MissingRequiredException e_) {
			throw e_;
		}

		indent(_out, _level);
		_out.println("");
	}

}
