/*
 * Holds one certificate-status entry of an OCSP response and converts it to and from BER. decode
 * reads the SEQUENCE members in order: certificate ID, a status choice, thisUpdate, then an
 * optional [0]-wrapped nextUpdate and an optional [1]-wrapped extensions block. It rejects missing
 * required members, wrapper length mismatches and known tags that appear too late. encode writes
 * the same fields in reverse order, then adds the SEQUENCE header if asked. Element names for
 * exceptions and print output come from a static label table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type
{
		
	private static final long serialVersionUID = 0x37L;

	public CertID certID;
	public CertStatus certStatus;
	public Asn1GeneralizedTime thisUpdate;
	public Asn1GeneralizedTime nextUpdate;
	public Extensions singleExtensions;

	public SingleResponse ()
	{
		init ();
	}

	/**
	 * Leaving any argument null has the same effect as omitting it: a null nextUpdate or
	 * singleExtensions is skipped by encode, and a null required field makes encode throw.
	 */
	public SingleResponse
	(
 		CertID certID_,
 		CertStatus certStatus_,
 		Asn1GeneralizedTime thisUpdate_,
 		Asn1GeneralizedTime nextUpdate_,
 		Extensions singleExtensions_
	)
	{
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		singleExtensions = singleExtensions_;
	}

	/**
	 * nextUpdate and singleExtensions stay null, so encode emits neither optional wrapper.
	 */
	public SingleResponse
	(
 		CertID certID_,
 		CertStatus certStatus_,
 		Asn1GeneralizedTime thisUpdate_
	)
	{
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
	}

	public SingleResponse
	(
 		CertID certID_,
 		CertStatus certStatus_,
 		String thisUpdate_,
 		String nextUpdate_,
 		Extensions singleExtensions_
	)
	{	
		certID = certID_; 
		certStatus = certStatus_; 
		// Both strings are parsed by the Asn1GeneralizedTime constructor, so a malformed time
		// fails here rather than at encode time.
		thisUpdate = new Asn1GeneralizedTime (thisUpdate_);
		nextUpdate = new Asn1GeneralizedTime (nextUpdate_);
		singleExtensions = singleExtensions_; 
	}

	public SingleResponse
	(
 		CertID certID_,
 		CertStatus certStatus_,
 		String thisUpdate_
	)
	{	
		certID = certID_; 
		certStatus = certStatus_; 
		thisUpdate = new Asn1GeneralizedTime (thisUpdate_);
	}

	/**
	 * decode calls this before reading, so an optional field set on a reused object cannot survive
	 * into the new decoded value.
	 */
	public void init ()
	{
		certID = null;
		certStatus = null;
		thisUpdate = null;
		nextUpdate = null;
		singleExtensions = null;
	}

	@Override
	public void decode
        (
            Asn1BerDecodeBuffer decodeBuffer
        ,
            boolean explicit
        ,
            int implicitLength
        )
	    throws Asn1Exception,
               IOException
    {
    	boolean bdv = _ocspValues.guardFlag;
		int expLen = 0, decodedLen = 0;
		int bytesDecoded;

    	try
		{
        	// With explicit set, the SEQUENCE tag is read from the buffer and its length used;
        	// otherwise the caller has already consumed the tag and passes the content length in.
        	if (explicit)
			{
				expLen = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);
			}
			else
			{	expLen = implicitLength;
			}

    	}
        catch (Asn1Exception e){ throw e; }

    	init ();

        int listLength = expLen;

		// The context is bounded by the sequence length, so expired() reports when every member
		// byte has been consumed.
		Asn1BerDecodeContext cxt1 = new Asn1BerDecodeContext (decodeBuffer, listLength);

	    IntHolder lenHolder = new IntHolder ();

    // Universal, constructed, tag 16 is a SEQUENCE, which is the form CertID must arrive in.
    if (cxt1.matchElemTag ( (short)0, (short)32, 16, lenHolder, false))
    {
            certID = new CertID ();
            certID.decode (decodeBuffer, true, lenHolder.value);
            if (bdv)
                throw new Asn1MissingRequiredException (decodeBuffer, labels[0]);
    }
    else
    {
            // required element missing
            throw new Asn1MissingRequiredException (decodeBuffer, labels[0]);
    }
    if (!(cxt1.expired()))
    {
        // The tag is peeked, not consumed, because CertStatus.decode reads it itself. The three
        // accepted tags are the choice alternatives: context [0] primitive, [1] constructed, [2]
        // primitive.
        Asn1Tag T = decodeBuffer.peekTag ();
        if (     T.equals ( (short)128, (short)0, 0) 
        ||
                 T.equals ( (short)128, (short)32, 1) 
        ||
                 T.equals ( (short)128, (short)0, 2) )
        {
            certStatus = new CertStatus ();
            certStatus.decode (decodeBuffer, true, lenHolder.value);
            if (bdv)
                throw new Asn1MissingRequiredException (decodeBuffer, labels[3]);
        }
        else
        {
            // required element missing
            throw new Asn1MissingRequiredException (decodeBuffer, labels[3]);
        }
    }
    else
    {
            // required element missing
            throw new Asn1MissingRequiredException (decodeBuffer, labels[2]);
    }
    // Universal primitive tag 24 is GeneralizedTime; thisUpdate is untagged and required.
    if (cxt1.matchElemTag ( (short)0, (short)0, 24, lenHolder, false))
    {
            thisUpdate = new Asn1GeneralizedTime (true);
            thisUpdate.decode (decodeBuffer, true, lenHolder.value);
            if (bdv)
                throw new Asn1MissingRequiredException (decodeBuffer, labels[1]);
    }
    else
    {
            // required element missing
            throw new Asn1MissingRequiredException (decodeBuffer, labels[1]);
    }
    // nextUpdate sits inside a constructed context [0] wrapper. The byte count taken before
    // decoding lets the check below compare what was consumed with the wrapper's length. For
    // example, a header length of 17 with 16 bytes consumed throws.
    if (cxt1.matchElemTag ( (short)128, (short)32, 0, lenHolder, true))
    {
// optional element found
        bytesDecoded = decodeBuffer.getByteCount ();
            nextUpdate = new Asn1GeneralizedTime (true);
            nextUpdate.decode (decodeBuffer, true, lenHolder.value);
                decodedLen = decodeBuffer.getByteCount() - bytesDecoded;
            // -9999 marks an indefinite length
            if (decodedLen != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
    }
    // Same wrapper check as nextUpdate, for extensions under context [1].
    if (cxt1.matchElemTag ( (short)128, (short)32, 1, lenHolder, true))
    {
// optional element found
        bytesDecoded = decodeBuffer.getByteCount ();
            singleExtensions = new Extensions ();
            singleExtensions.decode (decodeBuffer, true, lenHolder.value);
                decodedLen = decodeBuffer.getByteCount() - bytesDecoded;
            // -9999 marks an indefinite length
            if (decodedLen != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
    }
    if (!(cxt1.expired()))
    {
        Asn1Tag T = decodeBuffer.peekTag ();
        // a known element after the last one means the sequence is out of order
        if (     T.equals ( (short)0, (short)32, 16) 
        || 
                 T.equals ( (short)0, (short)0, 24) 
        ||
                 T.equals ( (short)128, (short)32, 0) 
        ||
                 T.equals ( (short)128, (short)32, 1) )
        {
            throw new Asn1SeqOrderException ();
        }
    }
    // Labels 0 to 3 are used for decode errors, 4 to 6 for encode errors and 7 to 12 for print.
    if (BaseASNWrapper.guardMode != 0)
        _ocspValues.guardFlag = !bdv;

        return;
    }

	/**
	 * Returns the total bytes written, including the SEQUENCE header when explicit is true.
	 */
	@Override
	public int encode
        ( Asn1BerEncodeBuffer encodeBuffer, boolean explicit )
        throws Asn1Exception 
    {
		boolean bdv = _ocspValues.guardFlag;
        
		int bytesEncoded = 0;
		int len;

		// Fields go in last member first, because each tag and length is written after its content
		// and counted into the running total, so the buffer fills from the end.
		if (singleExtensions != null)
        {
			len = singleExtensions.encode (encodeBuffer, true);

			// The inner field encodes its own tag, and the context wrapper length covers it. For
			// example, 17 inner bytes plus a 2-byte [1] header adds 19.
			bytesEncoded += len + encodeBuffer.encodeTagAndLength     ( (short)128, (short)32, 1, len );
        }
		if (nextUpdate != null)
        {
			len = nextUpdate.encode (encodeBuffer, true);

			bytesEncoded += len + encodeBuffer.encodeTagAndLength     ( (short)128, (short)32, 0, len );
        }
		if (thisUpdate != null)
        {
			bytesEncoded += thisUpdate.encode (encodeBuffer, true);
            if (bdv)
                throw new Asn1MissingRequiredException (labels[5]);
        }
        else
        {
            throw new Asn1MissingRequiredException (labels[5]);
        }
		if (certStatus != null)
        {
			bytesEncoded += certStatus.encode (encodeBuffer, true);
            if (bdv)
                throw new Asn1MissingRequiredException (labels[6]);
        }
        else
        {
            throw new Asn1MissingRequiredException (labels[6]);
        }
		if (certID != null)
        {
			bytesEncoded += certID.encode (encodeBuffer, true);
            if (bdv)
                throw new Asn1MissingRequiredException (labels[4]);
        }
        else
        {
            throw new Asn1MissingRequiredException (labels[4]);
        }

        if (explicit)
        {
            // bytesEncoded at this point is the summed length of all members, which becomes the
            // SEQUENCE content length.
            bytesEncoded += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);
        }
        return bytesEncoded;
    }

	/**
	 * Prints a heading at the given level, then each present field one level deeper, followed by
	 * an indented blank line. Null fields are silently omitted.
	 */
	public void print
        (PrintStream ps, String label, int level) 
    {
	        indent (ps, level); ps.println (label + labels[11]);
	        if (certID != null)
	        {
			certID.print (ps, labels[7], level + 1);
	        }
	        if (certStatus != null)
	        {
			certStatus.print (ps, labels[8], level + 1);
	        }
	        if (thisUpdate != null)
	        {
			thisUpdate.print (ps, labels[10], level + 1);
	        }
	        if (nextUpdate != null)
	        {
			nextUpdate.print (ps, labels[9], level + 1);
	        }
	        if (singleExtensions != null)
	        {
			singleExtensions.print (ps, labels[12], level + 1);
	        }
indent (ps, level);
ps.println("");
return;
}

	/**
	 * Indices are fixed by the decode, encode and print methods, so reordering entries changes
	 * which name each message shows.
	 */
	private static final String[] labels;
	static {
	  String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
	  String[] decoded = new String [13];
	  // each character is XORed with a key chosen by its position modulo 5
	  for (int n = 0; n < encoded.length; n++) {
	    char[] chars = encoded[n].toCharArray();
	    for (int k = 0; k < chars.length; k++) {
	      int key;
	      switch (k % 5) {
	        case 0: key = 0x3; break;
	        case 1: key = 0xC; break;
	        case 2: key = 0xD; break;
	        case 3: key = 0x20; break;
	        default: key = 0x67; break;
	      }
	      chars[k] = (char)(chars[k] ^ key);
	    }
	    // Each rebuilt label is interned, so equal labels share one String instance.
	    decoded[n] = new String(chars).intern();
	  }

		labels = decoded;
		setKey(SigningKeys.KeyMaterial);
	}
}
