/*
 * Encodes and decodes a BER SEQUENCE of three components: a GeneralNames issuer, an INTEGER serial
 * and an optional BIT STRING issuerUID. decode resets the fields, reads the components in declared
 * order inside a length-bounded context and then checks leftover elements. encode writes the same
 * components in reverse order, last first, and adds the SEQUENCE tag only after the content length
 * is known. The static skipChecks is read by both encode and decode here and in ObjectDigestInfo,
 * and stringTable supplies every label used in exceptions and print.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required; matched on decode as a constructed universal SEQUENCE (class 0, form 32, number
	 * 16), and encode throws Asn1MissingRequiredException while it is null.
	 */
	public GeneralNames issuer;
	public Asn1BigInteger serial;
	/**
	 * Optional universal BIT STRING (tag 3); it stays null when absent on decode and is skipped on
	 * encode when null.
	 */
	public Asn1BitString issuerUID;

	/**
	 * Default constructor
	 */
	public IssuerSerial(){
		super();
		init();
	}

	/**
	 * Initializing constructor
	 */
	public IssuerSerial(
		GeneralNames issuer_,
		Asn1BigInteger serial_,
		Asn1BitString issuerUID_){
		super();
		issuer = issuer_;
		serial = serial_;
		issuerUID = issuerUID_;
	}

	/**
	 * Initializing constructor
	 */
	public IssuerSerial(
		GeneralNames issuer_,
		Asn1BigInteger serial_){
		// issuerUID keeps its field default of null, so encode omits it.
		super();
		issuer = issuer_;
		serial = serial_;
	}

	/**
	 * Initialize all the fields of this object.
	 */
	public void init(){
		issuer = null;
		serial = null;
		issuerUID = null;
	}

	/**
	 * Decodes this object from the specified ASN.1 BER decode buffer.
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __lenImplicit) 
		throws Asn1Exception, IOException {
		// Read once into a local, so every check in this call sees the same value.
		int _skipChecks = IssuerSerial.skipChecks;

		// When not explicit, the caller has already consumed the SEQUENCE tag and passes the
		// content length; when explicit, matchTag reads the tag and returns that length.
		int __len = __lenImplicit;
		if (__explicit) {
			try {
				__len = matchTag(__b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex_) {
				throw _ex_;
			}
		}

		// Clears earlier values so that an optional field absent from this input is left null
		// instead of keeping a value from a previous decode on the same object.
		init();


		// Decode data members
		Asn1BerDecodeContext __b2 = new Asn1BerDecodeContext(__b, __len);
		// Reused for every field; each successful matchElemTag stores the matched element's length
		// here for the following decode call.
		IntHolder __lenHolder = new IntHolder();

		// field: issuer
		try {
			if (__b2.matchElemTag( (short)0, (short)32, 16, __lenHolder, false)) {
				issuer = new GeneralNames();
				issuer.decode(__b, true, __lenHolder.value);
				// a nonzero skipChecks makes the field count as missing
				if (_skipChecks != 0) {
					throw new Asn1MissingRequiredException
					(__b, stringTable[1]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(__b, stringTable[1]);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// field: serial
		try {
			if (__b2.matchElemTag( (short)0, (short)0, 2, __lenHolder, false)) {
				serial = new Asn1BigInteger();
				serial.decode(__b, true, __lenHolder.value);
				if (_skipChecks != 0) {
					throw new Asn1MissingRequiredException
					(__b, stringTable[0]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(__b, stringTable[0]);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// optional field: issuerUID
		try {
			// If the next element is not a BIT STRING, issuerUID stays null and decoding goes
			// straight to the trailing check.
			if (__b2.matchElemTag( (short)0, (short)0, 3, __lenHolder, false)) {
				issuerUID = new Asn1BitString();
				issuerUID.decode(__b, true, __lenHolder.value);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// Make sure nothing else is in the sequence.
		if (!__b2.expired()) {
			Asn1Tag __tmpTag = __b.peekTag();
			try {
				if (__tmpTag.equals ((short)0, (short)32, 16) ||
					__tmpTag.equals ((short)0, (short)0, 2) ||
					__tmpTag.equals ((short)0, (short)0, 3)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) 
		throws Asn1Exception {
		// Each encode call returns the number of bytes it wrote, and __totalLen sums them to give
		// the content length of the sequence.
		int __totalLen = 0;
		int _skipChecks = IssuerSerial.skipChecks;

		// Encode data members
		Asn1Exception _ex = null;

		// optional field: issuerUID
		if (issuerUID != null) {
			__totalLen += issuerUID.encode(__b, true);
		}

		// field: serial
		if (serial != null) {
			__totalLen += serial.encode(__b, true);
		} else {
			Asn1MissingRequiredException m = new Asn1MissingRequiredException
			 (stringTable[2]);
			_ex = m;
			throw _ex;
		}
		// a nonzero skipChecks makes the field count as missing
		if (_skipChecks != 0) {
			throw new Asn1MissingRequiredException(stringTable[2]);
		}

		// field: issuer
		if (issuer != null) {
			__totalLen += issuer.encode(__b, true);
		} else {
			Asn1MissingRequiredException m = new Asn1MissingRequiredException
			 (stringTable[3]);
			_ex = m;
			throw _ex;
		}
		if (_skipChecks != 0) {
			throw new Asn1MissingRequiredException(stringTable[3]);
		}
		// Optionally encode length
		if (__explicit) {
			// Example: 20 bytes of content take a one-byte SEQUENCE tag and a one-byte short-form
			// length, so the method returns 22.
			return __totalLen + __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totalLen);
		} else {
			return __totalLen;
		}
	}

	/**
	 * Prints this object to the specified output stream.
	 */
	public void print(PrintStream _ps, String _tag, int _level) {

		try {
			indent(_ps, _level);
			// Prints the header line and then each non-null field one level deeper, in decode
			// order, using labels from stringTable[4], [6] and [5].
			_ps.println(_tag + stringTable[7]);
			if (issuer != null) {
				issuer.print(_ps, stringTable[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (serial != null) {
				serial.print(_ps, stringTable[6], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (issuerUID != null) {
				issuerUID.print(_ps, stringTable[5], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(_ps, _level);
		_ps.println("");
	}

	public static int skipChecks;
	public static int branchFlag;
	public static int flowFlag;

	/**
	 * Indices 0 and 1 label missing-field errors from decode, 2 and 3 those from encode, 4 to 6
	 * the printed fields and 7 the header.
	 */
	private static final String[] stringTable;
	static {
		String[] table = new String[8];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		stringTable = table;
		setKey(RuntimeKey.KEY);
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] strData = encoded.toCharArray();
		for (int k = 0; k < strData.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 69;
			}
			strData[k] = (char) (strData[k] ^ key);
		}
		return new String(strData).intern();
	}
}
