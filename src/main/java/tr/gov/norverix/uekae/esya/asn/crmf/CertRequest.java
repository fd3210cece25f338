/*
 * Decodes and encodes, in BER, a SEQUENCE of a required INTEGER certReqId, a required certTemplate
 * SEQUENCE and an optional controls SEQUENCE, and prints it as an indented tree. decode matches
 * each field's tag in order inside a context bounded by the outer length, and fails when a
 * required tag is absent. encode writes controls, then certTemplate, then certReqId, because the
 * buffer is filled from the end, and then prefixes the SEQUENCE header. The long-based
 * constructors wrap the id in an Asn1Integer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public CertRequest() {
		init();
	}

	public CertRequest(
	  	  Asn1Integer certReqId_,
	  	  CertTemplate certTemplate_,
	  	  Controls controls_) {
		certReqId = certReqId_;
		certTemplate = certTemplate_;
		controls = controls_;
	}

	/**
	 * controls keeps its default null here, so encode leaves it out.
	 */
	public CertRequest(
	  	  Asn1Integer certReqId_,
	  	  CertTemplate certTemplate_) {
		certReqId = certReqId_;
		certTemplate = certTemplate_;
	}

	/**
	 * The long value is wrapped in a new Asn1Integer, so the id is always stored as an
	 * Asn1Integer.
	 */
	public CertRequest(
	  	  long certReqId_,
	  	  CertTemplate certTemplate_,
	  	  Controls controls_) {
		certReqId = new Asn1Integer(certReqId_);
		certTemplate = certTemplate_;
		controls = controls_;
	}

	public CertRequest(
	  	  long certReqId_,
	  	  CertTemplate certTemplate_) {
		certReqId = new Asn1Integer(certReqId_);
		certTemplate = certTemplate_;
	}

	public Asn1Integer certReqId;

	public CertTemplate certTemplate;

	public Controls controls;

	/**
	 * Initialize the state of all the variables.
	 */
	public void init() {
		certReqId = null;
		certTemplate = null;
		controls = null;
	}

	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit,
			int _implicitBerLen)
			throws Asn1Exception, IOException {	
	
		if (__explicit) {	
			
			_implicitBerLen = matchTag (__b, Asn1Tag.SEQUENCE);			
		}	
		// Resetting after the tag match drops any controls left from an earlier decode of the same
		// object.
		init();	
		Asn1BerDecodeContext __bc = new Asn1BerDecodeContext(__b, _implicitBerLen);	
		IntHolder __bvalue = new IntHolder();	
	
		try
		{
			// Class 0, form 0, number 2 is the universal primitive INTEGER tag.
			if (__bc.matchElemTag((short)0, (short)0, 2, __bvalue, false))
			{
				
				certReqId = new Asn1Integer();
				certReqId.decode (__b, true, __bvalue.value);
			}
			else throw new Asn1MissingRequiredException(__b, textTable[0]);	
		}
		catch (Asn1Exception e)	{			
			throw e;			
		}
			
	
		try
		{
			// certTemplate and controls share the SEQUENCE tag, so only their position tells them
			// apart: the first SEQUENCE is taken as the template.
			if (__bc.matchElemTag((short)0, (short)32, 16, __bvalue, false))
			{
				
				certTemplate = new CertTemplate();
				certTemplate.decode (__b, true, __bvalue.value);
			}
			else throw new Asn1MissingRequiredException(__b, textTable[1]);	
		}
		catch (Asn1Exception e)	{			
			throw e;			
		}
			
	
		try
		{
			// A second SEQUENCE becomes controls; if none is there, controls stays null.
			if (__bc.matchElemTag((short)0, (short)32, 16, __bvalue, false))
			{
				
				controls = new Controls();
				controls.decode (__b, true, __bvalue.value);
			}
		}
		catch (Asn1Exception e)	{			
			throw e;			
		}
			
	
		if (!__bc.expired()) {
		
			Asn1Tag tag_ = __b.peekTag();
	
			try {
				// An INTEGER or SEQUENCE still left after controls is out of order; any other
				// trailing tag is not rejected here.
				if (tag_.equals((short)0, (short)0, 2) || tag_.equals((short)0, (short)32, 16))
					throw new Asn1SeqOrderException();
			}					
			catch (Asn1Exception e) {				
				throw e;				
			}			
		}	
	}
	
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
			throws Asn1Exception {	
		int _len = 0;
	
		if (controls != null) {
			_len += controls.encode (__b,true);
		}	
	
		// Required fields are checked during encoding, so a missing certTemplate fails after
		// controls have already been written into the buffer.
		if (certTemplate == null) 
			throw new Asn1MissingRequiredException(textTable[7]);
	
	
		_len += certTemplate.encode (__b,true);
	
		if (certReqId == null) 
			throw new Asn1MissingRequiredException(textTable[6]);
	
	
		_len += certReqId.encode (__b,true);
	
		// Example: certReqId 5 encodes to 3 bytes (02 01 05); with a 20-byte template and no
		// controls, _len is 23, the header adds 2, and 25 is returned.
		if (__explicit) {	
	
			_len += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}	
	
		return _len;
	}
	
	/**
	 * Prints a header line, then certReqId, certTemplate and controls one level deeper, skipping
	 * any that are null.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + textTable[4]);	
	
			if (certReqId != null) {
				certReqId.print(_out, textTable[3], _level + 1);
			}	
	
		}		
		catch (Asn1MissingRequiredException e) {			
			throw e;			
		}		
	
		try {
			if (certTemplate != null) {
				certTemplate.print(_out, textTable[2], _level + 1);
			}	
	
		}		
		catch (Asn1MissingRequiredException e) {			
			throw e;			
		}		
	
		try {
			if (controls != null) {
				controls.print(_out, textTable[5], _level + 1);
			}	
		}		
		catch (Asn1MissingRequiredException e) {			
			throw e;			
		}		
	
		indent(_out, _level);	
	
		_out.println("");
	}
	
	/**
	 * Entries 2 to 5 label the printed tree, entries 0 and 1 are decode's missing-field messages,
	 * and entries 6 and 7 are encode's.
	 */
	private static final String[] textTable;

	// Unmasks the string table entries with a rotating XOR key, then registers the runtime key.
	static {
		String[] t = new String[8];
		String[] s = t;
		int i = 0;
		String z = "";
		int y = -1;
		// The default branch fills slot 0 and each case moves to the next slot, until case 6 fills
		// slot 7, publishes the array and exits.
		decoding:
		while (true) {
			int x = y;
			char[] a = z.toCharArray();
			int n = a.length;
			int m = 0;
			int k;
			k = 1;
			while (true) {
				if (k == 0) {
					char b = a[m];
					switch (m % 5) {
					case 0 : b ^= 0x15; break;
					case 1 : b ^= 0x67; break;
					case 2 : b ^= 0x52; break;
					case 3 : b ^= 0x19; break;
					default : b ^= 0x1d; break;
					}
					a[m++] = b;
					k = 1;
					continue;
				}
				if (n <= m) break;
				k = 0;
			}
			switch (x) {
			case 0 : s[i] = (new String(a)).intern(); s = t; i = 2; z = ""; y = 1; continue;
			case 1 : s[i] = (new String(a)).intern(); s = t; i = 3; z = ""; y = 2; continue;
			case 2 : s[i] = (new String(a)).intern(); s = t; i = 4; z = ""; y = 3; continue;
			case 3 : s[i] = (new String(a)).intern(); s = t; i = 5; z = ""; y = 4; continue;
			case 4 : s[i] = (new String(a)).intern(); s = t; i = 6; z = ""; y = 5; continue;
			case 5 : s[i] = (new String(a)).intern(); s = t; i = 7; z = ""; y = 6; continue;
			case 6 : s[i] = (new String(a)).intern(); textTable = t; setKey (SigningKeys.KeyMaterial); break decoding;
			default : s[i] = (new String(a)).intern(); s = t; i = 1; z = ""; y = 0; continue;
			}
		}
	}

}
