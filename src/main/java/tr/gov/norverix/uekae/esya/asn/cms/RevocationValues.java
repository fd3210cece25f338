/*
 * Encodes, decodes and prints a BER SEQUENCE of three optional components, each under an explicit
 * context-specific constructed tag: crlVals at [0], ocspVals at [1] and otherRevVals at [2].
 * decode clears all fields and reads whichever tagged components appear, in that fixed order. It
 * checks each component's consumed byte count against its header length and rejects a leftover tag
 * from the set as out of order. encode writes the components last to first, each header after its
 * content, so the back-to-front encode buffer holds them in [0], [1], [2] order. print shows the
 * present components with labels from lookupStrings, which the static block fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RevocationValues extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public _SeqOfCertificateList crlVals;
	public _SeqOfBasicOCSPResponse ocspVals;
	public OtherRevVals otherRevVals;
	/**
	 * Labels for print: index 0 heads the output, and 2, 1 and 3 label crlVals, ocspVals and
	 * otherRevVals; only the static block fills it.
	 */
	private static final String[] lookupStrings;
	// Decodes the lookup strings and registers the runtime key.
	static {
		String[] localStrings = localStrings = new String[4];
		String[] strs = localStrings;
		int idx = 0;
		String value = "";
		int state = -1;
	Label_0063:
		while (true) {
			int i1 = state;
			char[] arr = value.toCharArray();
			int len = arr.length;
			int m = 0;
			int l1 = len;
			char[] s0 = arr;
			int l2;
			if (len <= 1) {
				l2 = 1;
			}
			else {
				l2 = 1;
			}
			while (true) {
				if (l2 != 0) {
					if (l1 <= m) {
						break;
					}
					l2 = 0;
				}
				else {
					char[] s = s0;
					int l3 = m;
					while (true) {
						char c2 = s[l3];
						int c1;
						switch (m % 5) {
						default: {
							c1 = 31;
							break;
						}
						case 0: {
							c1 = 60;
							break;
						}
						case 1: {
							c1 = 89;
							break;
						}
						case 2:
						case 3: {
							c1 = 10;
							break;
						}
						}
						s[l3] = (char)(c2 ^ c1);
						++m;
						l3 = l1;
						if (l1 != 0) {
							break;
						}
						s = s0;
					}
					l2 = 1;
				}
			}
			final String intern = new String(s0).intern();
			final int n;
			switch (i1) {
			default: {
				localStrings[idx] = intern;
				strs = localStrings;
				idx = 1;
				value = "";
				state = 0;
				continue;
			}
			case 0: {
				strs[idx] = intern;
				strs = localStrings;
				idx = 2;
				value = "";
				state = 1;
				continue;
			}
			case 1: {
				strs[idx] = intern;
				strs = localStrings;
				n = 3;
				break;
			}
			case 2: {
				strs[idx] = intern;
				break Label_0063;
			}
			}
			idx = n;
			value = "";
			state = 2;
		}
		lookupStrings = localStrings;
		setKey(KeyHolder.KEY);
	}
	
	public RevocationValues() {
		this.init();
	}
	
	/**
	 * Each argument is assigned directly, and any of them may be null to leave that component out
	 * of the encoding.
	 */
	public RevocationValues(final _SeqOfCertificateList crlVals, final _SeqOfBasicOCSPResponse ocspVals, final OtherRevVals otherRevVals) {
		this.crlVals = crlVals;
		this.ocspVals = ocspVals;
		this.otherRevVals = otherRevVals;
	}
	
	/**
	 * Sets every component to null; decode calls this first so fields from an earlier decode never
	 * carry into a new one.
	 */
	public void init() {
		this.crlVals = null;
		this.ocspVals = null;
		this.otherRevVals = null;
	}
	
	@Override
	public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) throws Asn1Exception, IOException {
		// With an explicit tag, matchTag consumes the outer SEQUENCE header and returns its
		// content length; otherwise the caller has already read the header and passes that length
		// in n. Either can be -9999, the value this code treats as indefinite length.
		final int n2 = b ? this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : n;
		this.init();
		// The context limits reading to the n2 content bytes, so expired() can tell when the
		// sequence is used up.
		final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n2);
		final IntHolder intHolder = new IntHolder();
		// Class 128 with constructed form 32 and number 0 is the [0] tag; matchElemTag moves past
		// it only on a match and leaves the inner length in intHolder.
		if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
			final int byteCount = asn1BerDecodeBuffer.getByteCount();
			this.crlVals = new _SeqOfCertificateList();
			this.crlVals.decode(asn1BerDecodeBuffer, true, intHolder.value);
			final int byteCount2 = asn1BerDecodeBuffer.getByteCount();
			// Example: a [0] header declaring 40 bytes whose nested decode consumes 38 gives l =
			// 38 and throws Asn1InvalidLengthException. With indefinite length the check is
			// skipped, and the trailing end-of-contents octets are read instead.
			final int l = byteCount2 - byteCount;
			try {
				if (l != intHolder.value && intHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception cause) {
				throw cause;
			}
			if (intHolder.value == -9999) {
				this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
			}
		}
		// Tags are tried in ascending order only, so [1] is taken only after any [0]; the same
		// length and end-of-contents checks apply.
		if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 1, intHolder, true)) {
			final int byteCount3 = asn1BerDecodeBuffer.getByteCount();
			this.ocspVals = new _SeqOfBasicOCSPResponse();
			this.ocspVals.decode(asn1BerDecodeBuffer, true, intHolder.value);
			final int byteCount4 = asn1BerDecodeBuffer.getByteCount();
			final int l2 = byteCount4 - byteCount3;
			try {
				if (l2 != intHolder.value && intHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception cause2) {
				throw cause2;
			}
			if (intHolder.value == -9999) {
				this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
			}
		}
		if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 2, intHolder, true)) {
			final int byteCount5 = asn1BerDecodeBuffer.getByteCount();
			(this.otherRevVals = new OtherRevVals()).decode(asn1BerDecodeBuffer, true, intHolder.value);
			final int byteCount6 = asn1BerDecodeBuffer.getByteCount();
			final int l3 = byteCount6 - byteCount5;
			try {
				if (l3 != intHolder.value && intHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception cause3) {
				throw cause3;
			}
			if (intHolder.value == -9999) {
				this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
			}
		}
		// Remaining content that starts with [0], [1] or [2] means a component came out of order
		// or twice, and it raises Asn1SeqOrderException; any other tag is left unread.
		if (!asn1BerDecodeContext.expired()) {
			final Asn1Tag decodeTag = asn1BerDecodeBuffer.peekTag();
			try {
				if (!decodeTag.equals((short)128, (short)32, 0)) {
					try {
						if (!decodeTag.equals((short)128, (short)32, 1)) {
							try {
								if (decodeTag.equals((short)128, (short)32, 2)) {
									throw new Asn1SeqOrderException();
								}
							}
							catch (Asn1Exception cause4) {
								throw cause4;
							}
						}
						else {
							throw new Asn1SeqOrderException();
						}
					}
					catch (Asn1Exception cause5) {
						throw cause5;
					}
				}
				else {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception cause6) {
				throw cause6;
			}
		}
		// An indefinite-length outer SEQUENCE ends with its own end-of-contents octets, which are
		// read only when this method matched the outer tag itself.
		if (b && n2 == -9999) {
			this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
		}
	}
	
	@Override
	public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
		int n = 0;
		// [2] is written first because the buffer fills from the end. Each header is written after
		// its content because its length field needs the content size, and n adds both sizes.
		if (this.otherRevVals != null) {
			final int encode = this.otherRevVals.encode(asn1BerEncodeBuffer, true);
			n += encode + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 2, encode);
		}
		if (this.ocspVals != null) {
			final int encode2 = this.ocspVals.encode(asn1BerEncodeBuffer, true);
			n += encode2 + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 1, encode2);
		}
		if (this.crlVals != null) {
			final int encode3 = this.crlVals.encode(asn1BerEncodeBuffer, true);
			n += encode3 + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, encode3);
		}
		// With an implicit tag, the caller writes its own header around the returned length.
		if (b) {
			n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
		}
		return n;
	}
	
	@Override
	public void print(final PrintStream printStream, final String s, final int n) {
		// Prints the header line, then one nested block at depth n + 1 for each present component,
		// then a blank line at depth n; absent components print nothing.
		this.indent(printStream, n);
		printStream.println(s + RevocationValues.lookupStrings[0]);
		try {
			if (this.crlVals != null) {
				this.crlVals.print(printStream, RevocationValues.lookupStrings[2], n + 1);
			}
		}
		catch (Asn1InvalidLengthException cause) {
			throw cause;
		}
		try {
			if (this.ocspVals != null) {
				this.ocspVals.print(printStream, RevocationValues.lookupStrings[1], n + 1);
			}
		}
		catch (Asn1InvalidLengthException cause2) {
			throw cause2;
		}
		try {
			if (this.otherRevVals != null) {
				this.otherRevVals.print(printStream, RevocationValues.lookupStrings[3], n + 1);
			}
		}
		catch (Asn1InvalidLengthException cause3) {
			throw cause3;
		}
		this.indent(printStream, n);
		printStream.println("");
	}
}
