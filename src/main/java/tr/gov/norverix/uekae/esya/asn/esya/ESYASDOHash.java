/*
 * Encodes and decodes, in BER, a SEQUENCE holding an AlgorithmIdentifier named hashAlgorithm
 * followed by an OCTET STRING named hashValue, and can print it as an indented tree. decode reads
 * the two components in schema order, and encode writes them in reverse order and then puts the
 * SEQUENCE header in front of them. Both components are required, so each method throws
 * Asn1MissingRequiredException when one is absent. A static table of strings, built once when the
 * class loads, supplies the labels for print and the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYASDOHash extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Required component: a successful decode always sets it, and encode throws when it is null.
	 */
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashValue;
	
	public ESYASDOHash () {
		init ();
	}
	
	public ESYASDOHash (
					AlgorithmIdentifier hashAlgorithm_,
					Asn1OctetString hashValue_) {
		hashAlgorithm = hashAlgorithm_;
		hashValue = hashValue_;
	}
	
	/**
	 * Wraps the raw bytes in a new Asn1OctetString, so callers need not build the ASN.1 object
	 * themselves.
	 */
	public ESYASDOHash (
					AlgorithmIdentifier hashAlgorithm_,
					byte[] hashValue_) {
		hashAlgorithm = hashAlgorithm_;
		hashValue = new Asn1OctetString (hashValue_);
	}

	/**
	 * Called by the no-argument constructor and again at the start of decode, so a decode that
	 * fails partway never leaves values from an earlier message behind.
	 */
	public void init () {
		hashAlgorithm = null;
		hashValue = null;
	}
	
	public void decode (Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
		throws Asn1Exception, IOException {

		boolean _skip = _esyaValues.skipChecks;
		// With _expTag the universal SEQUENCE tag must come next, and its length is used. Without
		// it the caller has already consumed an implicit tag and passes the content length in
		// _expLen.
		int _tlvLen = _expTag ?
			matchTag (_b, Asn1Tag.SEQUENCE) : _expLen;

		init ();
		
		// Bounds the component reads to _tlvLen bytes, so expired() later reports whether this
		// SEQUENCE's content has been used up.
		Asn1BerDecodeContext _c =
			new Asn1BerDecodeContext (_b, _tlvLen);

		// Decode 'hashAlgorithm' component.
		IntHolder _holder = new IntHolder ();
		// The tag triple (class 0, constructed 32, number 16) is a universal SEQUENCE, which is
		// how AlgorithmIdentifier is encoded. The next check, (0, 0, 4), is a primitive universal
		// OCTET STRING.
		if (_c.matchElemTag ((short)0,(short)32, 16,_holder, false)) {
			hashAlgorithm = new AlgorithmIdentifier ();
			hashAlgorithm.decode (_b, true, _holder.value);
			if (_skip) throw new Asn1MissingRequiredException
				(_b, strings[6]);
		} else {
			// Required 'hashAlgorithm' component missing.
			throw new Asn1MissingRequiredException
				(_b, strings[6]);
		}

		// Decode 'hashValue' component.
		if (_c.matchElemTag ((short)0,(short)0, 4,_holder, false)) {
			hashValue = new Asn1OctetString ();
			hashValue.decode (_b, true, _holder.value);
			if (_skip) throw new Asn1MissingRequiredException
				(_b, strings[5]);
		} else {
			// Required 'hashValue' component missing.
			throw new Asn1MissingRequiredException
				(_b, strings[5]);
		}
		if (_c.expired ()) {
		  return;
		}

		// Expecting more elements.  Peek at the next
		// tag to see if it belongs to a component not
		// handled by this decode function.
		Asn1Tag _nextTag = _b.peekTag ();

		// Once the content is not used up, another hashAlgorithm or hashValue tag means components
		// are repeated or out of order, so the sequence is rejected. Any other tag is left unread.
		if (_nextTag.equals ((short)0,(short)32, 16) ||
		    _nextTag.equals ((short)0,(short)0, 4)) {
		   throw new Asn1SeqOrderException ();
		}
	}

	/**
	 * Components are written last to first, and the header is written after them, so the buffer
	 * fills from the end. Example: a 20-byte hash gives a 22-byte OCTET STRING TLV, and an 11-byte
	 * AlgorithmIdentifier brings the total to 33.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception {
		boolean _skip = _esyaValues.skipChecks;

		int _totalLen = 0;

		// Encode 'hashValue' component.
		if (hashValue != null) {
			// Encode 'hashValue'.
			_totalLen += hashValue.encode (_b, true);
			if (_skip) throw new Asn1MissingRequiredException
				(strings[3]);
		} else {
			// Required 'hashValue' component missing.
			throw new Asn1MissingRequiredException
				(strings[3]);
		}

		// Encode 'hashAlgorithm' component.
		if (hashAlgorithm != null) {
			// Encode 'hashAlgorithm'.
			_totalLen += hashAlgorithm.encode (_b, true);
			if (_skip) throw new Asn1MissingRequiredException
				(strings[4]);
		} else {
			// Required 'hashAlgorithm' component missing.
			throw new Asn1MissingRequiredException
				(strings[4]);
		}

		// Adds the SEQUENCE tag and length to the returned total. For 33 bytes of content that is
		// 2 more bytes, giving 35.
		if (_explicit) {
			_totalLen += _b.encodeTagAndLength
				(Asn1Tag.SEQUENCE, _totalLen);
		}

		return (_totalLen);
	}

	/**
	 * Prints the header line at _lvl, each non-null component one level deeper, then an empty line
	 * at the original indent.
	 */
	public void print (PrintStream _p, final String _varName, int _lvl) {
		indent (_p, _lvl);
		_p.println (_varName + strings[1]);
		// Print 'hashAlgorithm' component.
		if (hashAlgorithm != null) {
			hashAlgorithm.print (_p, strings[2], _lvl + 1);
		}
		// Print 'hashValue' component.
		if (hashValue != null) {
			hashValue.print (_p, strings[0], _lvl + 1);
		}
		indent (_p, _lvl);
		_p.println ("");
	}

	private static final String[] strings;
  
  static {
    
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] strs = new String[7];
    // Each character is XORed with one of five values chosen by its position modulo 5, so
    // positions 0 and 5 share a value.
    for (int n = 0; n < strs.length; n++)
    {
      // XOR-decode each entry with a five-value repeating key
      char[] buff = encoded[n].toCharArray();
      int i = 0;
      while (i < buff.length)
      {
        char c = buff[i];
        switch (i % 5)
        {
        case 0:
          c ^= 88;
          break;
        case 1:
          c ^= 61;
          break;
        case 2:
          c ^= 23;
          break;
        case 3:
          c ^= 36;
          break;
        default: 
          c ^= 4;
        }
        buff[i] = c;
        i++;
      }
      // Interning makes each decoded label the canonical String instance.
      strs[n] = new String(buff).intern();
    }
    strings = strs;
    
    setKey (CipherKeys.KeyMaterial);
  }
}
