/*
 * Holds the CMS recipient key identifier: a required octet-string key identifier, then an optional
 * generalized time, then an optional other-key-attribute sequence. decode reads the fields in that
 * order from a BER buffer, encode writes them back into a BER encode buffer, and print dumps
 * whichever are present as an indented tree. Both decode and encode throw a missing-required error
 * when the key identifier is absent, and both read the shared CMSVersion.flag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientKeyIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required field; date and other are optional and stay null when absent.
	 */
	public Asn1OctetString subjectKeyIdentifier;
	public Asn1GeneralizedTime date;
	public OtherKeyAttribute other;

	public RecipientKeyIdentifier() {
		init();
	}

	public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier_,
			Asn1GeneralizedTime date_, OtherKeyAttribute other_) {
		subjectKeyIdentifier = subjectKeyIdentifier_;
		date = date_;
		other = other_;
	}

	/**
	 * Leaves date and other null, so encode writes only the key identifier.
	 */
	public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier_) {
		subjectKeyIdentifier = subjectKeyIdentifier_;
	}

	public RecipientKeyIdentifier(byte[] subjectKeyIdentifier_, String date_,
			OtherKeyAttribute other_) {
		subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier_);
		date = new Asn1GeneralizedTime(date_);
		other = other_;
	}

	public RecipientKeyIdentifier(byte[] subjectKeyIdentifier_) {
		subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier_);
	}

	/**
	 * Clears all three fields so that a reused instance keeps nothing from an earlier decode.
	 */
	public void init() {
		subjectKeyIdentifier = null;
		date = null;
		other = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedLen)
	throws Asn1Exception, IOException {
		int len = 0;

		// With explicit true the outer SEQUENCE tag and length are read here; otherwise the caller
		// has already read them and passes in the content length.
		if (explicit) {
			len = matchTag(buf, Asn1Tag.SEQUENCE);
		} else	{
			len = expectedLen;
		}

		init();
		// The context limits tag matching to len bytes, so an optional field is matched only when
		// it lies inside this sequence.
		Asn1BerDecodeContext con1 = new Asn1BerDecodeContext(buf, len);
		IntHolder llen = new IntHolder();

		// Each field is recognised by its universal tag: 4 for OCTET STRING, 24 for
		// GeneralizedTime, and constructed 16 for SEQUENCE.
		if (con1.matchElemTag((short)0, (short)0, 4, llen, false)) {
			subjectKeyIdentifier = new Asn1OctetString();
			subjectKeyIdentifier.decode(buf, true,llen.value);
			if (CMSVersion.flag == 0) {
				if (con1.matchElemTag((short)0, (short)0, 24, llen, false)) {
					date = new Asn1GeneralizedTime(false);
					date.decode(buf, true, llen.value);
				}

				if (con1.matchElemTag((short)0, (short)32, 16, llen, false)) {
					other = new OtherKeyAttribute();
					other.decode(buf, true, llen.value);
				}

				// If bytes remain and the next tag is one of the three field tags, a field came
				// out of order or twice, for example a second OCTET STRING after the date, and a
				// sequence-order error is raised.
				if (!con1.expired()) {
					Asn1Tag tag = buf.peekTag();
					if (   tag.equals((short)0, (short)0, 4)
							|| tag.equals((short)0, (short)0, 24)
							|| tag.equals((short)0, (short)32, 16))
						throw new Asn1SeqOrderException();
				}

				// A length of -9999 marks indefinite length, whose contents end with an
				// end-of-contents marker that must be read here.
				if (explicit && len == -9999)
					matchTag(buf, Asn1Tag.EOC);
			} else {
				throw new Asn1MissingRequiredException(buf, elementNames[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(buf, elementNames[0]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception {
		// The encode buffer fills back to front, so the last field goes in first and the SEQUENCE
		// header is written after the contents, using their summed length.
		int totallen = 0;

		if (other != null)
			totallen += other.encode(buf, true);

		if (date != null)
			totallen += date.encode(buf, true);

		if (subjectKeyIdentifier != null)
			totallen += subjectKeyIdentifier.encode(buf, true);
		else 	
			throw new Asn1MissingRequiredException(elementNames[5]);
		if (CMSVersion.flag != 0)
			throw new Asn1MissingRequiredException(elementNames[5]);
		// Only the explicit form adds the SEQUENCE tag and length; an implicit caller supplies its
		// own tag.
		if (explicit)
			totallen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE,totallen);
		return totallen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the name line, then each present field one level deeper, and ends with an
		// indented blank line.
		indent(_out, _level);
		_out.println(_varName + elementNames[4]);
		if (subjectKeyIdentifier != null)
			subjectKeyIdentifier.print(_out, elementNames[3], _level + 1);

		if (date != null)
			date.print(_out, elementNames[1], _level + 1);

		if (other != null)
			other.print(_out, elementNames[2], _level + 1);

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
					key = 93;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] elementNames;
	static {
		String[] elements = new String[6];
		elements[0] = unmask("");
		elements[1] = unmask("");
		elements[2] = unmask("");
		elements[3] = unmask("");
		elements[4] = unmask("");
		elements[5] = unmask("");
		elementNames = elements;
		setKey(RuntimeKey.value);
	}
}
