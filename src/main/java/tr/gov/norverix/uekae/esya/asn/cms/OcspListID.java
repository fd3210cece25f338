/*
 * Decodes, encodes and prints a BER SEQUENCE that holds one required field, a
 * _SeqOfOcspResponsesID list. decode reads the outer SEQUENCE header only when explicit is set,
 * then finds the inner sequence tag and passes the rest to the field's own decode. encode writes
 * the field first and then puts the SEQUENCE header in front of it. Both directions return
 * normally only while the shared static CMSVersion.controlFlag is zero. Their error and print
 * labels come from the messages table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OcspListID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required field: decode replaces it, init resets it to null, and encode throws a
	 * missing-required error while it is null.
	 */
	public _SeqOfOcspResponsesID ocspResponses;

	private static final String[] messages;

	public OcspListID() {
		init();
	}

	public OcspListID(
			_SeqOfOcspResponsesID ocspResponses_) {
		ocspResponses = ocspResponses_;
	}

	public void init() {
		ocspResponses = null;
	}

	public void decode(
			Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int explicitTagLen) throws Asn1Exception, IOException {
		// When explicit is false, the caller has already read the SEQUENCE header, so
		// explicitTagLen is the content length that bounds the fields.
		int implicitTagLen = explicitTagLen;
		if (explicit) {
			try {
				implicitTagLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		init();
		// Tracks where the SEQUENCE content ends, so that matchElemTag and expired stop at that
		// boundary.
		Asn1BerDecodeContext lenStack =
			new Asn1BerDecodeContext(buffer, implicitTagLen);

		IntHolder tagLenHolder = new IntHolder();
		required:
		{
			try {
				// Tag (0, 32, 16) is universal, constructed, number 16, which is a nested
				// SEQUENCE; any other tag leads to the missing-required throw that names
				// messages[0].
				if (lenStack.matchElemTag((short) 0, (short) 32, 16, tagLenHolder, false))
				{
					ocspResponses = new _SeqOfOcspResponsesID();
					ocspResponses.decode(buffer, true, tagLenHolder.value);
					if (CMSVersion.controlFlag == 0) break required;
				}
				throw new Asn1MissingRequiredException(buffer, messages[0]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// A second SEQUENCE still inside the content is rejected as out of order, because this
		// type holds only one element.
		if (lenStack.expired() == false) {
			Asn1Tag tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 32, 16))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		int implicitLen = 0, explicitLen = 0;
		if (ocspResponses != null) {
			// Because explicit is true, the returned count includes the field's own tag and length
			// bytes.
			implicitLen += ocspResponses.encode(buffer, true);
			if (CMSVersion.controlFlag != 0) {
				throw new Asn1MissingRequiredException(messages[1]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(messages[1]);
			} catch (Asn1Exception _ex) {

				throw _ex;
			}
		}
		if (explicit) {
			explicitLen = implicitLen;
			// Puts the outer header in front of the content: for example, a 40-byte field plus a
			// one-byte tag and a one-byte length gives 42.
			explicitLen +=
				buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLen);
		} else {
			explicitLen = implicitLen;
		}
		return explicitLen;
	}

	public void print(
			PrintStream _out,
			String varName,
			int _level) {
		indent(_out, _level);
		// messages[3] labels this value, and messages[2] labels the nested field one level deeper.
		_out.println(varName + messages[3]);
		if (ocspResponses != null)
			ocspResponses.print(_out, messages[2],
					_level + 1);
		indent(_out, _level);
		_out.println("");
	}

	// Unmask the XOR-encoded names used in messages and printing.
	static {
		String[] temp = { "", "", "", "" };
		for (int index = 0; index < temp.length; index++) {
			char[] chars = temp[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 10;
					break;
				default:
					mask = 114;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			temp[index] = new String(chars).intern();
		}
		messages = temp;
		setKey(CertKeys.KEY);
	}
}
