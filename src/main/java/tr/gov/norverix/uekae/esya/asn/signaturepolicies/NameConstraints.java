/*
 * Holds two optional GeneralSubtrees values and converts them to and from a BER SEQUENCE, with
 * permittedSubtrees under context tag [0] and excludedSubtrees under [1]. decode resets both
 * fields, then takes each tagged element if it is present, in that order. For each element it
 * checks the bytes the child consumed against its declared length. encode writes the fields
 * last-first and adds each tag header after its content. print walks the fields that are present,
 * using a label table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

public class NameConstraints extends com.objsys.asn1j.runtime.Asn1Type
{
	private static final long serialVersionUID = 55L;

	public GeneralSubtrees permittedSubtrees;
	public GeneralSubtrees excludedSubtrees;

	public NameConstraints()
	{
		init();
	}

	public NameConstraints(
		GeneralSubtrees permittedSubtrees_,
		GeneralSubtrees excludedSubtrees_)
	{
		permittedSubtrees = permittedSubtrees_;
		excludedSubtrees = excludedSubtrees_;
	}

	public void init()
	{
		permittedSubtrees = null;
		excludedSubtrees = null;
	}

	public void decode(
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _buf,
		boolean explicit, int tlvLength)
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		int len;
		len = explicit ? matchTag(
			_buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : tlvLength;

		// Clearing first means an element missing from this input leaves its field null instead of
		// keeping a value from an earlier decode.
		init();

		com.objsys.asn1j.runtime.Asn1BerDecodeContext _context = new
			com.objsys.asn1j.runtime.Asn1BerDecodeContext(_buf, len);
		com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();

		if (_context.matchElemTag(
			(short) 128,
			(short) 32, 0, lenHolder, true))
		{
			// Byte count before the child decode; the difference afterwards is what the child
			// actually consumed. For example, a declared length of 10 with 8 bytes consumed throws
			// Asn1InvalidLengthException, unless the length holder reads -9999.
			int holdLen = _buf.getByteCount();
			permittedSubtrees = new GeneralSubtrees();
			permittedSubtrees.decode(_buf, true, lenHolder.value);
			if ((_buf.getByteCount() - holdLen != lenHolder.value) &&
				(lenHolder.value != -9999))
				throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
		}

		if (_context.matchElemTag(
			(short) 128,
			(short) 32, 1, lenHolder, true))
		{
			int holdLen = _buf.getByteCount();
			excludedSubtrees = new GeneralSubtrees();
			excludedSubtrees.decode(_buf, true, lenHolder.value);
			if ((_buf.getByteCount() - holdLen != lenHolder.value) &&
				 (lenHolder.value != -9999))
				throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
		}

		// Catches out-of-order or repeated elements. For input [1] then [0], the [0] probe fails,
		// [1] is decoded, and the leftover [0] is seen here and raises Asn1SeqOrderException.
		// Other leftover tags are not rejected.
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

		// Fields go in reverse of their decode order. Each content length is summed before its own
		// header is written, because the header needs that length.
		if (excludedSubtrees != null)
		{
			int enclen = excludedSubtrees.encode(_buf, true);
			enclen += _buf.encodeTagAndLength(
				(short) 128,
				(short) 32, 1, enclen);
			_enclen += enclen;
		}
		if (permittedSubtrees != null)
		{
			int enclen = permittedSubtrees.encode(_buf, true);
			enclen += _buf.encodeTagAndLength(
				(short) 128,
				(short) 32, 0, enclen);
			_enclen += enclen;
		}

		// With explicit false the caller supplies the outer tag, so only the content length is
		// returned.
		if (explicit)
			_enclen += _buf.encodeTagAndLength(
				com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enclen);
		return _enclen;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[1]);

		// Null fields are skipped, and a blank line closes the block.
		if (permittedSubtrees != null)
		permittedSubtrees.print(_out, labels[0], _level + 1);

		if (excludedSubtrees != null)
		excludedSubtrees.print(_out, labels[2], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	private final static String[] labels;
	static
	{
		labels = new String[] {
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
		// Each char is XORed with the mask chosen by i % 5. For example, index 6 reuses the mask
		// of index 1.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 96;
				break;
			default:
				mask = 20;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
