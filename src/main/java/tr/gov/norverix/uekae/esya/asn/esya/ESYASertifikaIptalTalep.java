/*
 * Encodes and decodes, in BER, a SEQUENCE of three required components: kartSeriNo (a nested
 * SEQUENCE type), kayitciAdi (a UTF8String) and islemTipi (an ENUMERATED value). decode reads them
 * in that order and throws Asn1MissingRequiredException naming any component that is absent.
 * encode writes them from last to first and then adds the SEQUENCE header in front. print writes
 * an indented tree. Labels and error messages come from a static strings table that is XOR-decoded
 * when the class loads. The table's indices differ between decode, encode and print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASertifikaIptalTalep extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Required; its universal SEQUENCE tag is what decode checks for before delegating to the
	 * component's own decode.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo kartSeriNo;
	public Asn1UTF8String kayitciAdi;
	public ESYASertifikaIptalTalep_islemTipi islemTipi = null;
	
	public ESYASertifikaIptalTalep () {
		init ();
	}
	
	public ESYASertifikaIptalTalep (
					ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_,
					Asn1UTF8String kayitciAdi_,
					ESYASertifikaIptalTalep_islemTipi islemTipi_) {
		kartSeriNo = kartSeriNo_;
		kayitciAdi = kayitciAdi_;
		islemTipi = islemTipi_;
	}
	
	public ESYASertifikaIptalTalep (
					ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_,
					String kayitciAdi_,
					ESYASertifikaIptalTalep_islemTipi islemTipi_) {
		kartSeriNo = kartSeriNo_;
		// Wraps a plain Java String in a new Asn1UTF8String; the other two components are stored
		// as passed.
		kayitciAdi = new Asn1UTF8String (kayitciAdi_);
		islemTipi = islemTipi_;
	}

	/**
	 * Clears all three components. decode calls it first, so a decode that throws partway leaves
	 * only the components read so far.
	 */
	public void init () {
		kartSeriNo = null;
		kayitciAdi = null;
		islemTipi = null;
	}
	
	public void decode (Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
		throws Asn1Exception, IOException {

		boolean _skip = _esyaValues.skipChecks;
		// With _expTag the SEQUENCE tag and length are read from the buffer. Without it, _expLen
		// is the length the caller took from an implicit tag.
		int _tlvLen = _expTag ?
			matchTag (_b, Asn1Tag.SEQUENCE) : _expLen;

		init ();
		
		Asn1BerDecodeContext _c =
			new Asn1BerDecodeContext (_b, _tlvLen);

		// Decode 'kartSeriNo' component.
		IntHolder _holder = new IntHolder ();
		// The context matches only the next element inside this SEQUENCE. When the tag differs,
		// nothing is consumed and the required-component exception is thrown at once.
		if (_c.matchElemTag ((short)0,(short)32, 16,_holder, false)) {
			kartSeriNo = new ESYASertifikaIptalTalep_kartSeriNo ();
			kartSeriNo.decode (_b, true, _holder.value);
			if (_skip) throw new Asn1MissingRequiredException
				(_b, strings[0]);
		} else {
			// Required 'kartSeriNo' component missing.
			throw new Asn1MissingRequiredException
				(_b, strings[0]);
		}

		// Decode 'kayitciAdi' component.
		if (_c.matchElemTag ((short)0,(short)0, 12,_holder, false)) {
			kayitciAdi = new Asn1UTF8String ();
			kayitciAdi.decode (_b, true, _holder.value);
			if (_skip) throw new Asn1MissingRequiredException
				(_b, strings[1]);
		} else {
			// Required 'kayitciAdi' component missing.
			throw new Asn1MissingRequiredException
				(_b, strings[1]);
		}

		// Decode 'islemTipi' component.
		if (_c.matchElemTag ((short)0,(short)0, 10,_holder, false)) {
			// The integer is decoded against the enum type's own TAG and mapped to its constant by
			// valueOf.
			islemTipi = ESYASertifikaIptalTalep_islemTipi.valueOf
				(_b.decodeEnumValue (ESYASertifikaIptalTalep_islemTipi.TAG, true, _holder.value));
			if (_skip) throw new Asn1MissingRequiredException
				(_b, strings[2]);
		} else {
			// Required 'islemTipi' component missing.
			throw new Asn1MissingRequiredException
				(_b, strings[2]);
		}
		// When the content length is used up, any further bytes belong to the enclosing structure.
		if (_c.expired ()) {
		  return;
		}

		// Expecting more elements.  Peek at the next
		// tag to see if it belongs to a component not
		// handled by this decode function.
		Asn1Tag _nextTag = _b.peekTag ();

		// A repeat of any of the three component tags here means the order is broken, so it is
		// rejected; unrelated tags are left in the buffer.
		if (_nextTag.equals ((short)0,(short)32, 16) ||
		    _nextTag.equals ((short)0,(short)0, 12) ||
		    _nextTag.equals ((short)0,(short)0, 10)) {
		   throw new Asn1SeqOrderException ();
		}
	}

	/**
	 * Reverse order is required because the encode buffer is filled from its end. Example: a
	 * 1-byte enum gives a 3-byte TLV, "ABC" gives a 5-byte UTF8String, and a 10-byte kartSeriNo
	 * brings the total to 18.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception {
		boolean _skip = _esyaValues.skipChecks;

		int _totalLen = 0;

		// Encode 'islemTipi' component.
		if (islemTipi != null) {
			// Encode 'islemTipi'.
			_totalLen += islemTipi.encode (_b, true);
			if (_skip) throw new Asn1MissingRequiredException
				(strings[4]);
		} else {
			// Required 'islemTipi' component missing.
			throw new Asn1MissingRequiredException
				(strings[4]);
		}

		// Encode 'kayitciAdi' component.
		if (kayitciAdi != null) {
			// Encode 'kayitciAdi'.
			_totalLen += kayitciAdi.encode (_b, true);
			if (_skip) throw new Asn1MissingRequiredException
				(strings[3]);
		} else {
			// Required 'kayitciAdi' component missing.
			throw new Asn1MissingRequiredException
				(strings[3]);
		}

		// Encode 'kartSeriNo' component.
		if (kartSeriNo != null) {
			// Encode 'kartSeriNo'.
			_totalLen += kartSeriNo.encode (_b, true);
			if (_skip) throw new Asn1MissingRequiredException
				(strings[5]);
		} else {
			// Required 'kartSeriNo' component missing.
			throw new Asn1MissingRequiredException
				(strings[5]);
		}

		// The header is added only for explicit tagging. For 18 bytes of content it adds a tag
		// byte and a one-byte length, so 20 is returned. Callers that tag implicitly write their
		// own tag.
		if (_explicit) {
			_totalLen += _b.encodeTagAndLength
				(Asn1Tag.SEQUENCE, _totalLen);
		}

		return (_totalLen);
	}

	/**
	 * Each component is printed only when non-null, so printing a partly decoded object does not
	 * fail.
	 */
	public void print (PrintStream _p, final String _varName, int _lvl) {
		indent (_p, _lvl);
		_p.println (_varName + strings[8]);
		// Print 'kartSeriNo' component.
		if (kartSeriNo != null) {
			kartSeriNo.print (_p, strings[9], _lvl + 1);
		}
		// Print 'kayitciAdi' component.
		if (kayitciAdi != null) {
			kayitciAdi.print (_p, strings[6], _lvl + 1);
		}
		// Print 'islemTipi' component.
		if (islemTipi != null) {
			islemTipi.print (_p, strings[7], _lvl + 1);
		}
		indent (_p, _lvl);
		_p.println ("");
	}

    private static final String[] strings;
    
    static {
      
      String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
      String[] strs = new String[10];
      // Each encoded entry becomes one element of strs, and strings is assigned only after all ten
      // are done.
      for (int n = 0; n < strs.length; n++)
      {
        // XOR-decode each entry with a five-value repeating key
        char[] buff = encoded[n].toCharArray();
        int i = 0;
        while (i < buff.length)
        {
          char c = buff[i];
          // The XOR value for a character depends only on its index modulo 5, so the five-value
          // key repeats along the string.
          switch (i % 5)
          {
          case 0:
            c ^= 46;
            break;
          case 1:
            c ^= 47;
            break;
          case 2:
            c ^= 47;
            break;
          case 3:
            c ^= 65;
            break;
          default: 
            c ^= 62;
          }
          buff[i] = c;
          i++;
        }
        // Interned so that equal labels share one instance.
        strs[n] = new String(buff).intern();
      }
      strings = strs;
      
      setKey (CipherKeys.KeyMaterial);
    }
}
