/*
 * Encodes and decodes a BER SEQUENCE describing a digest: a required ENUMERATED
 * digestedObjectType, an optional object identifier otherObjectTypeID, a required
 * AlgorithmIdentifier and a required BIT STRING objectDigest. decode clears all fields, matches
 * the four elements in declared order within the sequence length, and then reports a
 * sequence-order error if any leftover element carries one of the four field tags. encode writes
 * the components in reverse order and adds the SEQUENCE header only when asked to be explicit. The
 * skipChecks flag comes from the static field on IssuerSerial, so one value governs both classes,
 * and all labels come from this class's own stringTable.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ObjectDigestInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required; matched as a universal ENUMERATED (tag 10) and converted with valueOf, and any
	 * Asn1Exception thrown by valueOf propagates out of decode.
	 */
	public ObjectDigestInfo_digestedObjectType digestedObjectType = null;
	/**
	 * Optional universal OBJECT IDENTIFIER (tag 6); it stays null when absent.
	 */
	public Asn1ObjectIdentifier otherObjectTypeID;
	public AlgorithmIdentifier digestAlgorithm;
	public Asn1BitString objectDigest;

	/**
	 * Default constructor
	 */
	public ObjectDigestInfo(){
		super();
		init();
	}

	/**
	 * Initializing constructor
	 */
	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType_,
		Asn1ObjectIdentifier otherObjectTypeID_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_){
		super();
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = otherObjectTypeID_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Initializing constructor
	 */
	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_){
		// otherObjectTypeID keeps its default of null, so encode leaves it out.
		super();
		digestedObjectType = digestedObjectType_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Initializing constructor
	 */
	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType_,
		int[] otherObjectTypeID_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_){
		super();
		digestedObjectType = digestedObjectType_;
		// Wraps the raw arc array in a new Asn1ObjectIdentifier; the other constructors store the
		// objects they are given.
		otherObjectTypeID = new Asn1ObjectIdentifier (otherObjectTypeID_);
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Initialize all the fields of this object.
	 */
	public void init(){
		digestedObjectType = null;
		otherObjectTypeID = null;
		digestAlgorithm = null;
		objectDigest = null;
	}

	/**
	 * Decodes this object from the specified ASN.1 BER decode buffer.
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __lenImplicit) 
		throws Asn1Exception, IOException {
		// The flag is shared with IssuerSerial because it is read from that class's static field.
		int _skipChecks = IssuerSerial.skipChecks;

		int __len = __lenImplicit;
		if (__explicit) {
			try {
				__len = matchTag(__b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex_) {
				throw _ex_;
			}
		}

		// Resets all four fields so that an omitted otherObjectTypeID cannot keep a value from an
		// earlier decode.
		init();


		// Decode data members
		Asn1BerDecodeContext __b2 = new Asn1BerDecodeContext(__b, __len);
		IntHolder __lenHolder = new IntHolder();

		// field: digestedObjectType
		try {
			if (__b2.matchElemTag( (short)0, (short)0, 10, __lenHolder, false)) {
				// Reads the integer content of the element whose tag was just matched, using the
				// stored length; valueOf then maps that integer to the enum object.
				int __enumVal = __b.decodeEnumValue(ObjectDigestInfo_digestedObjectType.TAG, true, __lenHolder.value);
				try {
					digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(__enumVal);
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
				// a nonzero skipChecks makes the field count as missing
				if (_skipChecks != 0) {
					throw new Asn1MissingRequiredException
					(__b, stringTable[4]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(__b, stringTable[4]);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// optional field: otherObjectTypeID
		try {
			// When the next element is not an OID, the field stays null and the same element is
			// offered to the digestAlgorithm match below.
			if (__b2.matchElemTag( (short)0, (short)0, 6, __lenHolder, false)) {
				otherObjectTypeID = new Asn1ObjectIdentifier();
				otherObjectTypeID.decode(__b, true, __lenHolder.value);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// field: digestAlgorithm
		try {
			// Reached with either the element after the OID or, when the OID was absent, the
			// element after the enumeration; anything other than a constructed SEQUENCE raises
			// Asn1MissingRequiredException with the stringTable[3] label.
			if (__b2.matchElemTag( (short)0, (short)32, 16, __lenHolder, false)) {
				digestAlgorithm = new AlgorithmIdentifier();
				digestAlgorithm.decode(__b, true, __lenHolder.value);
				if (_skipChecks != 0) {
					throw new Asn1MissingRequiredException
					(__b, stringTable[3]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(__b, stringTable[3]);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// field: objectDigest
		try {
			if (__b2.matchElemTag( (short)0, (short)0, 3, __lenHolder, false)) {
				objectDigest = new Asn1BitString();
				objectDigest.decode(__b, true, __lenHolder.value);
				if (_skipChecks != 0) {
					throw new Asn1MissingRequiredException
					(__b, stringTable[5]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(__b, stringTable[5]);
			}
		} catch (Asn1Exception _ex_) {
			throw _ex_;
		}

		// Make sure nothing else is in the sequence.
		if (!__b2.expired()) {
			Asn1Tag __tmpTag = __b.peekTag();
			try {
				if (__tmpTag.equals ((short)0, (short)0, 10) ||
					__tmpTag.equals ((short)0, (short)0, 6) ||
					__tmpTag.equals ((short)0, (short)32, 16) ||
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
		int __totalLen = 0;
		// The same shared static flag decode uses.
		int _skipChecks = IssuerSerial.skipChecks;

		// Encode data members
		Asn1Exception _ex = null;

		// field: objectDigest
		if (objectDigest != null) {
			// Fields are written in reverse declared order, and the first null required field
			// found in that order is the one reported; for example, if both objectDigest and
			// digestAlgorithm are null, the error uses the stringTable[1] label.
			__totalLen += objectDigest.encode(__b, true);
		} else {
			Asn1MissingRequiredException m = new Asn1MissingRequiredException
			 (stringTable[1]);
			_ex = m;
			throw _ex;
		}
		// a nonzero skipChecks makes the field count as missing
		if (_skipChecks != 0) {
			throw new Asn1MissingRequiredException(stringTable[1]);
		}

		// field: digestAlgorithm
		if (digestAlgorithm != null) {
			__totalLen += digestAlgorithm.encode(__b, true);
		} else {
			Asn1MissingRequiredException m = new Asn1MissingRequiredException
			 (stringTable[2]);
			_ex = m;
			throw _ex;
		}
		if (_skipChecks != 0) {
			throw new Asn1MissingRequiredException(stringTable[2]);
		}

		// optional field: otherObjectTypeID
		if (otherObjectTypeID != null) {
			// Written only when set; a null value adds no bytes.
			__totalLen += otherObjectTypeID.encode(__b, true);
		}

		// field: digestedObjectType
		if (digestedObjectType != null) {
			// Emits the ENUMERATED element with its tag because explicit is true.
			__totalLen += digestedObjectType.encode(__b, true);
		} else {
			Asn1MissingRequiredException m = new Asn1MissingRequiredException
			 (stringTable[0]);
			_ex = m;
			throw _ex;
		}
		if (_skipChecks != 0) {
			throw new Asn1MissingRequiredException(stringTable[0]);
		}
		// Optionally encode length
		if (__explicit) {
			// Example: 40 content bytes need a one-byte tag and a one-byte short-form length, so
			// the method returns 42.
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
			// Prints the header line, then the non-null fields one level deeper in declared order,
			// and ends with an indented blank line.
			_ps.println(_tag + stringTable[6]);
			if (digestedObjectType != null) {
				digestedObjectType.print(_ps, stringTable[7], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (otherObjectTypeID != null) {
				otherObjectTypeID.print(_ps, stringTable[8], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (digestAlgorithm != null) {
				digestAlgorithm.print(_ps, stringTable[10], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (objectDigest != null) {
				objectDigest.print(_ps, stringTable[9], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(_ps, _level);
		_ps.println("");
	}

	/**
	 * Eleven labels: indices 0 to 2 for encode errors, 3 to 5 for decode errors, 6 for the print
	 * header and 7 to 10 for printed fields.
	 */
	private static final String[] stringTable;
	static {
		String[] table = new String[11];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		table[8] = decode("");
		table[9] = decode("");
		table[10] = decode("");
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
				key = 55;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 84;
			}
			strData[k] = (char) (strData[k] ^ key);
		}
		return new String(strData).intern();
	}
}
