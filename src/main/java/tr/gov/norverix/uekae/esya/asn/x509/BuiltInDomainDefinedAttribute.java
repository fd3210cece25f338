/*
 * Encodes and decodes, in BER form, a SEQUENCE of two required PrintableStrings: a type of 1 to 8
 * characters and a value of 1 to 128 characters. Decoding reads type and then value, checking each
 * length as it goes. Encoding checks the same limits and writes value before type, then adds the
 * SEQUENCE header when asked. The messages array, filled once by the static block, supplies the
 * text for every error and print label, so those lookups rely on the class being initialised.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInDomainDefinedAttribute extends Asn1Type
{

	/**
	 * Required; decode and encode accept only lengths 1 to 8.
	 */
	public Asn1PrintableString type;
	/**
	 * Required; decode and encode accept only lengths 1 to 128.
	 */
	public  Asn1PrintableString value;

	/**
	 * Both fields stay null after init, so encode throws until both are set.
	 */
	public BuiltInDomainDefinedAttribute() {
		init();
	}

	public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value) {
		this.type = type;
		this.value = value;
	}

    public BuiltInDomainDefinedAttribute(String type, String value)
    {
        this.type = new Asn1PrintableString(type);
        this.value = new Asn1PrintableString(value);
    }

	public void init() {
		type = null;
		value = null;
	}

	/**
	 * A null field equals only a null field; a non-null one defers to Asn1PrintableString.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof BuiltInDomainDefinedAttribute)) return false;
		BuiltInDomainDefinedAttribute obj_k = (BuiltInDomainDefinedAttribute) obj;
		if (type == null){
			if (obj_k.type != null)
				return false;
		}else if (!type.equals(obj_k.type))
			return false;
		if (value == null){
			if (obj_k.value != null)
				return false;
		}else if (!value.equals(obj_k.value))
			return false;
		return true;
	}

	/**
	 * Null fields are skipped; for example, a type hashing to 5 with a null value gives 31*1+5 =
	 * 36.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		if (type != null)
			result = 31 * result + type.hashCode();
		if (value != null)
			result = 31 * result + value.hashCode();
		return result;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int __length) throws Asn1Exception, IOException {
		// With explicit set, the SEQUENCE tag is read here and its length used; otherwise the
		// caller's length is used as given, for when an outer type has already read the tag.
		int __len = explicit ? matchTag(__b, Asn1Tag.SEQUENCE) : __length;
		// Clearing first means a decode that throws partway leaves no field from an earlier
		// decode.
		init();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __len);
		IntHolder __lh = new IntHolder();
		// 0x13 is the universal PrintableString tag; the element length found is handed to the
		// element decode through __lh.
		if (__c.matchElemTag((short) 0, (short) 0x0, 0x13, __lh, false)) {
			type = new Asn1PrintableString( );
			type.decode(__b, true, __lh.value);

			// For example, a 9-character type passes the first check, fails the second and throws.
			if ((type.getLength() < 1))
				throw new Asn1ConsVioException(messages[0], type.getLength());
			if ((type.getLength() > 8))
				throw new Asn1ConsVioException(messages[0], type.getLength());
		} else {
			throw new Asn1MissingRequiredException(__b, messages[1]);
		}
		if (__c.matchElemTag((short) 0, (short) 0x0, 0x13, __lh, false)) {
			value = new Asn1PrintableString( );
			value.decode(__b, true, __lh.value);

			if ((value.getLength() < 1))
				throw new Asn1ConsVioException(messages[2], value.getLength());
			if ((value.getLength() > 128))
				throw new Asn1ConsVioException(messages[2], value.getLength());
		} else {
			throw new Asn1MissingRequiredException(__b, messages[3]);
		}
		// Content left over that starts with another PrintableString counts as an extra component
		// and raises an order error; any other tag is left unread.
		if (!__c.expired()) {
			Asn1Tag __t = __b.peekTag();
			if (__t.equals((short) 0, (short) 0, 19)){
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int __totlen = 0;
		// Value is written before type because the BER buffer fills from back to front, so type
		// still comes first in the output, matching the decode order.
		if (value == null) {
			throw new Asn1MissingRequiredException(messages[6]);
		}
		if ((value.getLength() < 1))
			throw new Asn1ConsVioException(messages[4], value.getLength());
		if ((value.getLength() > 128))
			throw new Asn1ConsVioException(messages[4], value.getLength());
		__totlen += value.encode(__b, true);
		if (type == null) {
			throw new Asn1MissingRequiredException(messages[7]);
		}
		if ((type.getLength() < 1))
			throw new Asn1ConsVioException(messages[5], type.getLength());
		if ((type.getLength() > 8))
			throw new Asn1ConsVioException(messages[5], type.getLength());
		__totlen += type.encode(__b, true);
		// The total already counts both components; with explicit set, the SEQUENCE header is
		// wrapped around them and added to the returned length.
		if (explicit) {
			__totlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totlen);
		}
		return __totlen;
	}

	@Override
	public void print(PrintStream _ps, String var_name, int __i) {
		// The children are printed one indent level deeper, and null fields are skipped.
		indent(_ps, __i);
		_ps.println(var_name + messages[9]);
		if (type != null)
			type.print(_ps, messages[8], __i+1);
		if (value != null)
			value.print(_ps, messages[10], __i+1);
		indent(_ps, __i);
		_ps.println("");
	}

    private static final long serialVersionUID = 55;
	private static final String[] messages;

    // Decodes the obfuscated message strings, then registers the runtime key
    static
    {
		// Entries are looked up by position, so their order has to match the indices used by
		// decode, encode and print.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++)
			messages[k] = decode(encoded[k]);
		setKey(SigningKeys.key);
	}

	// XORs each character with a repeating five-value mask
	private static String decode(String s) {
		// toCharArray gives a new array, so the argument is left unchanged; interning makes equal
		// results share one instance.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int shifted_char;
			// The mask value depends only on position; for example, index 7 takes the case 2
			// value.
			switch (i % 5) {
				case 0:
					shifted_char = 126;
					break;
				case 1:
					shifted_char = 2;
					break;
				case 2:
					shifted_char = 111;
					break;
				case 3:
					shifted_char = 81;
					break;
				default:
					shifted_char = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ shifted_char);
			i++;
		}
		return new String(chars).intern();
	}

}
