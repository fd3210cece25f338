/*
 * Models a BER-encoded ASN.1 ENUMERATED with three legal values, 0, 1 and 2, each held as one
 * shared instance. valueOf maps an int to that instance and rejects anything else. The Decoder
 * reads the raw enum value from the buffer and passes it through valueOf, and encode checks the
 * value again before the inherited encoder writes it. toString and print take their text from
 * valueNames, which unmask fills once when the class is initialised.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Enumeration type.
 * 
 */
public class ObjectDigestInfo_digestedObjectType extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;

	static {
		// Static initialisers run in textual order, so this call happens before the three shared
		// instances below are constructed.
		setKey(LicenseKey.KEY);
	}

	public static final int _PUBLICKEY = 0;
	public static final int _PUBLICKEYCERT = 1;
	public static final int _OTHEROBJECTTYPES = 2;
	/**
	 * valueOf and the accessors hand out these instances rather than new objects, so every decoded
	 * value is one of these three.
	 */
	protected static final ObjectDigestInfo_digestedObjectType _publicKey = new ObjectDigestInfo_digestedObjectType(_PUBLICKEY);
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert = new ObjectDigestInfo_digestedObjectType(_PUBLICKEYCERT);
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes = new ObjectDigestInfo_digestedObjectType(_OTHEROBJECTTYPES);

	protected ObjectDigestInfo_digestedObjectType(int value_) { super(value_); }

	public static ObjectDigestInfo_digestedObjectType publicKey() { return _publicKey; }

	public static ObjectDigestInfo_digestedObjectType publicKeyCert() { return _publicKeyCert; }

	public static ObjectDigestInfo_digestedObjectType otherObjectTypes() { return _otherObjectTypes; }

	/**
	 * Inverse of the numeric constants: valueOf(1) yields publicKeyCert(), and any int outside 0
	 * to 2, such as 3 or -1, throws Asn1InvalidEnumException.
	 */
	public static ObjectDigestInfo_digestedObjectType valueOf(int _value) throws Asn1InvalidEnumException {
		switch (_value) {
		case _PUBLICKEY: return publicKey(); 
		case _PUBLICKEYCERT: return publicKeyCert(); 
		case _OTHEROBJECTTYPES: return otherObjectTypes(); 
		default:
			throw new Asn1InvalidEnumException(_value);
		}
	}
	
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception {
		// A value outside the three constants is rejected before super.encode runs, so this method
		// writes nothing to the buffer for it.
		switch (value) {
		case _PUBLICKEY: break;
		case _PUBLICKEYCERT: break;
		case _OTHEROBJECTTYPES: break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(_buf, explicit);
	}

	/**
	 * The decoder holds no state, so one shared instance serves every caller.
	 */
	public static final Decoder DECODER = new ObjectDigestInfo_digestedObjectType.Decoder();

	public static class Decoder implements Asn1BerDecoder {

		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int expTag)
		throws Asn1Exception, java.io.IOException {
			// The raw integer from decodeEnumValue is mapped through valueOf, so an unknown number
			// fails here rather than producing an instance.
			return ObjectDigestInfo_digestedObjectType.valueOf(_buf.decodeEnumValue(explicit, expTag));
		}

	} // DECODER

	/**
	 * Converts the enumerated to its equivalent String value.
	 */
	public String toString() {
		// Each name sits one slot above its value, leaving slot 0 for values outside the range:
		// value 2 reads valueNames[3].
		switch (value) {
		case _PUBLICKEY: return valueNames[_PUBLICKEY+1];
		case _PUBLICKEYCERT: return valueNames[_PUBLICKEYCERT+1];
		case _OTHEROBJECTTYPES: return valueNames[_OTHEROBJECTTYPES+1];
		default:
			return valueNames[0];
		}

	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out,_level);
		// Indents to _level, then prints the variable name, valueNames[4] and the value text on
		// one line.
		_out.println(_varName + valueNames[4] + toString());
	}

	/**
	 * Built once at class initialisation; entry order matters because toString and print pick
	 * entries by position.
	 */
	private static final String [] valueNames = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	/**
	 * Restores a string constant stored in XOR-masked form.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// Each character is XORed with a key picked by its position modulo 5, so the keys repeat
		// every five characters: position 7 uses key 69 and position 10 uses 12. Running the loop
		// twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 12; break;
			case 1: key = 94; break;
			case 2: key = 69; break;
			case 3: key = 107; break;
			default: key = 72; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}


}
