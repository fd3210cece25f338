/*
 * Encodes, decodes and prints a BER SEQUENCE of a required object identifier, capabilityID,
 * followed by optional parameters held as an open type, which keeps the element that follows
 * unparsed. decode and encode finish only when CMSVersion.controlFlag is 0 and capabilityID is
 * present; otherwise they raise Asn1MissingRequiredException with a message taken from
 * lookupStrings. encode writes parameters before capabilityID and the SEQUENCE header last. print
 * shows each present field one level deeper than its header line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SMIMECapability extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier capabilityID;
	public Asn1OpenType parameters;
	/**
	 * Indexes 0 and 4 name the missing field in decode and encode errors, 2 heads the print
	 * output, and 1 and 3 label capabilityID and parameters.
	 */
	private static final String[] lookupStrings;
	
	// Decodes the lookup strings and registers the runtime key.
	static {
		final String[] localStrings = new String[5];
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
							c1 = 32;
							break;
						}
						case 0: {
							c1 = 82;
							break;
						}
						case 1: {
							c1 = 8;
							break;
						}
						case 2: {
							c1 = 126;
							break;
						}
						case 3: {
							c1 = 91;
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
				idx = 3;
				value = "";
				state = 2;
				continue;
			}
			case 2: {
				strs[idx] = intern;
				strs = localStrings;
				n = 4;
				break;
			}
			case 3: {
				strs[idx] = intern;
				break Label_0063;
			}
			}
			idx = n;
			value = "";
			state = 3;
		}
		lookupStrings = localStrings;
		setKey(KeyConstants.KEY);
	}
	
	public SMIMECapability() {
		this.init();
	}
	
	/**
	 * The arguments are assigned directly; a null capabilityID is accepted here but makes encode
	 * throw later.
	 */
	public SMIMECapability(final Asn1ObjectIdentifier capabilityID, final Asn1OpenType parameters) {
		this.capabilityID = capabilityID;
		this.parameters = parameters;
	}
	
	public SMIMECapability(final Asn1ObjectIdentifier capabilityID) {
		this.capabilityID = capabilityID;
	}
	
	public SMIMECapability(final int[] array, final Asn1OpenType parameters) {
		this.capabilityID = new Asn1ObjectIdentifier(array);
		this.parameters = parameters;
	}
	
	/**
	 * Builds the identifier from its arcs, so new SMIMECapability(new int[] {1, 2, 3}) holds 1.2.3
	 * and no parameters.
	 */
	public SMIMECapability(final int[] array) {
		this.capabilityID = new Asn1ObjectIdentifier(array);
	}
	
	public void init() {
		this.capabilityID = null;
		this.parameters = null;
	}
	
	@Override
	public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) throws Asn1Exception, IOException {
		// Same header handling as in other sequences: an explicit tag is matched here, and
		// otherwise n is the content length already read by the caller; -9999 marks indefinite
		// length.
		final int n2 = b ? this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : n;
		this.init();
		final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n2);
		final IntHolder intHolder = new IntHolder();
		try {
			// Universal primitive tag 6 is OBJECT IDENTIFIER. The false argument leaves the tag
			// unconsumed, so the nested decode reads it itself with explicit true.
			if (asn1BerDecodeContext.matchElemTag((short)0, (short)0, 6, intHolder, false)) {
				this.capabilityID = new Asn1ObjectIdentifier();
				this.capabilityID.decode(asn1BerDecodeBuffer, true, intHolder.value);
				// When controlFlag is not 0, or the first element is not an identifier, control
				// falls through to the Asn1MissingRequiredException below, even if an identifier
				// has already been decoded.
				if (CMSVersion.controlFlag == 0) {
					if (!asn1BerDecodeContext.expired()) {
						// Any element left in the sequence becomes parameters, whatever its tag.
						this.parameters = new Asn1OpenType();
						this.parameters.decode(asn1BerDecodeBuffer, true, 0);
					}
					try {
						// If another element remains and is tagged as an identifier,
						// Asn1SeqOrderException is raised; any other trailing content is left
						// unread.
						if (!asn1BerDecodeContext.expired()) {
							final Asn1Tag decodeTag = asn1BerDecodeBuffer.peekTag();
							try {
								if (decodeTag.equals((short)0, (short)0, 6)) {
									throw new Asn1SeqOrderException();
								}
							}
							catch (Asn1Exception cause) {
								throw cause;
							}
						}
						try {
							if (b && n2 == -9999) {
								this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
							}
						}
						catch (Asn1Exception cause3) {
							throw cause3;
						}
					}
					catch (Asn1Exception cause2) {
						throw cause2;
					}
					return;
				}
			}
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, SMIMECapability.lookupStrings[0]);
		}
		catch (Asn1Exception cause4) {
			throw cause4;
		}
	}
	
	@Override
	public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
		// Running total of bytes written. parameters goes in before capabilityID because the
		// buffer fills from the end, and each field encodes its own tag.
		int encode = 0;
		Label_0048: {
			try {
				encode = 0;
				if (this.parameters != null) {
					encode += this.parameters.encode(asn1BerEncodeBuffer, true);
				}
				if (this.capabilityID != null) {
					encode += this.capabilityID.encode(asn1BerEncodeBuffer, true);
					if (CMSVersion.controlFlag == 0) {
						break Label_0048;
					}
				}
			}
			catch (Asn1Exception cause) {
				throw cause;
			}
			// Reached when capabilityID is null or controlFlag is not 0; by then parameters may
			// already be in the buffer.
			throw new Asn1MissingRequiredException(SMIMECapability.lookupStrings[4]);
		}
		// The SEQUENCE header wraps the summed length; for example, a 5-byte identifier encoding
		// plus 2 bytes of parameters gets a header for length 7.
		if (b) {
			encode += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encode);
		}
		return encode;
	}
	
	@Override
	public void print(final PrintStream printStream, final String s, final int n) {
		// The header line is printed before the fields and a blank line after them, both at the
		// caller's indent n.
		this.indent(printStream, n);
		printStream.println(s + SMIMECapability.lookupStrings[2]);
		try {
			if (this.capabilityID != null) {
				this.capabilityID.print(printStream, SMIMECapability.lookupStrings[1], n + 1);
			}
		}
		catch (Asn1MissingRequiredException cause) {
			throw cause;
		}
		try {
			if (this.parameters != null) {
				this.parameters.print(printStream, SMIMECapability.lookupStrings[3], n + 1);
			}
		}
		catch (Asn1MissingRequiredException cause2) {
			throw cause2;
		}
		this.indent(printStream, n);
		printStream.println("");
	}
}
