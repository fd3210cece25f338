/*
 * Converts a CMS digested-data value between Java fields and BER. Decode reads a SEQUENCE of four
 * elements, in order: an INTEGER version, a constructed algorithm identifier, constructed
 * encapsulated content and an OCTET STRING digest. It stores them in the four public fields,
 * encode writes those fields back, and print dumps them. Both codec methods read
 * CMSVersion.flowFlag once on entry and check it after each element. The name table built in the
 * static initializer supplies the names used in exceptions and printed output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class DigestedData extends Asn1Type {

	public CMSVersion version;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public Asn1OctetString digest;
	
	public DigestedData() {
		init();
	}

	public DigestedData(CMSVersion ver,
			AlgorithmIdentifier dAlg,
			EncapsulatedContentInfo contentInfo,
			Asn1OctetString val) {
		version = ver;
		digestAlgorithm =dAlg;
		encapContentInfo = contentInfo;
		digest = val; 
	}
	
	/**
	 * Wraps a plain version number and raw digest bytes in their ASN.1 types, while the algorithm
	 * and content objects are stored as given.
	 */
	public DigestedData(long ver, AlgorithmIdentifier dAlg, EncapsulatedContentInfo contentInfo, byte[] val) {
		version = new CMSVersion(ver);
		digestAlgorithm =dAlg;
		encapContentInfo = contentInfo;
		digest = new Asn1OctetString(val); 
	}
	
	/**
	 * Decode calls this first, so if decoding fails part-way, only the fields read before the
	 * failure are set and nothing is left over from an earlier decode.
	 */
	public void init() {
		version = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		digest = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer berbuf, boolean explicit, int implLen) throws Asn1Exception, IOException {
		// a nonzero flow flag makes each element count as missing
		int flag = CMSVersion.flowFlag;
		// When explicit is true, the outer SEQUENCE tag and its length are read here; otherwise
		// the caller has already consumed them and passes the length as implLen.
		int len = explicit ? matchTag(berbuf, Asn1Tag.SEQUENCE) : implLen;
		init();
		// The context limits each element search to len bytes, so matching stays inside this
		// SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(berbuf, len);
		IntHolder ih = new IntHolder();
		
		// Universal class, primitive form, tag number 2 is INTEGER.
		if(!context.matchElemTag((short)0, (short)0, 2, ih, false)) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[0]);
		}
		version = new CMSVersion();
		version.decode(berbuf, true, ih.value);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[0]);
		}
		
		// Tag number 16 with the constructed bit 0x20 is SEQUENCE, and the next element carries
		// the same tag, so the two are told apart only by their position.
		if(!context.matchElemTag((short)0, (short)0x20, 16, ih, false)) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[2]);
		}
		digestAlgorithm = new AlgorithmIdentifier();
		digestAlgorithm.decode(berbuf, true, ih.value);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[2]);
		}
		
		if(!context.matchElemTag((short)0, (short)0x20, 16, ih, false)) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[1]);
		}
		encapContentInfo = new EncapsulatedContentInfo();
		encapContentInfo.decode(berbuf, true, ih.value);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[1]);
		}
		
		// Universal primitive tag number 4 is OCTET STRING.
		if(!context.matchElemTag((short)0, (short)0, 4, ih, false)) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[3]);
		}
		digest = new Asn1OctetString();
		digest.decode(berbuf, true, ih.value);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(berbuf, elementNames[3]);
		}
		
		// Leftover bytes are accepted unless they start with one of the three tags above, so a
		// repeated digest fails with a sequence-order error while any other extra element is left
		// unread.
		if(!context.expired()) {
			Asn1Tag tmpTag = berbuf.peekTag();
			if(tmpTag.equals((short)0, (short)0, 2)
					|| tmpTag.equals((short)0, (short)0x20, 16)
					|| tmpTag.equals((short)0, (short)0, 4)) {
				throw new Asn1SeqOrderException();
			}
		}
		
		// When the outer length came back as -9999, the closing end-of-contents tag is read as
		// well, so the buffer ends up past this whole value.
		if(explicit && len == -9999) {
			matchTag(berbuf, Asn1Tag.EOC);
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer berbuf, boolean explicit) throws Asn1Exception {
		// a nonzero flow flag makes each element count as missing
		int flag = CMSVersion.flowFlag;
		int bytesEncoded = 0;
		
		// Elements are written last to first because the BER encode buffer fills backwards, and
		// each call's returned byte count is summed to size the outer header.
		if(digest == null) {
			throw new Asn1MissingRequiredException(elementNames[5]);
		}
		bytesEncoded += digest.encode(berbuf, true);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(elementNames[5]);
		}
		
		if(encapContentInfo == null) {
			throw new Asn1MissingRequiredException(elementNames[7]);
		}
		bytesEncoded += encapContentInfo.encode(berbuf, true);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(elementNames[7]);
		}
		
		if(digestAlgorithm == null) {
			throw new Asn1MissingRequiredException(elementNames[4]);
		}
		bytesEncoded += digestAlgorithm.encode(berbuf, true);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(elementNames[4]);
		}
		
		if(version == null) {
			throw new Asn1MissingRequiredException(elementNames[6]);
		}
		bytesEncoded += version.encode(berbuf, true);
		if(flag != 0) {
			throw new Asn1MissingRequiredException(elementNames[6]);
		}
		
		// For example, element sizes of 3, 15, 30 and 22 bytes sum to 70, and a header of tag plus
		// a one-byte length adds 2, returning 72; without explicit only the 70 bytes are written.
		if(explicit) {
			bytesEncoded += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		
		return bytesEncoded;
	}
	
	@Override
	public void print(PrintStream ps, String varName, int level) {
		// Each non-null field prints one level deeper, null fields are skipped, and a blank line
		// closes the block at the original level.
		indent(ps, level);
		ps.println(varName + elementNames[8]);
		if(version != null) {
			version.print(ps, elementNames[10], level + 1);
		}
		
		if(digestAlgorithm != null) {
			digestAlgorithm.print(ps, elementNames[9], level + 1);
		}
		
		if(encapContentInfo != null) {
			encapContentInfo.print(ps, elementNames[11], level + 1);
		}
		
		if(digest != null) {
			digest.print(ps, elementNames[12], level + 1);
		}
		
		indent(ps, level);
		ps.println("");
	}
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Holds thirteen names that decode, encode and print look up by index; it is filled once when
	 * the class loads.
	 */
	private static final String elementNames[];
	
	static {
		// element names are stored masked: each char is XORed with a repeating five-value cycle
		String n[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for(int k = 0; k < n.length; k++) {
			char ac[] = n[k].toCharArray();
			for(int i = 0; i < ac.length; i++) {
				int mask;
				switch(i % 5)
				{
					case 0:
					mask = 97;
					break;
				
					case 1:
					mask = 41;
					break;
				
					case 2:
					mask = 85;
					break;
				
					case 3:
					mask = 15;
					break;
				
					default:
					mask = 73;
					break;
				}
				ac[i] = (char)(ac[i] ^ mask);
			}
			// Each entry is unmasked in place and interned before the finished array is published
			// to elementNames.
			n[k] = new String(ac).intern();
		}
		elementNames = n;
		setKey(KeyConstants.KEY);
	}
}
