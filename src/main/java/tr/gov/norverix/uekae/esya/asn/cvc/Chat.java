/*
 * Encodes and decodes a constructed BER sequence under application tag 0x4C with two required
 * elements: a universal tag 6 value kept as raw octets, then a one-octet value under application
 * tag 19. decode reads them in that fixed order, checks each consumed byte count against its
 * declared length, and refuses a repeated element. encode writes them in reverse, because the
 * buffer fills from the end, and adds the sequence tag only when explicitTag is set. Both fields
 * are null after init, so encode throws until both are assigned.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * This class implements the following ASN.1 type:
 *
 * Chat ::= SEQUENCE {
 *    algId OBJECT IDENTIFIER,
 *    discretionaryDO [APPL 19] IMPLICIT OCTET STRING (SIZE(1))
 * }
 *
 */
public class Chat extends com.objsys.asn1j.runtime.Asn1Type {
	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.CONS, 0x4c);
	/**
	 * Holds the content octets of the universal tag 6 element as plain bytes; nothing checks them
	 * except the length comparison in decode.
	 */
	public Asn1OctetString algId;
	public Asn1OctetString discretionaryDO;

	private final static String[] messages = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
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
			switch (i % 5) {
				case 0: mask = 91; break;
				case 1: mask = 2; break;
				case 2: mask = 42; break;
				case 3: mask = 48; break;
				default: mask = 107; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public Chat()
	{
		init();
	}

	public Chat(
		Asn1OctetString algId,
		Asn1OctetString discretionaryDO)
	{
		this.algId = algId;
		this.discretionaryDO = discretionaryDO;
	}
	public Chat(
		byte[] algId,
		byte[] discretionaryDO)
	{
		this.algId = new Asn1OctetString(algId);
		this.discretionaryDO = new Asn1OctetString(discretionaryDO);
	}

	public void init()
	{
		algId = null;
		discretionaryDO = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicitTag, int explicitLen)
		throws Asn1Exception, java.io.IOException
	{
		Asn1Tag implicitTag;
		Asn1BerDecodeContext whileDecodeCtxt;
		boolean match;
		int implicitLen;
		IntHolder dataLenHolder = new IntHolder();

		if (explicitTag) {
			implicitLen = matchTag(buf, TAG);
		}
		else {
			implicitLen = explicitLen;
		}

		// Clears both fields so nothing from an earlier decode carries over into this one.
		init();
		whileDecodeCtxt = new Asn1BerDecodeContext(buf, implicitLen);
		try {
			/* AlgId */
			match = whileDecodeCtxt.matchElemTag((short)0, (short)0, 6, dataLenHolder, true);
			if (!match)
			{
				throw new Asn1MissingRequiredException(buf, messages[3]);
			}
			// The position is saved so the bytes actually consumed can be compared with the
			// declared length; an indefinite length skips that comparison.
			int byteCount = buf.getByteCount();
			algId = new Asn1OctetString();
			algId.decode(buf, false, dataLenHolder.value);
			// -9999 marks an indefinite length
			if (byteCount + dataLenHolder.value != buf.getByteCount() && dataLenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}

			/* Discretionary Data Object */
			match = whileDecodeCtxt.matchElemTag((short)64, (short)0, 19, dataLenHolder, true);
			if (!match)
			{
				throw new Asn1MissingRequiredException(buf, messages[5]);
			}
			int byteCount2 = buf.getByteCount();
			discretionaryDO = new Asn1OctetString();
			discretionaryDO.decode(buf, false, dataLenHolder.value);
			if (discretionaryDO.getLength() != 1)
			{
				throw new Asn1ConsVioException(messages[4], discretionaryDO.getLength());
			}
			if (byteCount2 + dataLenHolder.value != buf.getByteCount() && dataLenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}

			// Leftover content is rejected only when it starts with one of the two element tags,
			// meaning a repeated or misplaced element; other trailing tags pass.
			if (!whileDecodeCtxt.expired())
			{
				implicitTag = buf.peekTag();
				if (implicitTag.equals((short)0, (short)0, 6) || implicitTag.equals((short)64, (short)0, 19))
					throw new Asn1SeqOrderException();
			}

			// With an indefinite outer length the sequence ends in an end-of-contents marker,
			// which has to be consumed here.
			if ((explicitTag) && (implicitLen == -9999))
				matchTag(buf, Asn1Tag.EOC);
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

		/* element DiscretionaryDO */
		if (discretionaryDO != null)
		{
		try {
			if (discretionaryDO.getLength() != 1)
			{
				throw new Asn1ConsVioException(messages[7], discretionaryDO.getLength());
			}
		}
		catch (Asn1Exception asn1Ex) {
			throw asn1Ex;
		}
		}
		else
		{
			throw new Asn1MissingRequiredException(messages[6]);
		}

		implicitRuleLen = discretionaryDO.encode(buf, false);
		bytesEncoded += implicitRuleLen;
		// bytesEncoded still equals only this element's content length here, for example 1, giving
		// the header 0x53 0x01 and 3 bytes so far.
		bytesEncoded += buf.encodeTagAndLength((short)64, (short)0, 19, bytesEncoded);

		/* element algId */
		if (algId != null)
		{
			implicitRuleLen = algId.encode(buf, false);
			bytesEncoded += implicitRuleLen;
			// implicitRuleLen is used because bytesEncoded already includes the element written
			// before it. With 10 content bytes the header is 0x06 0x0A, bringing the total to 15,
			// and the outer header 0x7F 0x4C 0x0F then makes 18.
			bytesEncoded += buf.encodeTagAndLength((short)0, (short)0, 6, implicitRuleLen);
		}
		else
		{
			throw new Asn1MissingRequiredException(messages[8]);
		}

		if (explicitTag) {
			bytesEncoded += buf.encodeTagAndLength(TAG, bytesEncoded);
		}

		return bytesEncoded;
	}

	@Override
	public void print(java.io.PrintStream out, java.lang.String varName, int level)
	{
		// Prints a heading line, then each non-null element one level deeper, then a closing line
		// at the starting indent.
		indent(out, level);
		out.println(varName + messages[1]);
	if (algId != null) algId.print(out, messages[2], level + 1);
	if (discretionaryDO != null) discretionaryDO.print(out, messages[0], level + 1);
		indent(out, level);
		out.println("");
	}


}
