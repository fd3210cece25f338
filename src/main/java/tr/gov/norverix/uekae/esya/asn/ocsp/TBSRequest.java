/*
 * Encodes and decodes a BER SEQUENCE holding an optional context-tagged [0] version, an optional
 * [1] requestor name, a required universal SEQUENCE request list and optional [2] extensions.
 * decode resets the fields with init, then reads each element in that fixed order. encode writes
 * them in reverse order, each content before its tag and length, and adds the outer SEQUENCE
 * header last. print walks the non-null fields using labels built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TBSRequest extends Asn1Type {
	private static final long serialVersionUID = 0x37L;

	/**
	 * Set to 0 by init and by the list-only constructor; encode leaves out a version equal to 0.
	 */
	public Version version;
	public GeneralName requestorName;
	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null, and so does decode
	 * when no SEQUENCE element is found.
	 */
	public _SeqOfRequest requestList;
	/* OPTIONAL */
	public Extensions requestExtensions;

	public TBSRequest() {
		init();
	}

	/**
	 * Stores the references as given, nulls included; a null version is simply not encoded.
	 */
	public TBSRequest(Version version_, GeneralName requestorName_, _SeqOfRequest requestList_, Extensions requestExtensions_) {
		this.version = version_;
		this.requestorName = requestorName_;
		this.requestList = requestList_;
		this.requestExtensions = requestExtensions_;
	}

	/**
	 * Leaves requestorName and requestExtensions null, so only the list is encoded.
	 */
	public TBSRequest(_SeqOfRequest requestList_) {
		this.version = new Version(0L);
		this.requestList = requestList_;
	}

	public TBSRequest(long version_, GeneralName requestorName_, _SeqOfRequest requestList_, Extensions requestExtensions_) {
		this.version = new Version(version_);
		this.requestorName = requestorName_;
		this.requestList = requestList_;
		this.requestExtensions = requestExtensions_;
	}

	public void init() {
		this.version = new Version(0L);
		this.requestorName = null;
		this.requestList = null;
		this.requestExtensions = null;
	}

	/**
	 * With explicit true, the outer SEQUENCE tag is matched and its length is used; otherwise
	 * tlvByteCount is taken as the content length.
	 */
	public void decode(Asn1BerDecodeBuffer __buffer, boolean explicit, int tlvByteCount) throws Asn1Exception, IOException {
		int implicitLength;
		if(explicit) {
			implicitLength = super.matchTag(__buffer, Asn1Tag.SEQUENCE);
		}
		else implicitLength = tlvByteCount;
		// Resets the fields so that elements missing from this input fall back to defaults instead
		// of keeping values from an earlier decode.
		this.init();
		// Limits the element matching below to implicitLength bytes of content.
		Asn1BerDecodeContext __berDecodeContext = new Asn1BerDecodeContext(__buffer, implicitLength);
		IntHolder elemLenHolder = new IntHolder();
		if(__berDecodeContext.matchElemTag((short) 128, (short) 32, 0, elemLenHolder, true)) {
			int i = __buffer.getByteCount();
			this.version = new Version();
			this.version.decode(__buffer, true, elemLenHolder.value);
			int j = __buffer.getByteCount();
			// The bytes consumed must equal the declared length; for example, if 3 is declared and
			// the count moves from 10 to 13, the check passes. The value -9999 is the
			// indefinite-length case and skips the check.
			boolean lengthCorrect = (j - i == elemLenHolder.value);
			boolean lengthIndefinite = (elemLenHolder.value == -9999);
			if (lengthCorrect || lengthIndefinite) {}
			else throw new Asn1InvalidLengthException();
		}
		if(__berDecodeContext.matchElemTag((short) 128, (short) 32, 1, elemLenHolder, true)) {
			int i = __buffer.getByteCount();
			this.requestorName = new GeneralName();
			this.requestorName.decode(__buffer, true, elemLenHolder.value);
			int j = __buffer.getByteCount();
			boolean lengthCorrect = (j - i == elemLenHolder.value);
			boolean lengthIndefinite = (elemLenHolder.value == -9999);
			if (lengthCorrect || lengthIndefinite) {}
			else throw new Asn1InvalidLengthException();
		}
		// Universal constructed tag 16 (SEQUENCE); unlike the tagged elements, it has no context
		// wrapper.
		if(__berDecodeContext.matchElemTag((short) 0, (short) 32, 16, elemLenHolder, false)) {
			this.requestList = new _SeqOfRequest();
			this.requestList.decode(__buffer, true, elemLenHolder.value);
			// when the flag is set, a decoded request list is still reported as missing
			if (_ocspValues.abortFlag) throw new Asn1MissingRequiredException(__buffer, decodedStrings[6]);
		}
		else throw new Asn1MissingRequiredException(__buffer, decodedStrings[6]);
		if(__berDecodeContext.matchElemTag((short) 128, (short) 32, 2, elemLenHolder, true)) {
			int i = __buffer.getByteCount();
			this.requestExtensions = new Extensions();
			this.requestExtensions.decode(__buffer, true, elemLenHolder.value);
			int j = __buffer.getByteCount();
			boolean lengthCorrect = (j - i == elemLenHolder.value);
			boolean lengthIndefinite = (elemLenHolder.value == -9999);
			if (lengthCorrect || lengthIndefinite) {}
			else throw new Asn1InvalidLengthException();
		}
		// Bytes left in the sequence whose tag matches any field mean an element is repeated or
		// out of order; other trailing tags are ignored.
		if(!__berDecodeContext.expired()) {
			Asn1Tag tag = __buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Returns the total bytes written, including the outer SEQUENCE header when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer __buffer, boolean explicit) throws Asn1Exception {
		int __codeLength = 0;
		if(this.requestExtensions != null) {
			int encLength2 = this.requestExtensions.encode(__buffer, true);
			// The [2] header wraps the content length: for example, 20 content bytes plus 2 header
			// bytes gives 22.
			encLength2 += __buffer.encodeTagAndLength((short) 128, (short) 32, 2, encLength2);
			__codeLength += encLength2;
		}
		if(this.requestList != null) {
			// Encoded with its own SEQUENCE header, so no context tag is added.
			int encLength2 = this.requestList.encode(__buffer, true);
			__codeLength += encLength2;
			// when the flag is set, the request list is reported as missing
			if (_ocspValues.abortFlag) throw new Asn1MissingRequiredException(decodedStrings[5]);
			if (this.requestorName != null) {
				encLength2 = this.requestorName.encode(__buffer, true);
				encLength2 += __buffer.encodeTagAndLength((short) 128, (short) 32, 1, encLength2);
				__codeLength += encLength2;
			}
			// the default version (0) is not encoded
			if (this.version != null && !this.version.equals(0L)) {
				encLength2 = this.version.encode(__buffer, true);
				encLength2 += __buffer.encodeTagAndLength((short) 128, (short) 32, 0, encLength2);
				__codeLength += encLength2;
			}
		}
		else throw new Asn1MissingRequiredException(decodedStrings[5]);
		// Placed last because everything before it fills the buffer back to front.
		if(explicit) {
			__codeLength += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, __codeLength);
		}
		return __codeLength;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + decodedStrings[0]);
		if(this.version != null) this.version.print(out, decodedStrings[1], level + 1);
		if(this.requestorName != null) this.requestorName.print(out, decodedStrings[2], level + 1);
		if(this.requestList != null) this.requestList.print(out, decodedStrings[4], level + 1);
		if(this.requestExtensions != null) this.requestExtensions.print(out, decodedStrings[3], level + 1);
		indent(out, level);
		out.println("");
	}

	/**
	 * Holds the labels for print (indices 0 to 4) and the exception messages (indices 5 and 6).
	 */
	private static final String[] decodedStrings;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each entry goes through decodeString once, when the class loads.
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeString(encoded[i]);
		}
		decodedStrings = decoded;
		setKey(RuntimeKey.key);
	}

	/** XORs each character with a repeating five-value key. */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// The key depends on position mod 5; for example, index 7 gives 7 % 5 = 2, so key 24.
			switch (i % 5) {
				case 0:
					k = 57;
					break;
				case 1:
					k = 33;
					break;
				case 2:
					k = 24;
					break;
				case 3:
					k = 41;
					break;
				default:
					k = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interned, so equal labels share one instance.
		return new String(chars).intern();
	}
}
