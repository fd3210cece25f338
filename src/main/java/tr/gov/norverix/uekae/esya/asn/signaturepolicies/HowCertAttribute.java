/*
 * Models an ASN.1 ENUMERATED with three allowed values, 0, 1 and 2, each backed by one shared
 * instance that the static initializer creates. valueOf and the nested Decoder turn a raw integer
 * into that shared instance. encode checks the value before handing off to the base BER encoder,
 * so out-of-range numbers fail in both directions. toString and print render the value through a
 * label table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

public class HowCertAttribute extends com.objsys.asn1j.runtime.Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public static final int _CLAIMEDATTRIBUTE = 0;
	public static final int _CERTIFIEDATTRIBTES = 1;
	public static final int _EITHER = 2;

	protected HowCertAttribute(int value_)
	{
		super(value_);
	}

	public static HowCertAttribute claimedAttribute()
	{
		return _claimedAttribute;
	}

	protected static final HowCertAttribute _claimedAttribute;

	public static HowCertAttribute certifiedAttribtes()
	{
		return _certifiedAttribtes;
	}

	protected static final HowCertAttribute _certifiedAttribtes;

	public static HowCertAttribute either()
	{
		return _either;
	}

	protected static final HowCertAttribute _either;

	/**
	 * Returns the shared instance rather than a new object, so decoded values can be compared by
	 * reference. Any other number, for example 3 or -1, throws Asn1InvalidEnumException.
	 */
	public static HowCertAttribute valueOf(int _value)
		throws com.objsys.asn1j.runtime.Asn1InvalidEnumException
	{
		switch (_value)
		{
		case _CLAIMEDATTRIBUTE:
			return claimedAttribute();
		case _CERTIFIEDATTRIBTES:
			return certifiedAttribtes();
		case _EITHER:
			return either();
		default:
			throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(_value);
		}
	}

	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _buf, boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception
	{
		// Stops a value outside 0..2 before any bytes reach the buffer.
		switch (value)
		{
		case _CLAIMEDATTRIBUTE:
		case _CERTIFIEDATTRIBTES:
		case _EITHER:
			break;
		default:
			throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		return super.encode(_buf, explicit);
	}

	public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder
	{
		public com.objsys.asn1j.runtime.Asn1Type decode(
			com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _buf,
			boolean explicit, int tlvLength)
			throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
		{
			// Reads the raw enum number and maps it through valueOf, so an unknown number fails
			// here with Asn1InvalidEnumException.
			return valueOf(_buf.decodeEnumValue(explicit, tlvLength));
		}
	}

	public static final Decoder DECODER;

	public String toString()
	{
		switch (value)
		{
		case _CLAIMEDATTRIBUTE:
			return labels[4];
		case _CERTIFIEDATTRIBTES:
			return labels[1];
		case _EITHER:
			return labels[2];
		default:
			return labels[3];
		}
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[0] + toString());
	}

	private final static String[] labels;
	static
	{
		labels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")
		};
		setKey(RuntimeKey.key);
		// These instances, and DECODER below, are assigned only in this block, after the label
		// table is built.
		_claimedAttribute = new HowCertAttribute(0);
		_certifiedAttribtes = new HowCertAttribute(1);
		_either = new HowCertAttribute(2);
		DECODER = new Decoder();
	}

	// Labels are stored XOR-masked with a repeating five-value mask.
	private static String decodeLabel(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// Position i picks the mask for i % 5, so a seven-character label uses the masks for
			// positions 0, 1, 2, 3, 4, 0, 1. XOR with the same mask twice restores the input.
			switch (i % 5)
			{
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 82;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// Interning returns the pooled String instance for equal text.
		return new String(chars).intern();
	}
}
