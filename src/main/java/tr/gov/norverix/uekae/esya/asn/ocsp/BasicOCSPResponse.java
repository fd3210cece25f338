/*
 * Holds a signed OCSP basic response as four ASN.1 fields and converts it to and from BER. decode
 * optionally reads the outer SEQUENCE header, then reads the response data, the algorithm
 * identifier and the bit-string signature in fixed order, then an optional [0]-tagged certificate
 * list. encode writes the same fields in reverse order, certificates first, and adds the SEQUENCE
 * header last. print walks the fields in declaration order. All three read or replace the public
 * fields, which a constructor or init sets up.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	// Sequence
	// (Mandatory)
	public ResponseData tbsResponseData;

	// Sequence
	// (Mandatory)
	public AlgorithmIdentifier signatureAlgorithm;

	// Bit
	// (Mandatory)
	public Asn1BitString signature;

	// SeqOf
	// (Optional)
	public _SeqOfCertificate certs;

    /**
     * Label strings for exception messages and print output, looked up by index: decode uses
     * entries 0 to 2, encode 8 to 10 and print 3 to 7.
     */
    private static final String[] fieldNames;
    static {
        String[] tmp = new String[11];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        // each entry is XOR-encoded with a repeating 5-value key
        for (int ii = 0; ii < tmp.length; ++ii) {
            char[] ca = encoded[ii].toCharArray();
            // The key value is chosen by j modulo 5, so character 6 uses the same value as
            // character 1.
            for (int j = 0; j < ca.length; ++j) ca[j] ^= (char)((j % 5) == 0 ? 90 : ((j % 5) == 1 ? 103 : ((j % 5) == 2 ? 76 : ((j % 5) == 3 ? 92 : 105))));
            tmp[ii] = new String(ca).intern();
        }

        fieldNames = tmp;
		setKey(RuntimeKey.value);
    }


	public BasicOCSPResponse ()
	{
		init ();
	} // BasicOCSPResponse


	/**
	 * Stores the given references without checks, so a null required field only fails later, in
	 * encode.
	 */
	public BasicOCSPResponse
		(ResponseData tbsResponseData_,AlgorithmIdentifier signatureAlgorithm_,Asn1BitString signature_,_SeqOfCertificate certs_)
	{
		tbsResponseData = tbsResponseData_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		certs = certs_;
	} // BasicOCSPResponse


	/**
	 * Leaves certs null, so encode omits the optional certificate list.
	 */
	public BasicOCSPResponse
		(ResponseData tbsResponseData_,AlgorithmIdentifier signatureAlgorithm_,Asn1BitString signature_)
	{
		tbsResponseData = tbsResponseData_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	} // BasicOCSPResponse


	public void init ()
	{
		tbsResponseData = null;
		signatureAlgorithm = null;
		signature = null;
		certs = null;
	} // init


	/**
	 * With _rd true the outer SEQUENCE tag and length are read first and replace _len; otherwise
	 * _len is taken as the content length.
	 */
	public void decode (Asn1BerDecodeBuffer _b, boolean _rd, int _len)
	  throws Asn1Exception, java.io.IOException
	{
		boolean _status_ = _ocspValues.status;
		int _tlen = _len;
		Asn1BerDecodeContext ctx;
		IntHolder lenHolder = new IntHolder();
		Asn1Tag lastElemTag;

		if (_rd) {
			try {
				_tlen = matchTag (_b, Asn1Tag.SEQUENCE);
			} catch ( Asn1Exception _ex) {
				throw _ex;
			} // catch

		} // if

		// Clears every field first so nothing from an earlier decode survives, and an optional
		// element that is absent stays null.
		init ();

		// The context is bounded by _tlen, so element matching stops at the end of this sequence's
		// content.
		ctx = new Asn1BerDecodeContext (_b, _tlen);

		// Universal constructed tag 16 is SEQUENCE; if the first element is absent, the exception
		// names fieldNames[0].
		if (ctx.matchElemTag ((short)(0), (short)(32), 16, lenHolder, false)) {       //  Mandatory
			try {
				tbsResponseData = new ResponseData ();
				tbsResponseData.decode (_b, true, lenHolder.value);
				if (_status_) {
					throw new Asn1MissingRequiredException (_b, fieldNames[0]);
				} // if
			} catch ( Asn1Exception _ex1) {
				throw _ex1;
			} 
		} else {
			throw new Asn1MissingRequiredException (_b, fieldNames[0]);
		}

		if (ctx.matchElemTag ((short)(0), (short)(32), 16, lenHolder, false)) {       //  Mandatory
			try {
				signatureAlgorithm = new AlgorithmIdentifier ();
				signatureAlgorithm.decode (_b, true, lenHolder.value);
				if (_status_) {
					throw new Asn1MissingRequiredException (_b, fieldNames[1]);
				} // if
			} catch ( Asn1Exception _ex1) {
				throw _ex1;
			} 
		} else {
			throw new Asn1MissingRequiredException (_b, fieldNames[1]);
		}

		// Universal primitive tag 3 is BIT STRING.
		if (ctx.matchElemTag ((short)(0), (short)(0), 3, lenHolder, false)) {         //  Mandatory
			try {
				signature = new Asn1BitString ();
				signature.decode (_b, true, lenHolder.value);
				if (_status_) {
					throw new Asn1MissingRequiredException (_b, fieldNames[2]);
				} // if
			} catch ( Asn1Exception _ex1) {
				throw _ex1;
			} 
		} else {
			throw new Asn1MissingRequiredException (_b, fieldNames[2]);
		}

		// Context-specific constructed [0]; because it is optional, a non-matching tag raises
		// nothing and certs stays null.
		if (ctx.matchElemTag ((short)(128), (short)(32), 0, lenHolder, true)) {       //  Optional
			int _seqCount0 = _b.getByteCount();
			certs = new _SeqOfCertificate ();
			certs.decode (_b, true, lenHolder.value);

			// The bytes consumed must equal the declared length, except when the length is -9999,
			// which is exempt from this check.
			if ((_b.getByteCount() - _seqCount0) != lenHolder.value
			&&  lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();

		} // if

		/* Check for extraneous tags */
		if (!ctx.expired()) {
			// If content remains and the next tag is one of this sequence's element tags, an
			// element is repeated or out of order; any other tag is left unread.
			lastElemTag = _b.peekTag();
			if (lastElemTag.equals((short)(0), (short)(32), 16)  ||  lastElemTag.equals((short)(0), (short)(0), 3)  ||  lastElemTag.equals((short)(128), (short)(32), 0))
				throw new Asn1SeqOrderException();

		} // if


	} // decode


	/**
	 * Returns the number of bytes written; with _explicit set, this includes the outer SEQUENCE
	 * header.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
	  throws Asn1Exception
	{
		boolean _status_ = _ocspValues.status;
		int _totallen, _seqlen0;
		_totallen = 0;
		
		if (certs != null) {
			_seqlen0 = certs.encode (_b, true);
			_totallen += _seqlen0;
			// Example: a 300-byte certificate list gets a one-byte [0] tag and a three-byte
			// length, so the total grows by 304.
			_totallen += _b.encodeTagAndLength((short)(128), (short)(32), 0, _seqlen0);
		} // if

		// A null required field stops encoding with an exception naming it.
		if (signature != null) {
			_totallen += signature.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (fieldNames[8]);
		}
		if (_status_) {
			throw new Asn1MissingRequiredException (fieldNames[8]);
		} // if

		if (signatureAlgorithm != null) {
			_totallen += signatureAlgorithm.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (fieldNames[9]);
		}
		if (_status_) {
			throw new Asn1MissingRequiredException (fieldNames[9]);
		} // if

		if (tbsResponseData != null) {
			_totallen += tbsResponseData.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (fieldNames[10]);
		}
		if (_status_) {
			throw new Asn1MissingRequiredException (fieldNames[10]);
		} // if

		// The header goes on last because its length field needs the full content length.
		if (_explicit)
			_totallen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);

		return _totallen;
	} // encode


	/**
	 * Prints a header line, then each non-null field one level deeper, then a closing blank line.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + fieldNames[6]);

		if (tbsResponseData != null)
			tbsResponseData.print (_out, fieldNames[5], _level + 1);

		if (signatureAlgorithm != null)
			signatureAlgorithm.print (_out, fieldNames[3], _level + 1);

		if (signature != null)
			signature.print (_out, fieldNames[7], _level + 1);

		if (certs != null)
			certs.print (_out, fieldNames[4], _level + 1);
		indent(_out, _level);
		_out.println("");
	} // print

} // BasicOCSPResponse
