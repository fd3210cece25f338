/*
 * Represents a BER-coded ASN.1 sequence holding a required certOrEncCert choice, plus an optional
 * private key under context tag [0] and optional publication info under [1]. decode resets the
 * fields with init and reads the elements in sequence order. It rejects a leftover [0] or [1]
 * element as out of order. encode writes the same elements last to first, summing their lengths so
 * the SEQUENCE header can be added once the content length is known. print lists the present
 * fields with labels from the messages table, which the static initializer fills when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Required element; encode throws Asn1MissingRequiredException when it is null.
	 */
	public CertOrEncCert certOrEncCert;
	
	/**
	 * Optional element carried under context-specific constructed tag [0]; null means absent, and
	 * encode and print skip it.
	 */
	public EncryptedValue privateKey;
	
	/**
	 * Optional element carried under context-specific constructed tag [1]; null means absent.
	 */
	public PKIPublicationInfo publicationInfo;
	
	/**	Initialize ASN.1 sequence.
	  */
	public void init() {
		certOrEncCert = null;
		privateKey = null;
		publicationInfo = null;
				
	}
	
	/**	Constructor.
	  */
	public CertifiedKeyPair() {	
		init();
	}
	
	/**
	 * A null privateKey or publicationInfo leaves that optional element out of the encoding.
	 */
	public CertifiedKeyPair(CertOrEncCert certOrEncCert, EncryptedValue privateKey, PKIPublicationInfo publicationInfo) {		
		this.certOrEncCert = certOrEncCert;	
		this.privateKey = privateKey;	
		this.publicationInfo = publicationInfo;
	}
	
	/**
	 * Leaves privateKey and publicationInfo at their default null, so only the required element is
	 * encoded.
	 */
	public CertifiedKeyPair(CertOrEncCert certOrEncCert) {		
		this.certOrEncCert = certOrEncCert;		
	}
	
	
	/**	Decoding functionality.
	  */
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int elmByteCnt) throws Asn1Exception, IOException {
		int __length;
		Asn1BerDecodeContext __ctxt;
		Asn1Tag __tag;
		IntHolder __lenHolder = new IntHolder();		
		
		// With explicit set, the outer SEQUENCE tag is matched here and its length is read;
		// otherwise the caller has already consumed the tag and passes the content length in
		// elmByteCnt.
		if (explicit) __length = matchTag(__b, Asn1Tag.SEQUENCE);
		else __length = elmByteCnt;
		// Clearing the fields first means an optional element missing from this input stays null
		// instead of keeping a value from an earlier decode.
		init();
		__ctxt = new Asn1BerDecodeContext(__b, __length);	
		
		if (!__ctxt.expired()) {
			__tag = __b.peekTag();
			// Class 128 (context-specific) with form 32 (constructed) and number 0 or 1 marks the
			// choice; any other first tag, or an empty sequence, ends in
			// Asn1MissingRequiredException.
			if (__tag.equals((short)128, (short)32, 0) || __tag.equals((short)128, (short)32, 1)) {
				certOrEncCert = new CertOrEncCert();
				certOrEncCert.decode(__b, true, __lenHolder.value);
				if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(__b, messages[5]);
				
				if (!PKIStatusInfo.skipChecks) {				
					
					// The private key shares tag [0] with a choice alternative and is matched here
					// only because the choice has already been consumed; with explicit true the
					// [0] wrapper is stripped and the inner length is left in __lenHolder.
					if (__ctxt.matchElemTag((short)128, (short)32, 0, __lenHolder, true)) {			
						int __savedByteCnt = __b.getByteCount();			
						privateKey = new EncryptedValue();
						privateKey.decode(__b, true, __lenHolder.value);
						
						// Bytes consumed by the inner decode must equal the length announced by
						// the wrapper unless the holder carries -9999; for example, a 40-byte
						// wrapper whose content decodes in 38 bytes raises
						// Asn1InvalidLengthException.
						int __codeLength = __b.getByteCount() - __savedByteCnt;
						if (__codeLength == __lenHolder.value || __lenHolder.value == -9999) ;
						else throw new Asn1InvalidLengthException();
					}
					
					
					if (__ctxt.matchElemTag((short)128, (short)32, 1, __lenHolder, true)) {			
						int __savedByteCnt = __b.getByteCount();			
						publicationInfo = new PKIPublicationInfo();
						publicationInfo.decode(__b, true, __lenHolder.value);
						
						int __codeLength = __b.getByteCount() - __savedByteCnt;
						if (__codeLength == __lenHolder.value || __lenHolder.value == -9999) ;
						else throw new Asn1InvalidLengthException();
					}
					
					
					
					// A [0] or [1] element left after both optional fields is in an order the
					// sequence does not allow, so Asn1SeqOrderException is raised.
					if (!__ctxt.expired()) {
						__tag = __b.peekTag();
						if (__tag.equals((short)128, (short)32, 0) || __tag.equals((short)128, (short)32, 1))
							throw new Asn1SeqOrderException();
						
					}
				}
				else throw new Asn1MissingRequiredException(__b, messages[4]);
			}
			else throw new Asn1MissingRequiredException(__b, messages[5]);
		}
		else throw new Asn1MissingRequiredException(__b, messages[4]);
	}
	
	/**	Encoding functionality.
	  */
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int __length = 0;
		
		if (publicationInfo != null ) {
			int __tmpLength = publicationInfo.encode(__b, true);
			// Each wrapper header is added after its content so its length is known; publication
			// info of 20 bytes gets a 2-byte [1] header, adding 22 to __length.
			__tmpLength += __b.encodeTagAndLength((short)128, (short)32, 1, __tmpLength);
			__length += __tmpLength;
		}
		
		if (privateKey != null ) {
			int __tmpLength = privateKey.encode(__b, true);
			__tmpLength += __b.encodeTagAndLength((short)128, (short)32, 0, __tmpLength);
			__length += __tmpLength;
		}
		
		
		if (certOrEncCert != null) {
			// No wrapper tag is added here; decode likewise hands the [0] or [1] element straight
			// to CertOrEncCert.
			int __tmpLength = certOrEncCert.encode(__b, true);
			__length += __tmpLength;
			if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(messages[6]);
			
		}
		else throw new Asn1MissingRequiredException(messages[6]);
		
		if (explicit) {
			__length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
		}
		
		// Total bytes written, including the SEQUENCE header when explicit.
		return __length;
	}
	
	/**	Output diagnostic of the class to an output stream.
	  */
	public void print(PrintStream out, String varName, int level) {
		// Prints a heading of varName plus a table label, then each present field one level
		// deeper, then a closing indented line.
		indent(out, level);
		out.println(varName + messages[1]);
		
		if (certOrEncCert != null) {
			certOrEncCert.print(out, messages[3], level + 1);
		}
		
		
		if (privateKey != null) {
			privateKey.print(out, messages[0], level + 1);
		}
		
		
		if (publicationInfo != null) {
			publicationInfo.print(out, messages[2], level + 1);
		}
		
		
		indent(out, level); out.println("");
	}
	
	private static final String[] messages;
	// Decrypts the string table at class load time.
	static {
		// Fills seven slots as i steps from -1 to 5; each pass XORs the characters of src against
		// a five-character key cycled modulo 5, interns the result into slot i+1 and resets src.
		String s[] = new String[7];
		char[] data;
		String src = "";
		int idx, i;
		decrypt:
		for (i = -1; ;) {
			data = src.toCharArray();
			int j = data.length;
			idx = 0;
			while (j > idx) data[idx] = (char)(data[idx] ^ ("\n#G#\u001e".charAt(idx++ % 5)));
			
			src = new String(data).intern();
			switch (i) {
				case -1: s[0] = src; src = ""; i = 0;break;
				case 0: s[1] = src; src = ""; i = 1;break;
				case 1: s[2] = src; src = ""; i = 2;break;
				case 2: s[3] = src; src = ""; i = 3;break;
				case 3: s[4] = src; src = ""; i = 4;break;
				case 4: s[5] = src; src = ""; i = 5;break;
				case 5: s[6] = src;
				break decrypt;
			}
		}
		messages = s;
		setKey(KeyConstants.KEY);
	}
}
