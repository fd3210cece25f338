/*
 * Defines a two-valued BER ASN.1 ENUMERATED with values 0 and 1. Instances are created lazily by
 * the accessor methods. valueOf maps an int to the matching accessor and rejects other values.
 * Decoder turns decoded BER integers into instances through valueOf, and encode rejects unknown
 * values before the superclass writes them. toString and print render the value through a masked
 * label table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYACAControlRepMsg_initializationStatus extends com.objsys.asn1j.runtime.Asn1Enumerated {

	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;
	/**
	 * Both instances stay null until the matching accessor first runs. After that, the accessor
	 * returns the cached object.
	 */
	protected static ESYACAControlRepMsg_initializationStatus _notinitialized = null; 
	protected static ESYACAControlRepMsg_initializationStatus _initialized = null; 

	protected ESYACAControlRepMsg_initializationStatus (int value_) {
		super (value_);
	}

	public static ESYACAControlRepMsg_initializationStatus notinitialized() {
		if (_notinitialized == null) {
			_notinitialized = new ESYACAControlRepMsg_initializationStatus(_NOTINITIALIZED);
		}
		return _notinitialized;
	}
	
	public static ESYACAControlRepMsg_initializationStatus initialized() {
		if (_initialized == null) {
			_initialized = new ESYACAControlRepMsg_initializationStatus(_INITIALIZED);
		}
		return _initialized;
	}
	
	/**
	 * For example, 0 returns notinitialized() and 1 returns initialized(). Any other value throws
	 * Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_initializationStatus valueOf(int value_) 
	throws com.objsys.asn1j.runtime.Asn1InvalidEnumException {
		switch (value_) {
			case _NOTINITIALIZED :
				return notinitialized(); 
			case _INITIALIZED :
				return initialized(); 
			default :
				throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value_);
		}
	}

	public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder {

		public com.objsys.asn1j.runtime.Asn1Type decode 
		(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __buf, 
				boolean __explicit, int __tlvByteCount) 
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
			// Decoding goes through valueOf, so only 0 or 1 produce an instance.
			return valueOf(__buf.decodeEnumValue(__explicit, __tlvByteCount));
		}
	}

	public static final Decoder DECODER = new Decoder ();

	public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __buffer, boolean explicit)
	throws com.objsys.asn1j.runtime.Asn1Exception {
		// Only 0 and 1 reach super.encode. Any other value throws before any output is written.
		switch (value) {
			case _NOTINITIALIZED :
				break; 
				case _INITIALIZED :
					break; 
					default :
						throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value);
		}
		return super.encode (__buffer, explicit);
	}

	/**
	 * Unmasked once at class load. Indexes 0 to 2 serve toString, and index 3 is the separator
	 * used by print.
	 */
	private static final String[] labels = {unmask(""), unmask(""), unmask(""), unmask("")};

	// Strings are stored XOR-masked with a five-value repeating key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// Uses the same position-cycled XOR as the other enumerations in this package, but with
		// this class's own five key values.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 81;
					break;
				case 1 :
					key = 32;
					break;
				case 2 :
					key = 72;
					break;
				case 3 :
					key = 93;
					break;
				default :
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String toString() {
		// INITIALIZED reads index 0, NOTINITIALIZED index 1, and any other value index 2.
		switch (value) {
			case _NOTINITIALIZED :
				return labels[1]; 
			case _INITIALIZED :
				return labels[0]; 
			default :
				return labels[2];
		}
	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + labels[3] + toString());
	}


}
