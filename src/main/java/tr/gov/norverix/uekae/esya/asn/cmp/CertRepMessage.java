/*
 * Models a certificate response message as a BER SEQUENCE: an optional caPubs list under context
 * tag [1], followed by a required SEQUENCE OF CertResponse. decode clears both fields with init,
 * then fills them in wire order inside a context bounded by the sequence length. encode writes
 * them in reverse order, because each part goes ahead of what was written before. A null caPubs is
 * left out when encoding, while a null response is refused.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class CertRepMessage extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Optional; null means the [1] field is absent.
	 */
	public CertRepMessage_caPubs caPubs;
	/**
	 * Required; encode throws Asn1MissingRequiredException while this is null.
	 */
	public _SeqOfCertResponse response;

	private static final String[] labels;
	static {
		labels = new String[5];
		// each label is XOR-masked with this five-character key
		char key[] = {112, 54, 125, 66, 11};
		String encoded[] = {"", "", "", "", ""};
		for (int x = 0; x < encoded.length; x++) {
			StringBuffer sb = new StringBuffer();
			int length = encoded[x].length();
			for (int y = 0; y < length; y++) {
				sb.append((char) (encoded[x].charAt(y) ^ key[y % 5]));
			}
			labels[x] = sb.toString().intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}

	/*
	 * Constructor
	 */
	public CertRepMessage() {
		init();
	}

	public CertRepMessage(CertRepMessage_caPubs caPubs, _SeqOfCertResponse response) {
		this.caPubs = caPubs;
		this.response = response;
	}

	/**
	 * caPubs keeps its default of null, so encode omits it.
	 */
	public CertRepMessage(_SeqOfCertResponse response) {
		this.response = response;
	}

	public void init() {
		caPubs = null;
		response = null;
	}

	public void decode(Asn1BerDecodeBuffer per, boolean elemTagRequired, int explicitLength) throws Asn1Exception, IOException {
		int implicitLength;
		
		// With elemTagRequired set, the universal SEQUENCE tag is read here and its length is
		// used. Otherwise the caller has already consumed an implicit tag and passes the content
		// length in explicitLength.
		if(elemTagRequired) {
			implicitLength = matchTag(per, Asn1Tag.SEQUENCE);
		} else {
			implicitLength = explicitLength;
		}
		
		Asn1BerDecodeContext context;
		IntHolder intHolder;
		
		// Clearing first keeps a reused object from holding a caPubs left over from an earlier
		// decode.
		init();
		context = new Asn1BerDecodeContext(per, implicitLength);
		intHolder = new IntHolder();
		
		// caPubs is optional: when [1] is not the next tag, decoding goes straight on to the
		// response.
		if (context.matchElemTag((short) 128, (short) 32, 1, intHolder, false)) {
			caPubs = new CertRepMessage_caPubs();
			caPubs.decode(per, true, intHolder.value);
		}

		// Universal class with constructed form and number 16 is SEQUENCE.
		if (!context.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			throw new Asn1MissingRequiredException(per, labels[0]);
		}
		response = new _SeqOfCertResponse();
		response.decode(per, true, intHolder.value);
		if(PKIStatusInfo.skipChecks) {
			throw new Asn1MissingRequiredException(per, labels[0]);
		}

		// If content remains and the next tag is one this sequence has already handled, the fields
		// are out of order or repeated.
		if (!context.expired()) {
			Asn1Tag tag = per.peekTag();
			if (tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer per, boolean elemTagRequired) throws Asn1Exception {
		
		int dataLen;
		
		if(response == null) {
			throw new Asn1MissingRequiredException(labels[1]);
		}
		
		// The response is encoded before caPubs so that caPubs comes first in the finished
		// encoding. Example: a 500-byte response and a 900-byte caPubs give 1400 content bytes;
		// the SEQUENCE header 30 82 05 78 adds 4, so 1404 is returned.
		dataLen = response.encode(per, true);
		
		if (PKIStatusInfo.skipChecks) {
			throw new Asn1MissingRequiredException(labels[1]);
		}
			
		if (caPubs != null) {
			dataLen += caPubs.encode(per, true);
		}
		
		// Without elemTagRequired, the caller adds its own tag around the contents.
		if(elemTagRequired) {
			dataLen += per.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
		}
	
		return dataLen;
	}

	/**
	 * Each field is printed one level deeper, and only when it is set.
	 */
	public void print(PrintStream out, String nm, int indent) {
		indent(out, indent);
		out.println(nm + labels[2]);
		if (caPubs != null) {
			caPubs.print(out, labels[3], indent + 1);
		}
		if (response != null) {
			response.print(out, labels[4], indent + 1);
		}
		indent(out, indent);
		out.println("");
	}

}
