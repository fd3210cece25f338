/*
 * Holds an ASN.1 algorithm identifier, an object identifier plus optional open-type parameters,
 * and converts it to and from BER. decode reads the identifier first, then takes any content left
 * in the sequence as the parameters. encode writes the two in reverse order, parameters first and
 * identifier second, and only then prepends the SEQUENCE header sized from the bytes already
 * written. The static strictMode is shared by every instance and is also read by
 * AdministrationDomainName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
* AlgorithmIdentifier ::= SEQUENCE {
* 	algorithm       OBJECT IDENTIFIER,
* 	parameters      ANY OPTIONAL
* }
*/

public class AlgorithmIdentifier extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required when encoding: encode throws Asn1MissingRequiredException while it is null.
	 */
	public Asn1ObjectIdentifier algorithm;
	/**
	 * Null means absent; encode then writes no parameters.
	 */
	public Asn1OpenType parameters;
	// When set, encoding and decoding fail after the value has been handled.
	public static boolean strictMode = false;
	public static boolean branchFlag;
	public static boolean controlFlag;
	public static boolean flag;
	public static boolean flowFlag;
	public static boolean flowGuard;
	public static boolean guardFlag;

	public AlgorithmIdentifier() {
		init();
	}

	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_,
		Asn1OpenType parameters_) {

		algorithm = algorithm_;
		parameters = parameters_;

	}

	/**
	 * Leaves parameters null, so encoding writes only the identifier.
	 */
	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_) {

		algorithm = algorithm_;

	}

	public AlgorithmIdentifier(int[] algorithm_,
		Asn1OpenType parameters_) {

		algorithm = new Asn1ObjectIdentifier(algorithm_);
		parameters = parameters_;

	}

	/**
	 * Wraps the given arc values in a new Asn1ObjectIdentifier.
	 */
	public AlgorithmIdentifier(int[] algorithm_) {

		algorithm = new Asn1ObjectIdentifier(algorithm_);

	}

	/**
	* Initializes all member variables to 'null'.
	*/
	public void init() {
		// decode calls this before reading, so a reused object does not keep parameters from an
		// earlier decode when the new input has none.
		algorithm = null;
		parameters = null;
	}

	@Override
	public boolean equals(Object obj) {
		try {
		if (this == obj) return true;
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
		if (!(obj instanceof AlgorithmIdentifier)) return false;
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		AlgorithmIdentifier src = (AlgorithmIdentifier)obj;
		try {
		if (algorithm != null) {
		if (!algorithm.equals(src.algorithm)) return false;
		} else {
		if (src.algorithm != null) return false;
		}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
		if (parameters != null) {
		if (!parameters.equals(src.parameters)) return false;
		} else {
		if (src.parameters != null) return false;
		}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Starts at 1 and folds in each present field with factor 31. A null field adds nothing:
		// an algorithm hashing to 5 with no parameters gives 31*1+5 = 36.
		int t=1;
		if (algorithm != null) {
			t=31*t+algorithm.hashCode();
		}
		
		if (parameters != null) {
			t=31*t+parameters.hashCode();
		}
		
		return t;
	}

	/**
	* Decodes and checks an ASN.1 sequence from a BER-encoded byte buffer.
	*
	* @param buffer		BER-encoded data.
	* @param explicit	Is tagging explicit?
	*/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int content_length;

		try {
			if(explicit) {
				// With explicit tagging the SEQUENCE tag is consumed here and its content length
				// returned. Otherwise the caller has already read the tag and passes the length
				// in.
				content_length = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			else {
				content_length = implicitLength;
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}

		init();

		// Bounds element matching to content_length, so expired() reports when the sequence
		// content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, content_length);
		IntHolder lenHolder = new IntHolder();

		boolean boolValue;

		try {
		boolValue =
		context.matchElemTag((short)0, (short)0, 6, lenHolder, false);
		if(boolValue) {
			algorithm = new Asn1ObjectIdentifier();
			algorithm.decode(buffer, true, lenHolder.value);
			if(strictMode) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
		}
		else {
			// The identifier is the first and mandatory element, so any other leading tag is an
			// error.
			throw new Asn1MissingRequiredException(buffer, labels[0]);
		}

		}
		catch (Asn1Exception e) {
			throw(e);
		}


		try {
		if (!context.expired())
		{
			// Whatever element remains is captured as an open type without checking its tag.
			parameters = new Asn1OpenType();
			parameters.decode(buffer, true, 0);
		}

		} catch (Asn1Exception e) {
			throw e;
		}
		if (!context.expired()) {
			// A second OBJECT IDENTIFIER after the parameters raises Asn1SeqOrderException.
			// Leftover content with any other tag is not rejected here.
			Asn1Tag tag = buffer.peekTag();
			try {
			if (tag.equals((short)0, (short)0, 6))
			{
				throw new Asn1SeqOrderException();
			}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	* Encodes and checks an ASN.1 sequence into a BER-encoded byte buffer.
	* Returns the number of bytes actually encoded.
	*
	* @param buffer		BER-encoded data buffer to be populated.
	* @param explicit	Is tagging explicit?
	*/
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		int bytesEncoded = 0;

		// Parameters go in before the identifier because the encoded bytes must read
		// identifier-then-parameters.
		if(parameters != null) {
			bytesEncoded += parameters.encode(buffer, true);
		}


		if(algorithm != null) {
			bytesEncoded += algorithm.encode(buffer, true);
			if(strictMode) {
				throw new Asn1MissingRequiredException(labels[4]);
			}
		}
		else {
			try {
				throw new Asn1MissingRequiredException(labels[4]);
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}

		try {
		if(explicit) {
			// The length given is the combined size of both elements. The header bytes are then
			// added to the returned count.
			bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		} catch (Asn1Exception e) {
			throw(e);
		}
		return bytesEncoded;
	}


	//
	// Generate string representation of this type.
	//
	private static final String[] labels;

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints a header line, then each present field one level deeper, then an indented
			// blank line.
			_out.println(_varName + labels[2]);
			if(algorithm != null) {
				algorithm.print(_out, labels[3], _level+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
		if(parameters != null) {
		parameters.print(_out, labels[1], _level+1);
		}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	static {
		// Built once at class load. Indexes 0 and 4 feed the missing-identifier errors, 1 and 3
		// the printed field names, and 2 the header suffix.
		String[] tmp = new String[5];

		tmp[0] = unscramble("");
		tmp[1] = unscramble("");
		tmp[2] = unscramble("");
		tmp[3] = unscramble("");
		tmp[4] = unscramble("");
		labels = tmp;
		setKey(RuntimeKey.KEY);
	}

	// XORs each character with a five-value key cycling over the character index
	private static String unscramble(String localStr) {
		// Each character is XORed with a key picked by its index mod 5. For example, index 7 gives
		// 7 % 5 = 2 and key 30. The result is interned.
		char[] xorChars = localStr.toCharArray();
		for (int i = 0; i < xorChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 24;
				break;
			}
			xorChars[i] = (char)(xorChars[i] ^ key);
		}
		return new String(xorChars).intern();
	}

}
