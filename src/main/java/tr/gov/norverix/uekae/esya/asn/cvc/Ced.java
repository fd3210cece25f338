/*
 * Represents a six-octet BER value under application tag 0x25 and enforces that length in both
 * directions. decode always consumes the tag itself, lets the inherited octet string decoder read
 * the content, then rejects any other length. encode checks the length first, writes the content,
 * then puts the tag and length in front of it, because the encode buffer fills from the end.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

/**
 * This class implements the ASN.1 octet string type: Ced
 * (certificate effective date), exactly six octets long.
 *
 * Ced.TAG.tagClass = Asn1Tag.APPL
 * Ced.TAG.tagForm = Asn1Tag.PRIM
 * Ced.TAG.tagNum = 0x25
 *
 */
public class Ced extends com.objsys.asn1j.runtime.Asn1OctetString {
	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRIM, 0x25);

	private final static String[] messages = {
		unmask(""),
		unmask("")
	};
	static {
		setKey(CvcKeyConstants.KeyMaterial);
	}

	/** Removes the XOR mask from a string constant. */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Each character is XORed with one of five fixed values picked by its position modulo
			// 5, so the sixth character reuses the first value.
			switch (i % 5) {
				case 0: mask = 46; break;
				case 1: mask = 30; break;
				case 2: mask = 8; break;
				case 3: mask = 69; break;
				default: mask = 86; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public Ced()
	{
		super();
	}

	public Ced(byte[] data)
	{
		super(data);
	}

	public Ced(byte[] data, int offset, int length)
	{
		super(data, offset, length);
	}

	public Ced(java.lang.String value)
		throws Asn1ValueParseException
	{
		super(value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicitTag, int explicitLen)
		throws Asn1Exception, java.io.IOException
	{
		int implicitLen;

		// The tag is matched whatever explicitTag says, and explicitLen is ignored; the length
		// read after the tag bounds the content.
		implicitLen = matchTag(buf, TAG);
		try {
			super.decode(buf, false, implicitLen);
			if (getLength() != 6) {
				throw new Asn1ConsVioException(messages[1], getLength());
			}
		}
		catch (Asn1Exception asn1Ex) {
			throw asn1Ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicitTag)
		throws Asn1Exception
	{
		int bytesEncoded = 0;
		int implicitRuleLen;
		try {
			if (getLength() != 6) {
				throw new Asn1ConsVioException(messages[0], getLength());
			}
		}
		catch (Asn1Exception asn1Ex) {
			throw asn1Ex;
		}

		implicitRuleLen = super.encode(buf, false);
		bytesEncoded += implicitRuleLen;
		// For six content bytes the header is two tag bytes (0x5F 0x25, since 0x25 is too large
		// for a one-byte tag) plus the length byte 0x06, so 9 is returned.
		bytesEncoded += buf.encodeTagAndLength(TAG, bytesEncoded);

		return bytesEncoded;
	}

}
