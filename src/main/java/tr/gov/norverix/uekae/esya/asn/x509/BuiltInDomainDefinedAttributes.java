/*
 * Encodes and decodes, in BER form, a SEQUENCE OF one to four BuiltInDomainDefinedAttribute
 * entries held in an array. Decoding collects entries until the content length is used up and
 * checks the count only at the end. Encoding checks the count first, then writes the entries from
 * last to first and wraps them in a SEQUENCE header. Each entry does its own tag and size checks.
 * The messages array, filled by the static block, provides the error text.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class BuiltInDomainDefinedAttributes extends Asn1Type
{

	/**
	 * Encode and decode accept only 1 to 4 entries; it stays null until it is set or decoded.
	 */
	public BuiltInDomainDefinedAttribute[] elements;

	public BuiltInDomainDefinedAttributes() {
		elements = null;
	}

	/**
	 * The slots start null and must all be filled before encode or print.
	 */
	public BuiltInDomainDefinedAttributes(int n) {
		elements = new BuiltInDomainDefinedAttribute[n];
	}

	public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] elements) {
		this.elements = elements;
	}

	/**
	 * Gives the element count, not the encoded byte length; elements must be non-null.
	 */
	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof BuiltInDomainDefinedAttributes)) return false;
		BuiltInDomainDefinedAttributes obj_k = (BuiltInDomainDefinedAttributes) obj;
		// Two null arrays are equal; after that, lengths must match and then each slot must match,
		// a null slot matching only null.
		if (elements == null && obj_k.elements != null)
			return false;
		if (elements != null && obj_k.elements == null)
			return false;
		if (elements == null && obj_k.elements == null)
			return true;
		if (elements.length != obj_k.elements.length)
			return false;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null){
				if (obj_k.elements[i] != null)
					return false;
			} else if (obj_k.elements[i] == null) {
				return false;
			} else if (!elements[i].equals(obj_k.elements[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int _result = 1;

		// Null slots are skipped, so one entry hashing to 7 gives 31*1+7 = 38, whether or not a
		// null slot sits beside it.
		if (elements != null)
			for (int i = 0; i < elements.length; i++)
				if (elements[i] != null)
					_result = 31 * _result + elements[i].hashCode();
		return _result;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int __length) throws Asn1Exception, IOException {
		// With explicit set, the outer SEQUENCE tag is read here; otherwise the given length
		// bounds the content.
		int __len = explicit ? matchTag(__b, Asn1Tag.SEQUENCE) : __length;
		LinkedList __l = new LinkedList();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __len);
		while (!__c.expired()) {
			BuiltInDomainDefinedAttribute __v = new BuiltInDomainDefinedAttribute();
			// Each entry reads its own SEQUENCE tag and length, so the 0 passed here is never
			// used.
			__v.decode(__b, true, 0);
			__l.add(__v);
		}

		elements = new BuiltInDomainDefinedAttribute[__l.size()];
		__l.toArray(elements);

		// The count is checked only after every entry decodes, so five entries are read in full
		// before the error; empty content gives zero and throws.
		if ((elements.length < 1))
			throw new Asn1ConsVioException(messages[0], elements.length);
		if ((elements.length > 4))
			throw new Asn1ConsVioException(messages[0], elements.length);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int __totlen = 0;
		// The count is checked before anything is written, so a count outside 1 to 4 leaves the
		// buffer untouched.
		if ((elements.length < 1))
			throw new Asn1ConsVioException(messages[1], elements.length);
		if ((elements.length > 4))
			throw new Asn1ConsVioException(messages[1], elements.length);
		// Going from last to first keeps the output in array order, because the buffer fills from
		// the back.
		for (int i = elements.length - 1; i >= 0; i--)
			__totlen += elements[i].encode(__b, true);
		if (explicit) {
			__totlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totlen);
		}
		return __totlen;
	}

	@Override
	public void print(PrintStream _ps, String var_name, int __i) {
		// Each entry is printed at the same indent under the name plus its index, for example x0
		// and then x1.
		if (elements != null)
			for (int i = 0; i < elements.length; i++) {
				String new_name = var_name + "" + i + "";
				elements[i].print(_ps, new_name, __i);
			}
	}

    private static final long serialVersionUID = 55;
	private static final String[] messages;

    // Decodes the obfuscated message strings, then registers the runtime key
    static
    {
		// Index 0 holds the decode error text and index 1 the encode error text.
		String[] encoded = { "", "" };
		messages = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++)
			messages[k] = decode(encoded[k]);
		setKey(SigningKeys.key);
	}

	// XORs each character with a repeating five-value mask
	private static String decode(String s) {
		// The argument is left unchanged, and the interned result is shared among equal strings.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int shifted_char;
			switch (i % 5) {
				case 0:
					shifted_char = 69;
					break;
				case 1:
					shifted_char = 6;
					break;
				case 2:
					shifted_char = 73;
					break;
				case 3:
					shifted_char = 113;
					break;
				default:
					shifted_char = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ shifted_char);
			i++;
		}
		return new String(chars).intern();
	}

}
