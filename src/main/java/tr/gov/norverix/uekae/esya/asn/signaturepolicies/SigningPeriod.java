package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to ASN.1 type SigningPeriod defined in schema <b>SignaturePolicies</b>. 
 */

public class SigningPeriod extends Asn1Type {

	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;

	public SigningPeriod () {
		init();
	}

	public SigningPeriod (Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	public SigningPeriod (Asn1GeneralizedTime notBefore_) {
		notBefore = notBefore_;
	}

	public SigningPeriod (String notBefore_, String notAfter_) {
		notBefore = new Asn1GeneralizedTime(notBefore_);
		notAfter = new Asn1GeneralizedTime(notAfter_);
	}

	public SigningPeriod (String notBefore_) {
		notBefore = new Asn1GeneralizedTime(notBefore_);
	}

	public void init() {
		notBefore = null;
		notAfter = null;
	}

	// BER decode method for sequence types
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvLength)
		throws Asn1Exception, IOException {
		int seqLength;
		if (_explicit) {
			try {
				seqLength = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			seqLength = _tlvLength;
		}

		init();

		// decode fields
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, seqLength);
		IntHolder _lenHolder = new IntHolder();

		try {
			if (_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
				notBefore = new Asn1GeneralizedTime(true);
				notBefore.decode(_b, true, _lenHolder.value);
				if(SignPolExtensions.flag) throw new Asn1MissingRequiredException(_b, strings[4]);
			} else {
				throw new Asn1MissingRequiredException(_b, strings[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
				notAfter = new Asn1GeneralizedTime(true);
				notAfter.decode(_b, true, _lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if (!_context.expired()) {
			Asn1Tag _failedTag = _b.peekTag();
			try {
				if (_failedTag.equals((short)0, (short)0, 24)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	// BER encode method for sequence types
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

		int _seqSize = 0;

		if (notAfter != null) {
			_seqSize += notAfter.encode(_b, true);
		}

		if (notBefore != null) {
			_seqSize += notBefore.encode(_b, true);
			if(SignPolExtensions.flag) throw new Asn1MissingRequiredException(strings[0]);
		} else {
			throw new Asn1MissingRequiredException(strings[0]);
		}

		if (_explicit) {
			_seqSize += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSize);
		}

		return _seqSize;

	}

	// String table, decoded once when the class is loaded
	private static final String[] strings;
  static
  {
    int i=0;
    String[] sa= new String[5];
    String s="";
    while(i<sa.length){
      char[] ca=s.toCharArray();
      for(int j=0;j<ca.length;j++)
        ca[j]^=",Q}\u0001\u0010".charAt(j%5);
      s=new String(ca);
      s=s.intern();
      sa[i++]=s;
      s="";
    }
    strings=sa;
    // passes the runtime key to the ASN.1 library
    setKey(RuntimeKey.key);
  }


	// Methods for printing this class
	@Override
	public void print(PrintStream _out, String _var, int _indent) {

		indent(_out, _indent);
		_out.println(_var + strings[2]);
		if (notBefore != null) {
			notBefore.print(_out, strings[3], _indent+1);
		}
		if (notAfter != null) {
			notAfter.print(_out, strings[1], _indent+1);
		}
		indent(_out, _indent);
		_out.println("");
	} // print

	private static final long serialVersionUID = 55L;

} // SigningPeriod
