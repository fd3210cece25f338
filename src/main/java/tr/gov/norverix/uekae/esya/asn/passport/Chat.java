/*
 * Reads and writes a BER value under an application-class constructed tag 76. Its contents are a
 * required OBJECT IDENTIFIER followed by required octets carried under application-class primitive
 * tag 19. decode consumes the two elements in that order from an Asn1BerDecodeContext bounded by
 * the length. encode writes them in reverse into the encode buffer and then prefixes the outer
 * tag. decode, encode and print all use the labels table built once by the static initializer, and
 * decode and encode both read the shared flag PassportCVCertificateBody.bypassChecks.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Chat extends Asn1Type {

	private static final long serialVersionUID = 55;

	/**
	 * Class bits 0x40 select the application class and form bits 0x20 select constructed, so
	 * together with 76 this is the outer tag that decode matches and encode writes when explicit
	 * is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)0x40, (short)0x20, 76);

	public Asn1ObjectIdentifier oid;
	public Asn1OctetString      value;
	
	/**
	 * Holds seven entries filled by the static initializer. decode and encode use indices 0 to 3
	 * as element names in missing-element exceptions, and print uses indices 4 to 6.
	 */
	private static final String[] labels;
	
	
	// Decodes the XOR-masked label strings one after another.
	static {
		String[] fields = new String[7];
		int i = 0;
		String obfuscated = "";
		// State -1 is the entry pass, whose default branch stores index 0. States 0 to 4 store
		// indices 1 to 5, and state 5 stores index 6, publishes the array and leaves the loop.
		int state = -1;
		while (true) {
			int nextState = state;
			char[] chars = obfuscated.toCharArray();
			int len = chars.length;
			int xor = 0;
			boolean cond = true;
			int j = len;
			while (true) {
				if (!cond) {
					char[] text = chars;
					int key = xor;
					do {
						char c = text[key];
						char decodedChar;
						switch (xor % 5) {
							case 0:
								decodedChar = 95;
								break;
							case 1:
								decodedChar = 63;
								break;
							case 2:
								decodedChar = 19;
								break;
							case 3:
								decodedChar = 64;
								break;
							default:
								decodedChar = 4;
						}
						text[key] = (char) (c ^ decodedChar);
						xor++;
						key = j;
					} while (j == 0);
					cond = true;
				}
				if (len <= xor) break;
				cond = false;
			}
			String deobfuscated = new String(chars).intern();
			switch (nextState) {
				case 0:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 1;
					i = 2;
					continue;
				case 1:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 2;
					i = 3;
					continue;
				case 2:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 3;
					i = 4;
					continue;
				case 3:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 4;
					i = 5;
					continue;
				case 4:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 5;
					i = 6;
					continue;
				case 5:
					fields[i] = deobfuscated;
					// labels is final, so it is assigned exactly once, in the last state, after
					// all seven slots are set.
					labels = fields;
					setKey(KeyHolder.KEY);
					break;
				default:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 0;
					i = 1;
					continue;
			}
			break;
		}
	}

	/**
	 * Leaves both elements null. decode or direct assignment must fill them before encode, which
	 * throws Asn1MissingRequiredException when either is null.
	 */
	public Chat() {
		init();
	}

	public Chat(Asn1ObjectIdentifier oid, Asn1OctetString value) {
		this.oid = oid;
		this.value = value;
	}

	/**
	 * Wraps the arc array and the byte array in new runtime objects.
	 */
	public Chat(int[] oid, byte[] value) {
		this.oid = new Asn1ObjectIdentifier(oid);
		this.value = new Asn1OctetString(value);
	}

	public void init() {
		oid = null;
		value = null;
	}

	/**
	 * With _explicit true the outer tag is matched first and its length replaces _len. A length of
	 * -9999 marks indefinite length, which is closed by the end-of-contents match at the end.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
		Asn1BerDecodeContext _c;
		Asn1Tag _t;
		boolean bypassChecks = PassportCVCertificateBody.bypassChecks;

		if (_explicit) {
			_len = matchTag(_b, TAG);
		}

		// init clears fields left from an earlier decode, so a failed decode leaves only the
		// elements read before the failure.
		init();
		_c = new Asn1BerDecodeContext(_b, _len);

		IntHolder l = new IntHolder();

		// The OID tag (universal, primitive, 6) is only checked here, and oid.decode is given true
		// so that it reads the tag itself.
		if(_c.matchElemTag((short)0, (short)0, 0x06, l, false)) {
			oid = new Asn1ObjectIdentifier();
			oid.decode(_b, true, l.value);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(_b, labels[2]);
		}
		else
			throw new Asn1MissingRequiredException(_b, labels[2]);

		// The value tag is matched with implicit true, so its tag and length are consumed here and
		// value.decode gets false with the length in l.value.
		if(_c.matchElemTag((short)64, (short)0, 0x13, l, true)) {
			int _i = _b.getByteCount();
			value = new Asn1OctetString();
			value.decode(_b, false, l.value);
			// Compares the bytes consumed against the declared length. A declared length of 3 with
			// 3 bytes read passes, and any other count throws, except under indefinite length
			// -9999.
			int _rem = (_b.getByteCount() - _i);
			if (_rem != l.value && l.value != -9999)
				throw new Asn1InvalidLengthException();
			if (bypassChecks)
				throw new Asn1MissingRequiredException(_b, labels[3]);
		}
		else
			throw new Asn1MissingRequiredException(_b, labels[3]);

		// Content left in the context that repeats either element's tag raises
		// Asn1SeqOrderException, while any other trailing tag is ignored.
		if (!_c.expired()) {
			_t = _b.peekTag();

			if (_t.equals((short)0, (short)0, 0x06) ||
			    _t.equals((short)64, (short)0, 0x13))
				throw new Asn1SeqOrderException();
		}

		if(_explicit) {
			if (_len == -9999)
				matchTag(_b, Asn1Tag.EOC);
		}
	}

	/**
	 * value is written before oid so that oid comes first in the output, since each encode call
	 * places its bytes ahead of what is already in the buffer. The return value is the content
	 * length plus, when explicit is true, the outer tag and length.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean bypassChecks = PassportCVCertificateBody.bypassChecks;
		int _len = 0;

		if (value != null) {
			int _tmp = value.encode(_b, false);
			// value is encoded without its own tag, and the implicit tag with length _tmp is
			// written in front of it. For example, 5 content bytes give _tmp 5, and _len grows by
			// 5 plus the header bytes.
			_len += _tmp + _b.encodeTagAndLength((short)64, (short)0, 0x13, _tmp);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(labels[1]);
		}
		else
			throw new Asn1MissingRequiredException(labels[1]);

		if (oid != null) {
			_len += oid.encode(_b, true);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(labels[0]);
		}
		else
			throw new Asn1MissingRequiredException(labels[0]);

		if(explicit)
			_len += _b.encodeTagAndLength(TAG, _len);

		return _len;
	}

	/**
	 * Writes the variable name with a label, then each non-null element one level deeper, then an
	 * indented empty line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[5]);
		if (oid != null)
			oid.print(_out, labels[6], _level+1);

		if (value != null)
			value.print(_out, labels[4], _level+1);

		indent(_out, _level);
		_out.println("");
	}
}
