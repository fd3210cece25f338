/*
 * Models a two-field ASN.1 SEQUENCE of a start and an end Time, and converts it to and from BER
 * with the Objective Systems runtime. decode reads the SEQUENCE header and then requires notBefore
 * and notAfter in that order, each tagged UTCTime or GeneralizedTime. encode writes the same pair
 * and fails if either field is missing. equals and hashCode compare the two fields null-safely,
 * print writes them as an indented tree, and a static block fills the shared messages array used
 * for error and print texts.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Validity
	extends Asn1Type
{
	private static final long serialVersionUID = 55;
	/**
	 * Both fields are public and stay null until they are set or decoded, and encode refuses to
	 * run while either one is null.
	 */
	public Time notBefore = null;
	public Time notAfter = null;

	public Validity()
	{

		init();
	}

	public Validity (
		Time notBefore_,
		Time notAfter_
	)
	{

		notBefore = notBefore_;
		notAfter = notAfter_;
	}


	/**
	 * decode calls this first, so a failed or partial decode never keeps values from an earlier
	 * one.
	 */
	public void init ()
	{
		notBefore = null;
		notAfter = null;
	}
	@Override
	public boolean equals(Object obj)
	{
		try
		{
			if (this == obj) {
				return true;
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try
		{
			if (!(obj instanceof Validity)) {
				return false;
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		// Two instances are equal when each field is either null on both sides or equal by
		// Time.equals.
		Validity other = (Validity) obj;

		try
		{
			if (notBefore == null)
			{
				if (other.notBefore != null) {
					return false;
				}
			}
			else if (!notBefore.equals(other.notBefore)) {
				return false;
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try
		{
			if (notAfter == null)
			{
				if (other.notAfter != null) {
					return false;
				}
			}
			else if (!notAfter.equals(other.notAfter)) {
				return false;
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;

		// With both fields null the hash is 1, and with only notAfter set it is 31 + its hash;
		// equals treats null the same way, so equal instances hash alike.
		int result = 1;

		// only present components contribute to the hash
		if (notBefore != null) {
			result = prime * result + notBefore.hashCode();
		}
		if (notAfter != null) {
			result = prime * result + notAfter.hashCode();
		}

		return result;
	}



	@Override
	public void decode(
		Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int implicitLength)
		throws Asn1Exception, IOException
	{
		int bytesDecoded = 0;

		// When explicit is set, matchTag consumes the SEQUENCE tag and length and returns the
		// content length; otherwise the caller supplies that length.
		bytesDecoded = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : 
			implicitLength;

		init();

		// The context marks where the content ends, so expired() reports that no element is left
		// to read.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, bytesDecoded);

		IntHolder elmLen = new IntHolder();

		// An empty SEQUENCE has no notBefore, which is required.
		if (context.expired()) {
			throw new Asn1MissingRequiredException(
				buffer, messages[2]);
		}

		Asn1Tag tag1 = buffer.peekTag();
		try {
			// Universal tags 23 and 24 are UTCTime and GeneralizedTime, and any other tag means
			// the required element is absent.
			if (
				tag1.equals((short)0, (short)0, 23) ||
				tag1.equals((short)0, (short)0, 24)) {
				notBefore = new Time();
				notBefore.decode(buffer, true, elmLen.value);
			}
			else
				throw new Asn1MissingRequiredException(
					buffer, messages[3]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// If the content ends right after notBefore, notAfter is missing and decoding fails.
			if (!context.expired()) {
				tag1 = buffer.peekTag();
				if (
					tag1.equals((short)0, (short)0, 23) ||
					tag1.equals((short)0, (short)0, 24)) {
					notAfter = new Time();
					notAfter.decode(buffer, true, elmLen.value);
				}
				else
					throw new Asn1MissingRequiredException(
						buffer, messages[4]);
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer, messages[5]);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		if (!context.expired()) {
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;

		try {
			// The BER encode buffer fills from the end toward the front, so the last field is
			// written first and the output reads notBefore then notAfter.
			if (notAfter != null) {
				bytesEncoded += notAfter.encode(buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException(
					messages[0]);
			}

			if (notBefore != null) {
				bytesEncoded += notBefore.encode(buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException(
					messages[1]);
			}

			// bytesEncoded holds only the content length at this point, which is the length the
			// SEQUENCE header must carry.
			if (explicit) {
				bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
							  bytesEncoded);
			}

		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		return bytesEncoded;
	}

	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try {
		// Writes a header line at level, each present field one level deeper, and a blank line at
		// the end.
		indent(out, level); out.println(varName + messages[6]);
		if (notBefore != null) {
			notBefore.print(out, messages[7], level + 1);
		}
		} catch (Asn1MissingRequiredException e) { throw e; }

		try {
		if (notAfter != null) {
			notAfter.print(out, messages[8], level + 1);
		}
		} catch (Asn1MissingRequiredException e) { throw e; }
		indent(out, level); out.println("");
	}
	private static final String[] messages;
	static
	{
		// the texts are stored XOR-masked and unmasked once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character's mask depends on its position modulo 5, so position 7 gives 7 % 5 = 2
		// and mask 108.
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length)
			{
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			// intern() makes each resulting text the pooled String instance.
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
		setKey(CommonNameKeys.KeyMaterial);
	}
}
