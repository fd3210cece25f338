/*
 * Holds the signer trust trees and the signer revocation requirements as a two-field ASN.1
 * sequence and converts it to and from BER. decode clears the fields, then reads the trees and
 * then the revocation requirements, and both are required. encode writes them in reverse order
 * into a buffer filled back to front, then adds the sequence header when asked. Both component
 * types carry the SEQUENCE tag, so they are told apart only by position.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * This class corresponds to ASN.1 type SigningCertTrustCondition defined in schema <b>SignaturePolicies</b>. 
 */

public class SigningCertTrustCondition extends Asn1Type {

	public CertificateTrustTrees signerTrustTrees;
	public CertRevReq signerRevReq;

	/**
	 * Leaves both fields null, so encode fails with a missing-required error until both are set.
	 */
	public SigningCertTrustCondition () {
		init();
	}

	/**
	 * Stores the given references as they are, and a null argument leaves that field missing for
	 * encode.
	 */
	public SigningCertTrustCondition (CertificateTrustTrees signerTrustTrees_, CertRevReq signerRevReq_) {
		signerTrustTrees = signerTrustTrees_;
		signerRevReq = signerRevReq_;
	}

	public void init() {
		signerTrustTrees = null;
		signerRevReq = null;
	}

	// BER decode method for sequence types
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvLength)
		throws Asn1Exception, IOException {
		boolean signPolFlag = SignPolExtensions.flag;
		int seqLength;
		// With _explicit the outer SEQUENCE tag is read here and its length is used; otherwise the
		// caller has already read it and passes the content length in _tlvLength.
		if (_explicit) {
			try {
				seqLength = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			seqLength = _tlvLength;
		}

		// Clears the fields, so a decode that throws part-way leaves nothing from an earlier
		// value.
		init();

		// decode fields
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, seqLength);
		IntHolder _lenHolder = new IntHolder();

		try {
			// The tag triple is universal, constructed, number 16, which is a SEQUENCE; if the
			// first element is absent, decode throws a missing-required error.
			if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
				signerTrustTrees = new CertificateTrustTrees();
				signerTrustTrees.decode(_b, true, _lenHolder.value);
				if(signPolFlag) throw new Asn1MissingRequiredException(_b, strings[6]);
			} else {
				throw new Asn1MissingRequiredException(_b, strings[6]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
				signerRevReq = new CertRevReq();
				signerRevReq.decode(_b, true, _lenHolder.value);
				if(signPolFlag) throw new Asn1MissingRequiredException(_b, strings[5]);
			} else {
				throw new Asn1MissingRequiredException(_b, strings[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// If content bytes remain and the next tag is another SEQUENCE, it is an out-of-order
		// extra element and decode fails; other trailing tags are left unread.
		if (!_context.expired()) {
			Asn1Tag _failedTag = _b.peekTag();
			try {
				if (_failedTag.equals((short)0, (short)32, 16)) {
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
		boolean signPolFlag = SignPolExtensions.flag;

		int _seqSize = 0;

		// Fields are written last to first because the buffer grows backward; each encode returns
		// its byte count, which is summed into _seqSize.
		if (signerRevReq != null) {
			_seqSize += signerRevReq.encode(_b, true);
			if(signPolFlag) throw new Asn1MissingRequiredException(strings[4]);
		} else {
			throw new Asn1MissingRequiredException(strings[4]);
		}

		if (signerTrustTrees != null) {
			_seqSize += signerTrustTrees.encode(_b, true);
			if(signPolFlag) throw new Asn1MissingRequiredException(strings[3]);
		} else {
			throw new Asn1MissingRequiredException(strings[3]);
		}

		if (_explicit) {
			// The header is written last, so it sits in front of the content already written; its
			// length is added to the total returned.
			_seqSize += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSize);
		}

		return _seqSize;

	}

	// String table, decoded once when the class is loaded
	private static final String[] strings;
  /**
   * Fills the table once at class load; its entries are passed as field labels in error messages
   * and print output.
   */
  static
  {
    int i=0;
    String[] sa= new String[7];
    String s="";
    while(i<sa.length){
      char[] ca=s.toCharArray();
      for(int j=0;j<ca.length;j++)
        ca[j]^="Y@\n\u00114".charAt(j%5);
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

		// Prints a header line, then each present field one indent deeper, then a closing blank
		// line at the original indent.
		indent(_out, _indent);
		_out.println(_var + strings[2]);
		if (signerTrustTrees != null) {
			signerTrustTrees.print(_out, strings[0], _indent+1);
		}
		if (signerRevReq != null) {
			signerRevReq.print(_out, strings[1], _indent+1);
		}
		indent(_out, _indent);
		_out.println("");
	} // print

	private static final long serialVersionUID = 55L;

} // SigningCertTrustCondition
