/*
 * Holds two optional non-negative integers, requireExplicitPolicy under context tag [0] and
 * inhibitPolicyMapping under [1], and converts them to and from a BER SEQUENCE. decode clears both
 * fields, reads each tagged element if present and rejects negative values. It then refuses a
 * leftover [0] or [1] as out of order. encode repeats the non-negative check, writing
 * inhibitPolicyMapping before requireExplicitPolicy and adding each header after its content.
 * print and the exception messages take their text from a label table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

public class PolicyConstraints extends com.objsys.asn1j.runtime.Asn1Type
{
	private static final long serialVersionUID = 55L;

	public com.objsys.asn1j.runtime.Asn1Integer requireExplicitPolicy;
	public com.objsys.asn1j.runtime.Asn1Integer inhibitPolicyMapping;

	public PolicyConstraints()
	{
		init();
	}

	/**
	 * Does not call init, so both fields hold exactly what is passed, null included. A null field
	 * is left out of the encoding.
	 */
	public PolicyConstraints(
		com.objsys.asn1j.runtime.Asn1Integer requireExplicitPolicy_,
		com.objsys.asn1j.runtime.Asn1Integer inhibitPolicyMapping_)
	{
		requireExplicitPolicy = requireExplicitPolicy_;
		inhibitPolicyMapping = inhibitPolicyMapping_;
	}

	/**
	 * Wraps both numbers without checking them, so new PolicyConstraints(-1, 0) constructs but
	 * fails at encode. There, inhibitPolicyMapping 0 passes, then requireExplicitPolicy -1 throws
	 * Asn1ConsVioException.
	 */
	public PolicyConstraints(long rep, long impeb)
	{
		this.requireExplicitPolicy = new com.objsys.asn1j.runtime.Asn1Integer(rep);
		this.inhibitPolicyMapping = new com.objsys.asn1j.runtime.Asn1Integer(impeb);
	}

	public void init()
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	public void decode(
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _buf,
		boolean explicit, int tlvLength)
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		int len;
		len = explicit ? matchTag(
			_buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : tlvLength;

		// Resetting means an absent element reads back as null rather than as a stale value.
		init();

		com.objsys.asn1j.runtime.Asn1BerDecodeContext _context = new
			com.objsys.asn1j.runtime.Asn1BerDecodeContext(_buf, len);
		com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();

		if (_context.matchElemTag(
			(short) 128,
			(short) 32, 0, lenHolder, true))
		{
			requireExplicitPolicy = new com.objsys.asn1j.runtime.Asn1Integer();
			requireExplicitPolicy.decode(_buf, true, lenHolder.value);
			// Zero is allowed and only negative values are rejected. The check runs after the
			// decoded integer has already been stored in the field.
			if (requireExplicitPolicy.value < 0)
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException(
					labels[1], requireExplicitPolicy.value);
		}

		if (_context.matchElemTag(
			(short) 128,
			(short) 32, 1, lenHolder, true))
		{
			inhibitPolicyMapping = new com.objsys.asn1j.runtime.Asn1Integer();
			inhibitPolicyMapping.decode(_buf, true, lenHolder.value);
			if (inhibitPolicyMapping.value < 0)
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException(
					labels[0], inhibitPolicyMapping.value);
		}

		// A leftover [0] or [1], as in [1] followed by [0], means elements were repeated or out of
		// order, and it throws Asn1SeqOrderException. Any other leftover tag passes.
		if (!_context.expired())
		{
			com.objsys.asn1j.runtime.Asn1Tag peeked;
			peeked = _buf.peekTag();
			if (peeked.equals(
				(short) 128,
				(short) 32, 1) ||
				peeked.equals(
					(short) 128,
					(short) 32, 0))
				throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
		}
	}

	public int encode(
		com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _buf,
		boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int _enclen = 0;

		if (inhibitPolicyMapping != null)
		{
			// The range check is repeated here because the fields are public and both value
			// constructors accept negative numbers.
			if (inhibitPolicyMapping.value < 0)
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException(
					labels[2], inhibitPolicyMapping.value);
			int enclen = inhibitPolicyMapping.encode(_buf, true);
			enclen += _buf.encodeTagAndLength(
				(short) 128,
				(short) 32, 1, enclen);
			_enclen += enclen;
		}
		if (requireExplicitPolicy != null)
		{
			if (requireExplicitPolicy.value < 0)
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException(
					labels[3], requireExplicitPolicy.value);
			int enclen = requireExplicitPolicy.encode(_buf, true);
			enclen += _buf.encodeTagAndLength(
				(short) 128,
				(short) 32, 0, enclen);
			_enclen += enclen;
		}

		// The SEQUENCE header goes last, since it needs the total length of both tagged elements.
		if (explicit)
			_enclen += _buf.encodeTagAndLength(
				com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enclen);
		return _enclen;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[4]);

		// Null fields are skipped, and a blank line closes the block.
		if (requireExplicitPolicy != null)
		requireExplicitPolicy.print(_out, labels[6], _level + 1);

		if (inhibitPolicyMapping != null)
		inhibitPolicyMapping.print(_out, labels[5], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	private final static String[] labels;
	static
	{
		labels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")
		};
		setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-masked with a repeating five-value mask.
	private static String decodeLabel(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Position i takes the mask for i % 5, so index 5 reuses the mask of index 0. XOR with the
		// same mask undoes itself.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 106;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
