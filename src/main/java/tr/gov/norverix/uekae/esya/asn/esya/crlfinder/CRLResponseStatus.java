/*
 * Models the ASN.1 ENUMERATED status of a CRL response with four values, 0 to 3. The static block
 * creates one shared instance per value. valueOf and the Decoder map each decoded integer to one
 * of these instances. encode rejects any other value before it delegates to Asn1Enumerated.
 * toString and print take their text from the serialNames table. CRLResponse reads the public
 * static skipCheck during both decoding and encoding.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class CRLResponseStatus extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;

	public static final int _SUCCESSFUL = 0;
	public static final int _NORESULT = 1;
	public static final int _MALFORMEDREQUEST = 2;
	public static final int _INTERNALERROR = 3;

	/**
	 * These are shared instances, so two decodes of the same value return the same object; they
	 * are assigned in the static block.
	 */
	protected static final CRLResponseStatus _successful;
	protected static final CRLResponseStatus _noResult;
	protected static final CRLResponseStatus _malformedRequest;
	protected static final CRLResponseStatus _internalError;

	/**
	 * The constructor does not check its range, so encode repeats the check for instances created
	 * through a subclass.
	 */
	protected CRLResponseStatus(int val) {
		super(val);
	}

	public static CRLResponseStatus successful(){
		return _successful;
	}

	public static CRLResponseStatus noResult(){
		return _noResult;
	}

	public static CRLResponseStatus malformedRequest(){
		return _malformedRequest;
	}

	public static CRLResponseStatus internalError(){
		return _internalError;
	}

	/**
	 * Example: valueOf(2) returns the malformedRequest instance, and valueOf(4) throws.
	 */
	public static CRLResponseStatus valueOf(int val) throws Asn1InvalidEnumException {
		switch (val){
		case 0: return successful();
		case 1: return noResult();
		case 2: return malformedRequest();
		case 3: return internalError();
		default: throw new Asn1InvalidEnumException(val);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		// Rejecting the value here stops an out-of-range instance from producing valid-looking
		// BER.
		switch(value){
		case _SUCCESSFUL:
		case _NORESULT:
		case _MALFORMEDREQUEST:
		case _INTERNALERROR: break;
		default: throw new Asn1InvalidEnumException(value);
		}
		return super.encode(buf, explicit);
	}

	@Override
	public int getValue(){
		return value;
	}

	@Override
	public String toString(){
		// The mapping is not in numeric order: value 0 maps to index 3, 1 to 5, 2 to 1, 3 to 4,
		// and any other value to 2; print uses index 0 as the separator.
		switch(value){
		case _SUCCESSFUL: return serialNames[3];
		case _NORESULT: return serialNames[5];
		case _MALFORMEDREQUEST: return serialNames[1];
		case _INTERNALERROR: return serialNames[4];
		default: return serialNames[2];
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + serialNames[0] + toString());
	}

	public static class Decoder implements Asn1BerDecoder {
		@Override
		public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int explicitLen)
				throws Asn1Exception, java.io.IOException {
			// Reads the value with the default ENUMERATED tag handling and returns the shared
			// instance.
			return CRLResponseStatus.valueOf(buf.decodeEnumValue(explicit, explicitLen));
		}
	}

	public static final Decoder DECODER;

	// When non-zero, CRLResponse treats its status field as missing.
	public static int skipCheck;
	public static int flowFlag;


	private static final String[] serialNames;

	static {
		String[] names = new String[6];
		names[0] = unmask("");
		names[1] = unmask("");
		names[2] = unmask("");
		names[3] = unmask("");
		names[4] = unmask("");
		names[5] = unmask("");
		serialNames = names;
		setKey(LicenseKey.KEY);
		// The instances are built after the label table and setKey, so any instance created here
		// can already use those labels.
		_successful = new CRLResponseStatus(0);
		_noResult = new CRLResponseStatus(1);
		_malformedRequest = new CRLResponseStatus(2);
		_internalError = new CRLResponseStatus(3);
		DECODER = new Decoder();
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 58; break;
			case 1: mask = 56; break;
			case 2: mask = 33; break;
			case 3: mask = 66; break;
			default: mask = 73; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
