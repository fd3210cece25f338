/*
 * Models an ASN.1 SEQUENCE of a required IssuerSerial, an optional GeneralName and an optional
 * ObjectDigestInfo. decode reads the components in order inside a context bounded by the content
 * length. encode writes them in reverse into the backward-filled buffer, adding the SEQUENCE
 * header only when explicit. Target embeds this type under tag [2] and calls both methods with
 * explicit false. The static block fills fieldNames, used for exception messages and print labels,
 * and then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TargetCert extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Index 0 labels decode's missing-field error and 1 labels encode's. Index 4 is print's header
	 * suffix, and 3, 5 and 2 label the three fields.
	 */
	private static final String[] fieldNames;
	
	public  IssuerSerial targetCertificate;
	public  GeneralName targetName;
	public  ObjectDigestInfo certDigestInfo;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] names = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int j = 0;
			// each character is XORed with a key that repeats every five positions
			while (j < chars.length) {
				int mixer;
				switch (j % 5) {
					case 0: mixer = 55; break;
					case 1: mixer = 4; break;
					case 2: mixer = 31; break;
					case 3: mixer = 35; break;
					default: mixer = 95; break;
				}
				chars[j] ^= mixer;
				j++;
			}
			names[n] = new String(chars).intern();
		}
		fieldNames = names;
		setKey(RuntimeKey.key);
	}

 	public  TargetCert() {
		super();
		init();
		return;
	}

 	/**
 	 * Unlike the no-argument constructor, these skip init; any field not passed keeps Java's null
 	 * default, which matches init.
 	 */
 	public  TargetCert(IssuerSerial targetCertificate_, GeneralName targetName_, ObjectDigestInfo certDigestInfo_)
 	{
 		targetCertificate = targetCertificate_;
 		targetName = targetName_;
 		certDigestInfo = certDigestInfo_;
 	}

 	public  TargetCert(IssuerSerial targetCertificate_)
 	{
 		targetCertificate = targetCertificate_;
 	}

 	
	/**
	 * decode calls this first, so a reused object cannot keep optional fields from an earlier
	 * decode.
	 */
	public void init() {
		targetCertificate = null;
		targetName = null;
		certDigestInfo = null;
	}

 	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int lenDecoded)
				throws Asn1Exception, java.io.IOException {

		int _len = 0;
		// When explicit, the universal SEQUENCE tag must come next and supplies the length;
		// otherwise the caller has already read the tag and passes the content length.
		if (_explicit)
			_len = matchTag(_b, Asn1Tag.SEQUENCE); 
		else
			_len = lenDecoded;
//
// initialize
//
  
		init();


 		// Bounds reading to _len content bytes, so expired() reports when the components are used
 		// up.
 		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _len);
		IntHolder _lenHolder = new IntHolder();
	
        // The first component must carry universal constructed tag 16. If it is absent, or
        // IssuerSerial.flowFlag is nonzero after decoding, the error names fieldNames[0].
        if (_bc.matchElemTag((short)0, (short)0x20, 16, _lenHolder, false)) {
            targetCertificate = new IssuerSerial();
            targetCertificate.decode(_b, true, _lenHolder.value);
       		if (IssuerSerial.flowFlag != 0)
			throw new Asn1MissingRequiredException(_b, fieldNames[0]);
    	    }
    	    else throw new Asn1MissingRequiredException(_b, fieldNames[0]);
    	    
		if (!_bc.expired())
	    {
			Asn1Tag _tag = _b.peekTag();
			
    		// peekTag does not consume the tag. The nine tags tested are [0] to [8], in the
    		// primitive or constructed form given, and any other tag leaves targetName null.
    		if(_tag.equals((short)0x80, (short)0x20, 0) || _tag.equals((short)0x80, (short)0, 1) || _tag.equals((short)0x80, (short)0, 2) || _tag.equals((short)0x80, (short)0x20, 3) || _tag.equals((short)0x80, (short)0x20, 4) || _tag.equals((short)0x80, (short)0x20, 5) || _tag.equals((short)0x80, (short)0, 6) || _tag.equals((short)0x80, (short)0, 7) || _tag.equals((short)0x80, (short)0, 8)){
       	            targetName = new GeneralName();
       	            targetName.decode(_b, true, _lenHolder.value);
	    	    }
	    }
	    // Shares the SEQUENCE tag with targetCertificate, so only position tells them apart here.
	    if (_bc.matchElemTag((short)0, (short)0x20, 16, _lenHolder, false)) {
               	certDigestInfo = new ObjectDigestInfo();
               	certDigestInfo.decode(_b, true, _lenHolder.value);
	    }
       	if (!_bc.expired())
    	{
    		Asn1Tag _tag = _b.peekTag();
    		// A further SEQUENCE left in the content is out of order; other leftover tags are not
    		// checked.
    		if (_tag.equals((short)0, (short)0x20, 16) )
			{
		        throw new Asn1SeqOrderException();
    		}
		}

	}

 	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
			throws Asn1Exception {
		int _codeLen = 0;

//
// encode components in reverse order
//  
    	
       	if(certDigestInfo != null)
       	    _codeLen += certDigestInfo.encode(_b, true);
       	if(targetName != null)
       	    _codeLen += targetName.encode(_b, true);
       	// Encoded last, so it appears first in the output. Example: 20 + 15 + 30 = 65 content
       	// bytes, and an explicit header of tag plus one length byte brings the total to 67.
       	if(targetCertificate != null)
        {
       	    _codeLen += targetCertificate.encode(_b, true);
       		if (IssuerSerial.flowFlag != 0)
			throw new Asn1MissingRequiredException(fieldNames[1]);
    	    }
    	    else throw new Asn1MissingRequiredException(fieldNames[1]);
    	    

		// With explicit false only the content length is returned, which Target then wraps in its
		// own [2] tag.
		if (_explicit) { // then write length and tag
			_codeLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
		}

		return _codeLen;
	}
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Each non-null field prints one level deeper; the catch blocks only rethrow.
			_out.println(_varName + fieldNames[4]);
			if(targetCertificate != null) targetCertificate.print(_out, fieldNames[3], _level+1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
    		try {
        		if(targetName != null) targetName.print(_out, fieldNames[5], _level+1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
    		}
    		try {
        		if(certDigestInfo != null) certDigestInfo.print(_out, fieldNames[2], _level+1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
    		}
    		// Closes the block with an indented empty line.
    		indent(_out, _level);
		_out.println("");
	}

}
