/*
 * Defines a BER-encodable ASN.1 ENUMERATED with three legal values: 0, 1 and 2. Each value has one
 * shared instance, and valueOf maps an int to that instance. Decoder reads the integer from a BER
 * buffer and passes it through valueOf. encode checks the value before the superclass writes it,
 * and toString and print render the value through the labels table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYACAControlRepMsg_donuskodu extends com.objsys.asn1j.runtime.Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	public static final int _SUCCESS = 0;
	public static final int _FAILURE = 1;
	public static final int _NEEDMOREINFO = 2;

	static {
		// Static initializers run in textual order, so setKey receives RuntimeKey.key before the
		// shared instances below are constructed.
		setKey(RuntimeKey.key);
	}

	/**
	 * success(), failure() and needmoreinfo() return these preallocated objects, so every lookup
	 * of a value yields the same instance.
	 */
	protected static final ESYACAControlRepMsg_donuskodu _success =
		new ESYACAControlRepMsg_donuskodu(_SUCCESS); 
	protected static final ESYACAControlRepMsg_donuskodu _failure =
		new ESYACAControlRepMsg_donuskodu(_FAILURE); 
	protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo =
		new ESYACAControlRepMsg_donuskodu(_NEEDMOREINFO); 

	protected ESYACAControlRepMsg_donuskodu (int value_) {
		super (value_);
	}

	public static ESYACAControlRepMsg_donuskodu success() {
		return _success;
	}
	
	public static ESYACAControlRepMsg_donuskodu failure() {
		return _failure;
	}
	
	public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
		return _needmoreinfo;
	}
	
	/**
	 * Maps a raw value to its shared instance. For example, 2 returns needmoreinfo(), while 3 or
	 * -1 throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_donuskodu valueOf(int value_) 
	throws com.objsys.asn1j.runtime.Asn1InvalidEnumException {
		switch (value_) {
			case _SUCCESS :
				return success(); 
			case _FAILURE :
				return failure(); 
			case _NEEDMOREINFO :
				return needmoreinfo(); 
			default :
				throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value_);
		}
	}

	public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder {

		public com.objsys.asn1j.runtime.Asn1Type decode 
		(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __buf, 
				boolean __explicit, int __tlvByteCount) 
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
			// The decoded integer goes through valueOf, so an out-of-range value on the wire fails
			// here instead of producing a new instance.
			return valueOf(__buf.decodeEnumValue(__explicit, __tlvByteCount));
		}
	}

	public static final Decoder DECODER = new Decoder ();

	public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __buffer, boolean explicit)
	throws com.objsys.asn1j.runtime.Asn1Exception {
		// A value outside 0..2 throws before the superclass writes any bytes to the buffer.
		switch (value) {
			case _SUCCESS :
				break; 
				case _FAILURE :
					break; 
					case _NEEDMOREINFO :
						break; 
						default :
							throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		return super.encode (__buffer, explicit);
	}

	/**
	 * Unmasked once at class load. toString reads indexes 0 to 3, and print reads index 4 as the
	 * separator between the name and the value.
	 */
	private static final String[] labels = {unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};

	// Strings are stored XOR-masked with a five-value repeating key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// The key cycles with the character position. For example, position 7 uses the key for 7 %
		// 5 = 2, which is 2. XOR with the same key restores the original character.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 34;
					break;
				case 1 :
					key = 107;
					break;
				case 2 :
					key = 2;
					break;
				case 3 :
					key = 31;
					break;
				default :
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String toString() {
		// Labels are not stored in value order. SUCCESS reads index 2, FAILURE index 0,
		// NEEDMOREINFO index 3, and any other value index 1.
		switch (value) {
			case _SUCCESS :
				return labels[2]; 
			case _FAILURE :
				return labels[0]; 
			case _NEEDMOREINFO :
				return labels[3]; 
			default :
				return labels[1];
		}
	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {
		// Indents to the given nesting level, then prints the variable name, the separator label
		// and toString on one line.
		indent (_out, _level);
		_out.println (_varName + labels[4] + toString());
	}
}
