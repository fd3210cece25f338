/*
 * Represents a BER-coded ASN.1 sequence of an optional AlgorithmIdentifier owf followed by two
 * required octet strings, witness and challenge. decode resets the fields and takes owf only when
 * the next element is a universal SEQUENCE. It then requires two OCTET STRINGs in turn and rejects
 * any further SEQUENCE or OCTET STRING as out of order. encode writes challenge, witness and owf
 * last to first and adds the outer SEQUENCE header when explicit. print lists the present fields
 * with labels from the messages table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Challenge extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Optional; null omits it from encoding and printing.
	 */
	public AlgorithmIdentifier owf;
	
	/**
	 * Required on encode together with challenge; a null value makes encode throw
	 * Asn1MissingRequiredException.
	 */
	public Asn1OctetString witness;
	
	public Asn1OctetString challenge;
	
	/**	Initialize ASN.1 sequence.
	  */
	public void init() {
		owf = null;
		witness = null;
		challenge = null;
		
	}
	
	/**	Constructor.
	  */
	public Challenge() {	
		init();
	}
	
	public Challenge(AlgorithmIdentifier owf, Asn1OctetString witness, Asn1OctetString challenge) {		
		this.owf = owf;	
		this.witness = witness;	
		this.challenge = challenge;
	}
	
	/**
	 * Leaves owf null, so the encoding starts directly with the witness octet string.
	 */
	public Challenge(Asn1OctetString witness, Asn1OctetString challenge) {		
		this.witness = witness;	
		this.challenge = challenge;		
	}
	
	public Challenge(AlgorithmIdentifier owf, byte[] witness, byte[] challenge) {		
		this.owf = owf;	
		this.witness = new Asn1OctetString(witness);
		this.challenge = new Asn1OctetString(challenge);
	}
	
	public Challenge(byte[] witness, byte[] challenge) {		
		this.witness = new Asn1OctetString(witness);
		this.challenge = new Asn1OctetString(challenge);		
	}
	
	
	
	/**	Decoding functionality.
	  */
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int elmByteCnt) throws Asn1Exception, IOException {
		int __length;
		Asn1BerDecodeContext __ctxt;
		Asn1Tag __tag;
		IntHolder __lenHolder = new IntHolder();		
		
		if (explicit) __length = matchTag(__b, Asn1Tag.SEQUENCE);
		else __length = elmByteCnt;
		// Reset so an absent owf is null after decoding rather than left over from an earlier
		// decode.
		init();
		__ctxt = new Asn1BerDecodeContext(__b, __length);	
		
		// Class 0, form 32, number 16 is a universal constructed SEQUENCE, the shape of an
		// AlgorithmIdentifier; here the tag is only checked, and owf.decode, called with explicit
		// true, reads it itself.
		if (__ctxt.matchElemTag((short)0, (short)32, 16, __lenHolder, false)) {			
			owf = new AlgorithmIdentifier();
			owf.decode(__b, true, __lenHolder.value);
		}
		
		
		// Class 0, form 0, number 4 is a primitive OCTET STRING; if it is missing, including when
		// the sequence is empty or holds only owf, decoding fails with
		// Asn1MissingRequiredException.
		if (__ctxt.matchElemTag((short)0, (short)0, 4, __lenHolder, false)) {			
			witness = new Asn1OctetString();
			witness.decode(__b, true, __lenHolder.value);
			if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(__b, messages[6]);
			
			// Both required fields carry the same tag, so they are told apart only by position:
			// the first OCTET STRING is the witness, the second the challenge.
			if (__ctxt.matchElemTag((short)0, (short)0, 4, __lenHolder, false)) {			
				challenge = new Asn1OctetString();
				challenge.decode(__b, true, __lenHolder.value);
				if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(__b, messages[7]);
				
				// A third OCTET STRING or another SEQUENCE after challenge is out of order and
				// raises Asn1SeqOrderException.
				if (!__ctxt.expired()) {
					__tag = __b.peekTag();
					if (__tag.equals((short)0, (short)32, 16) || __tag.equals((short)0, (short)0, 4))
						throw new Asn1SeqOrderException();
					
				}
			}
			else throw new Asn1MissingRequiredException(__b, messages[7]);
		}
		else throw new Asn1MissingRequiredException(__b, messages[6]);
	}
	
	/**	Encoding functionality.
	  */
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int __length = 0;
		
		// Encoding runs last to first; with a 20-byte witness, a 10-byte challenge and no owf, the
		// content is 12 + 22 = 34 bytes and the total is 36 with a 2-byte SEQUENCE header.
		if (challenge != null) {
			int __tmpLength = challenge.encode(__b, true);
			__length += __tmpLength;
			if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(messages[4]);
			
		}
		else throw new Asn1MissingRequiredException(messages[4]);
		
		if (witness != null) {
			int __tmpLength = witness.encode(__b, true);
			__length += __tmpLength;
			if (PKIStatusInfo.skipChecks) throw new Asn1MissingRequiredException(messages[5]);
			
		}
		else throw new Asn1MissingRequiredException(messages[5]);
		
		// Skipped when null, matching the optional SEQUENCE check in decode.
		if (owf != null) {
			int __tmpLength = owf.encode(__b, true);
			__length += __tmpLength;
		}
		
		
		if (explicit) {
			__length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
		}
		
		// Bytes written, including the outer header when explicit.
		return __length;
	}
	
	/**	Output diagnostic of the class to an output stream.
	  */
	public void print(PrintStream out, String varName, int level) {
		// Prints owf, witness and challenge in sequence order, each one level deeper, under a
		// heading made of varName and a table label.
		indent(out, level);
		out.println(varName + messages[1]);
		
		if (owf != null) {
			owf.print(out, messages[0], level + 1);
		}
		
		
		if (witness != null) {
			witness.print(out, messages[3], level + 1);
		}
		
		
		if (challenge != null) {
			challenge.print(out, messages[2], level + 1);
		}
		
		
		indent(out, level); out.println("");
	}
	
	private static final String[] messages;
	// Decrypts the string table at class load time.
	static {
		// Fills eight slots as i steps from -1 to 6; each pass XORs src character by character
		// against a five-character key cycled modulo 5 and interns the result into slot i+1.
		String s[] = new String[8];
		char[] data;
		String src = "";
		int idx, i;
		decrypt:
		for (i = -1; ;) {
			data = src.toCharArray();
			int j = data.length;
			idx = 0;
			while (j > idx) data[idx] = (char)(data[idx] ^ ("w\b^%+".charAt(idx++ % 5)));
			
			src = new String(data).intern();
			switch (i) {
				case -1: s[0] = src; src = ""; i = 0;break;
				case 0: s[1] = src; src = ""; i = 1;break;
				case 1: s[2] = src; src = ""; i = 2;break;
				case 2: s[3] = src; src = ""; i = 3;break;
				case 3: s[4] = src; src = ""; i = 4;break;
				case 4: s[5] = src; src = ""; i = 5;break;
				case 5: s[6] = src; src = ""; i = 6;break;
				case 6: s[7] = src;
				break decrypt;
			}
		}
		messages = s;
		setKey(KeyConstants.KEY);
	}
}
