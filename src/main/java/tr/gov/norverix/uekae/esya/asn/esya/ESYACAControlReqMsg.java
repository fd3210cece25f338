/*
 * Models an ASN.1 SEQUENCE with a required enumerated islemtipi and an optional ESYAParametreleri
 * params, and converts it to and from BER. decode reads the two components in order, rejects a
 * missing or locked islemtipi, and rejects a known tag that appears after the expected position.
 * encode writes the components from last to first and adds the SEQUENCE header only when explicit
 * is set. print writes an indented tree of the components that are present.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYACAControlReqMsg
extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

	public ESYACAControlReqMsg() {
		init();
	}

	/**
	 * Unlike the no-argument constructor, these constructors skip init() and rely on the field
	 * initializers, which already leave params null when it is not given.
	 */
	public ESYACAControlReqMsg(
			ESYACAControlReqMsg_islemtipi islemtipi_,
			ESYAParametreleri params_) {
		islemtipi = islemtipi_;
		params = params_;
	}

	public ESYACAControlReqMsg(
			ESYACAControlReqMsg_islemtipi islemtipi_) {
		islemtipi = islemtipi_;
	}

	public void init() {
		islemtipi = null;
		params = null;
	}

	public  ESYACAControlReqMsg_islemtipi islemtipi = null;
	public  ESYAParametreleri params;

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + labels[4]); 
		try {
			if (islemtipi != null) {
				islemtipi.print (_out, labels[2], _level + 1); 
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e)
		{
			throw e;
		}

		try {
			if (params != null) {
				params.print (_out, labels[3], _level + 1); 
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e)
		{
			throw e;
		}

		indent (_out, _level);
		_out.println ("");
	}


	/**
	 * With explicit true, the SEQUENCE tag is matched and its length read. Otherwise the caller's
	 * __tlvByteCount is taken as the content length.
	 */
	public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, 
			boolean __explicit, int __tlvByteCount) 
	throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		int __length = __explicit ? 
				matchTag (__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) :
					__tlvByteCount;
				// Clears both fields so that values from an earlier decode cannot survive into
				// this one.
				init();
				com.objsys.asn1j.runtime.Asn1BerDecodeContext __context = 
					new com.objsys.asn1j.runtime.Asn1BerDecodeContext (__b, __length);
				com.objsys.asn1j.runtime.IntHolder __lengthHolder = 
					new com.objsys.asn1j.runtime.IntHolder();

				// Tag class 0, primitive form, number 10 is universal ENUMERATED. The false
				// argument makes this match optional, so the required check follows it.
				if (__context.matchElemTag ((short)0, (short)0, 10, __lengthHolder, false)) {
					int __enumValue = __b.decodeEnumValue (ESYACAControlReqMsg_islemtipi.TAG, true, __lengthHolder.value);
					islemtipi = ESYACAControlReqMsg_islemtipi.valueOf (__enumValue);
				}
				// Fails when islemtipi was absent, and also whenever _esyaValues.locked is set,
				// even if islemtipi decoded.
				if (islemtipi == null || _esyaValues.locked) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, labels[1]);
				}

				// Tag number 16 in constructed form (32) is SEQUENCE, which is read here as the
				// optional params.
				if (__context.matchElemTag ((short)0, (short)32, 16, __lengthHolder, false)) {
					params = new ESYAParametreleri ();
					params.decode (__b, true, __lengthHolder.value);
				}

				// If bytes remain and the next tag is one of this sequence's own element tags, the
				// components arrived out of order, so the decode fails.
				if (!__context.expired()) {
					com.objsys.asn1j.runtime.Asn1Tag __tag = __b.peekTag();
					if (__tag.equals ((short)0, (short)0, 10) || 
							__tag.equals ((short)0, (short)32, 16)) {
						throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
					}
				}
	}

	/**
	 * The BER encode buffer fills from the end. Encoding params before islemtipi therefore places
	 * islemtipi first in the output, matching the order decode expects.
	 */
	public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __buffer, boolean explicit)
	throws com.objsys.asn1j.runtime.Asn1Exception {
		int __octetCount = 0;

		if (params != null) {
			__octetCount += params.encode (__buffer, true);
		}

		if (islemtipi == null) {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
		}
		__octetCount += islemtipi.encode (__buffer, true);
		// Checked after islemtipi has been encoded, so when locked is set, bytes may already be in
		// the buffer when this throws.
		if (_esyaValues.locked) {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
		}

		if (explicit) {
			// The header length covers only the content octets counted above, and its own size is
			// then added to the returned total.
			__octetCount += __buffer.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, __octetCount);
		}
		return __octetCount;
	}

	private static final String[] labels = {unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};

	static {
		setKey(RuntimeKey.key);
	}

	// Strings are stored XOR-masked with a five-value repeating key
	private static String unmask(String masked) {
		// Uses the same position-cycled XOR scheme as the enumerations in this package, with this
		// class's own keys. The result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 121;
					break;
				case 1 :
					key = 85;
					break;
				case 2 :
					key = 114;
					break;
				case 3 :
					key = 100;
					break;
				default :
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
