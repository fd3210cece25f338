/*
 * Holds an RSA public key as two ASN.1 big integers and converts it to and from BER as a SEQUENCE
 * of modulus followed by publicExponent. decode optionally reads the SEQUENCE header, clears both
 * fields, then reads the two INTEGER elements in order within that length. encode writes them in
 * reverse order because the encode buffer is filled from the end, then puts the SEQUENCE header in
 * front when explicit is true. print writes an indented tree using labels from the static
 * elementNames table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * RSAPublicKey
 *
 *
 *          RSAPublicKey ::=  SEQUENCE {
 *              modulus  INTEGER, -- n
 *              publicExponent  INTEGER  -- e
 *          }
 *
 */

public class RSAPublicKey extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Both fields are required by encode, which throws Asn1MissingRequiredException if either is
	 * null.
	 */
	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;

	public RSAPublicKey()
	{
		init();
	}

	/**
	 * Stores the given references as they are, with no null check.
	 */
	public RSAPublicKey(Asn1BigInteger modulus, Asn1BigInteger publicExponent)
	{
		this.modulus = modulus;
		this.publicExponent = publicExponent;
	}

	/**
	 * Run at the start of decode, so a reused instance never keeps values from an earlier decode.
	 */
	public void init()
	{
		modulus = null;
		publicExponent = null;
	}

	/**
	 *
	 * Decode RSAPublicKey
	 *
	 * Syntax:
	 *
	 *     RSAPublicKey ::=  SEQUENCE {
	 *         modulus  INTEGER, -- n
	 *         publicExponent  INTEGER  -- e
	 *     }
	 *
	*/

	@Override
	public void
	decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen) throws Asn1Exception, java.io.IOException
	{
		boolean bypassChecks = PrivateKeyInfo.bypassChecks;
		int tlvByteCount;

		try {
			// With explicit true the SEQUENCE tag and length are read here and that length bounds
			// the content; otherwise the caller has already read the tag and passes the content
			// length as implicitLen.
			if (explicit) {
				tlvByteCount = matchTag(__b, Asn1Tag.SEQUENCE);
			} else {
				tlvByteCount = implicitLen;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		init();
		// The context tracks how much SEQUENCE content remains, so matchElemTag and expired stop
		// at its end.
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, tlvByteCount);
		IntHolder lenHolder = new IntHolder();

		try {
			// decode modulus
			// Universal tag 2, primitive
			if (__c.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false)) {
				modulus = new Asn1BigInteger();
				// Because the tag was only matched, the element decodes with explicit true and
				// reads its own tag and length.
				modulus.decode(__b, true, lenHolder.value);
				if (bypassChecks) {
					throw new Asn1MissingRequiredException(__b, elementNames[4]);
				}
			} else throw new Asn1MissingRequiredException(__b, elementNames[4]);

			// decode publicExponent
			// Universal tag 2, primitive
			if (__c.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false)) {
				publicExponent = new Asn1BigInteger();
				publicExponent.decode(__b, true, lenHolder.value);
				if (bypassChecks) {
					throw new Asn1MissingRequiredException(__b, elementNames[3]);
				}
			} else throw new Asn1MissingRequiredException(__b, elementNames[3]);

			// Content left after both integers is checked: another INTEGER raises a sequence-order
			// error, and any other trailing element is left unread.
			if (!__c.expired()) 	{
				Asn1Tag next = __b.peekTag();

				try {
					if (next.equals((short)0x00, (short)0x00, 2)) // modulus
						 throw new Asn1SeqOrderException();
				} catch (Asn1Exception e1){throw e1;}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 *
	 * ASN1 encoder for RSAPublicKey type.
	 *
	 * Syntax:
	 *
	 *     RSAPublicKey ::=  SEQUENCE {
	 *         modulus  INTEGER, -- n
	 *         publicExponent  INTEGER  -- e
	 *     }
	 *
	*/

	@Override
	public int
	encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception
	{
		boolean bypassChecks = PrivateKeyInfo.bypassChecks;

		int __valueLen = 0;

		try {
			// publicExponent is written first so that, with the buffer growing backwards, the
			// final bytes read modulus then publicExponent.
			if (publicExponent != null) { // publicExponent is required

				int __componentLen;

				__componentLen = publicExponent.encode(__b, true);
				__valueLen += __componentLen;
			} else {
				throw new Asn1MissingRequiredException( elementNames[6]);
			}

			if (bypassChecks) {
				throw new Asn1MissingRequiredException( elementNames[6]);
			}

			if (modulus != null) { // modulus is required

				int __componentLen;

				__componentLen = modulus.encode(__b, true);
				__valueLen += __componentLen;
			} else {
				throw new Asn1MissingRequiredException( elementNames[5]);
			}

			if (bypassChecks) {
				throw new Asn1MissingRequiredException( elementNames[5]);
			}

			// Before this point __valueLen counts content bytes only. Example: a 3-byte exponent
			// INTEGER and a 258-byte modulus INTEGER give 261 content bytes, and the long-form
			// header 30 82 01 05 brings the return value to 265.
			if (explicit) {
				// Encode tag and length
				__valueLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __valueLen);
			}

		} catch (Asn1Exception e) {
			throw e;
		}

		return(__valueLen);
	}

	/** Prints RSAPublicKey */

	@Override
	public void print(java.io.PrintStream _ps, String varName, int level)
	{
		try {
			indent(_ps, level);
			// The outer label is appended to varName; each component that is set prints one level
			// deeper, and null components are skipped.
			_ps.println(varName + elementNames[2]);

			if (modulus != null) {// modulus
				modulus.print(_ps, elementNames[0], level + 1);
			}

			try {
				if (publicExponent != null) {// publicExponent
					publicExponent.print(_ps, elementNames[1], level + 1);
				}
			} catch (Asn1MissingRequiredException e) {throw e;}
		} catch (Asn1MissingRequiredException e) {throw e;}
		indent(_ps, level);
		_ps.println("");
	}

	/**
	 * Filled once by the static initializer below. Indexes 0 to 2 are print labels, 3 and 4 name
	 * elements in decode errors, and 5 and 6 name elements in encode errors.
	 */
	private static final String[] elementNames;
	static {
		// The loop runs seven times, with e from 0 to 6. Each pass XORs every character of s with
		// a key that repeats every five positions, interns the result and stores it at pieces[e].
		String[] pieces = new String[7];
		int i = 0, j = 0, e = -1;
		String s = "";
		while (true) {
			e++;
			char[] _c = s.toCharArray();
			int _k = _c.length;
			j = 0;
			if (_k > 0) {
				while (true) {
					int _key;
					switch (j % 5) {
					case 0:
						_key = 121;
						break;
					case 1:
						_key = 69;
						break;
					case 2:
						_key = 51;
						break;
					case 3:
						_key = 89;
						break;
					default:
						_key = 24;
						break;
					}
					_c[j] = (char) (_c[j] ^ _key);
					j++;
					if (j >= _k) break;
				}
			}
			String _s = new String(_c).intern();
			switch (e) {
			case 0:
				pieces[i] = _s;
				i = 1;
				s = "";
				break;
			case 1:
				pieces[i] = _s;
				i = 2;
				s = "";
				break;
			case 2:
				pieces[i] = _s;
				i = 3;
				s = "";
				break;
			case 3:
				pieces[i] = _s;
				i = 4;
				s = "";
				break;
			case 4:
				pieces[i] = _s;
				i = 5;
				s = "";
				break;
			case 5:
				pieces[i] = _s;
				i = 6;
				s = "";
				break;
			default:
				pieces[i] = _s;
				break;
			}
			if (e >= 6) break;
		}
		elementNames = pieces;
		setKey(SigningKeys.KeyMaterial);
	}
}
