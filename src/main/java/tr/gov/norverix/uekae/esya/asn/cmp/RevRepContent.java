/*
 * Holds a revocation-response SEQUENCE and converts it to and from BER through the ASN.1 runtime.
 * The SEQUENCE has a required status list, an optional [0] list of certificate ids and an optional
 * [1] list of CRLs. decode reads the three elements in their declared order and hands each body to
 * its element class. It rejects an element whose tag shows up again after its slot has passed.
 * encode writes the fields last to first, so they come out in declared order, and print walks the
 * same three fields with growing indentation.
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

/**
* Object Type
*/
public class RevRepContent extends Asn1Type {
  
	/**
	 * Required element; decode throws Asn1MissingRequiredException when its tag is absent, and
	 * encode throws the same when this is null.
	 */
	public RevRepContent_status status; // required
	/**
	 * Optional context-specific [0] element; stays null when the input omits it and is then
	 * skipped by encode and print.
	 */
	public RevRepContent_revCerts revCerts;
	/**
	 * Optional context-specific [1] element, following the same null-means-absent rule as
	 * revCerts.
	 */
	public RevRepContent_crls crls;
/////////////////////////////////////////////////////////////////////////////

  public RevRepContent ()
  {
    // Leaves every field null, which the caller must fill, at least status, before encode
    // succeeds.
    init ();
  }

  public RevRepContent
    (RevRepContent_status status_, RevRepContent_revCerts revCerts_, RevRepContent_crls crls_)
  {
    status = status_;
    revCerts = revCerts_;
    crls = crls_;
  } // RevRepContent

  /**
   * Builds a value with only the required field; revCerts and crls keep their Java default of
   * null, so encode omits them.
   */
  public RevRepContent
    (RevRepContent_status status_)
  {
    status = status_;
  } // RevRepContent

/////////////////////////////////////////////////////////////////////////////

  public void init ()
  {
    status = null;
    revCerts = null;
    crls = null;
  } // init

/////////////////////////////////////////////////////////////////////////////

  public void decode 
    (Asn1BerDecodeBuffer __b, boolean explicit, int itLength)
  throws Asn1Exception, java.io.IOException
  {
    int elemLength;
    try {
      if (explicit)
        elemLength = matchTag (__b, Asn1Tag.SEQUENCE);
      else
        elemLength = itLength;
    }
    catch (Asn1Exception __e) {
      throw __e;
    }
	int expLength = elemLength;
	// Clears all fields first, so optional elements from an earlier decode into the same object do
	// not survive when the new input omits them.
	init ();
	// Bounds element matching to the SEQUENCE body, so expired() turns true once expLength bytes
	// have been consumed.
	Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, expLength);
		IntHolder __lh = new IntHolder ();
		try {
			// Universal, constructed tag 16 is SEQUENCE, the shape of the status list; __lh
			// receives the matched length for the nested decode.
			if (__c.matchElemTag ((short)0, (short)0x20, 16, __lh, false)) {
				status = new RevRepContent_status ();
				status.decode (__b, true, __lh.value);
				if (PKIStatusInfo.skipChecks)
					throw new Asn1MissingRequiredException (__b, strings[4]);
			}
			else {
				throw new Asn1MissingRequiredException (__b, strings[4]);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			// Context-specific, constructed tag 0 ([0]); when it does not match here, revCerts
			// stays null and decoding moves on to the [1] check.
			if (__c.matchElemTag ((short)128, (short)32, 0, __lh, false)) {
				revCerts = new RevRepContent_revCerts ();
				revCerts.decode (__b, true, __lh.value);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (__c.matchElemTag ((short)128, (short)32, 1, __lh, false)) {
				crls = new RevRepContent_crls ();
				crls.decode (__b, true, __lh.value);
			}
			// Normal exit: the body is used up after the last optional element.
			if (__c.expired ())
				return;
			// Bytes remain, so the next tag is inspected. A tag that belongs to an element already
			// passed means the input is out of order. Any other tag is left unread and the method
			// returns.
			Asn1Tag next = __b.peekTag ();
		// make sure this is in order as defined!
		if (next.equals ((short)0, (short)0x20, 16))
			throw new Asn1SeqOrderException ();
		if (next.equals ((short)128, (short)32, 0))
			throw new Asn1SeqOrderException ();
		if (next.equals ((short)128, (short)32, 1))
			throw new Asn1SeqOrderException ();
	}
	catch (Asn1Exception ex) {
			throw ex;
		}
  } // decode

	/**
	 * Encodes data into the stream.
	 */
  public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
  {
    int __length = 0;
    // The buffer is filled from the back, so crls is written first and status last; the bytes then
    // read status, revCerts, crls.
    if (crls != null)
      __length += crls.encode (__b, true);
    if (revCerts != null)
      __length += revCerts.encode (__b, true);
    if (status != null) {
      __length += status.encode (__b, true);
      if (PKIStatusInfo.skipChecks)
        throw new Asn1MissingRequiredException (strings[5]);
    }
    else
      throw new Asn1MissingRequiredException (strings[5]);
    // Wraps the body in a SEQUENCE header. For example, a 40-byte body gains tag 0x30 and length
    // 0x28, and the method returns 42.
    if (explicit) {
      __length += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __length);
    }
    return __length;
  } // encode

/////////////////////////////////////////////////////////////////////////////

  public void print (java.io.PrintStream __out, String __id, int __level)
  {
	try {
		indent (__out, __level);
		// Prints the header line, then each present field one level deeper, then a closing line at
		// the original level.
		__out.println (__id + strings[0]);
		if (status != null)
	status.print (__out, strings[1], __level + 1);
		if (revCerts != null)
	revCerts.print (__out, strings[2], __level + 1);
		if (crls != null)
	crls.print (__out, strings[3], __level + 1);
		indent (__out, __level);
		__out.println ("");
	}
	catch (Asn1MissingRequiredException ex) {
		throw ex;
	}
  } // print

private static final long serialVersionUID = 55L;
private static final String[] strings;
private static void decryptStrings () {
    for (int i = 0; i < strings.length; i++) {
        char[] data = strings[i].toCharArray();
        for (int j = 0; j < data.length; j++) {
            switch (j%5) {
            case 0:
                data[j]^=(char)'D';
                continue;
            case 1:
                data[j]^=(char)'R';
                continue;
            case 2:
                data[j]^=(char)'>';
                continue;
            case 3:
                data[j]^=(char)'m';
                continue;
            default:
                data[j]^=(char)']';
            }
        }
        strings[i]=new String(data).intern();
    }
    setKey (SigningKeys.KeyMaterial);
} // decryptStrings
static
{
	String[] s = new String[6];
	s[0]="";
	s[1]="";
	s[2]="";
	s[3]="";
	s[4]="";
	s[5]="";
	strings = s;
	decryptStrings ();
} 
} // RevRepContent
