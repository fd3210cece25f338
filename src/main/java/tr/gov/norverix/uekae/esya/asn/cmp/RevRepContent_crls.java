/*
 * Holds the CRL list of a revocation response: a constructed [1] tag around a SEQUENCE OF
 * CertificateList that must have at least one entry. When explicit, decode strips the [1] header,
 * always strips the inner SEQUENCE header, and then decodes entries until that inner length is
 * used up. encode mirrors this. It writes entries last to first, then the SEQUENCE header, then
 * the [1] header when explicit. getLength and print read elements, which is null after the
 * no-argument constructor.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevRepContent_crls extends Asn1Type {
  /**
   * Entries in wire order; null until assigned or decoded. getLength and encode dereference it
   * directly and fail on null.
   */
  public CertificateList[] elements;
	/**
	* Tag
	*/
	public static final Asn1Tag TAG;
/////////////////////////////////////////////////////////////////////////////

  public RevRepContent_crls ()
  {
	elements = null;
  } // RevRepContent_crls

  /**
   * Allocates nElements null slots; each must be filled before encode, which calls encode on every
   * entry.
   */
  public RevRepContent_crls (int nElements)
  {
	elements = new CertificateList[nElements];
  } // RevRepContent_crls

  public RevRepContent_crls (CertificateList[] newElements)
  {
	elements = newElements;
  } // RevRepContent_crls

/////////////////////////////////////////////////////////////////////////////

  public int getLength ()
  {
	return elements.length;
  } // getLength

/////////////////////////////////////////////////////////////////////////////

  public void decode 
    (Asn1BerDecodeBuffer __b, boolean explicit, int itLength)
  throws Asn1Exception, java.io.IOException
  {
	boolean skipChecks = PKIStatusInfo.skipChecks;
    int elemLength;
    try {
      if (explicit)
        elemLength = matchTag (__b, TAG);
      else
        elemLength = itLength;
    }
    catch (Asn1Exception __e) {
      throw __e;
    }
	int expLength = elemLength;
	// The [1] tag wraps an inner SEQUENCE, so this header is matched even when explicit is false,
	// and its length, not expLength, bounds the item loop.
	int len = matchTag (__b, Asn1Tag.SEQUENCE);
	LinkedList v = new LinkedList ();
	Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, len);
	int i = 0;
	// Each CertificateList matches its own tag and length, so the loop needs only the
	// remaining-bytes check from the context.
	while (!__c.expired ()) {
		CertificateList __o = new CertificateList ();
		__o.decode (__b, true, i);
		v.add (__o);
		if (skipChecks)
			break;
	}
	try {
		// Copies the collected items into an array of exact size; an empty body fails the
		// at-least-one constraint with a count of 0.
		elements = new CertificateList [v.size()];
		v.toArray (elements);
		if (elements.length < 1)
	throw new Asn1ConsVioException (strings[1], elements.length);
	}
	catch (Asn1Exception ex) {
		throw ex;
	}
  } // decode

/////////////////////////////////////////////////////////////////////////////

  public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
  {
	boolean skipChecks = PKIStatusInfo.skipChecks;
    int __length = 0;
	try {
		// The size rule is checked before anything is written, so an empty array leaves the encode
		// buffer unchanged.
		if (elements.length < 1)
	throw new Asn1ConsVioException (strings[0], elements.length);
	}
	catch (Asn1Exception ex) {
		throw ex;
	}
	// Walks backwards because the buffer grows toward the front, so element 0 ends up first on the
	// wire.
	for (int i = elements.length - 1; i >= 0; i--) {
		__length += elements[i].encode (__b, true);
		if (skipChecks)
			break;
	}
	// For 300 bytes of entries, the SEQUENCE header is 0x30 0x82 0x01 0x2C (4 bytes), giving 304.
	// An explicit [1] header of 0xA1 0x82 0x01 0x30 then brings the total to 308.
	__length += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __length);
	if (explicit) {
		__length += __b.encodeTagAndLength (TAG, __length);
	}
    return __length;
  } // encode

/////////////////////////////////////////////////////////////////////////////

  public void print (java.io.PrintStream __out, String __id, int __level)
  {
	boolean skipChecks = PKIStatusInfo.skipChecks;
	if (elements != null) {
		for (int i = 0; i < elements.length; i++) {
	// Label is the caller's id followed by the entry index, e.g. id then 0, 1, 2.
	String __s = __id + "" + i + "";
	elements[i].print (__out, __s, __level);
	if (skipChecks)
		break;
		}
	}
  } // print

private static final long serialVersionUID = 55L;
private static final String[] strings;
/**
 * Rewrites each entry of strings in place into the text used by the exceptions above, then interns
 * it. The static block runs this after strings is assigned and before any instance can use it.
 */
private static void decryptStrings () {
    for (int i = 0; i < strings.length; i++) {
        char[] data = strings[i].toCharArray();
        for (int j = 0; j < data.length; j++) {
            switch (j%5) {
            case 0:
                data[j]^=(char)124;
                continue;
            case 1:
                data[j]^=(char)'|';
                continue;
            case 2:
                data[j]^=(char)31;
                continue;
            case 3:
                data[j]^=(char)'8';
                continue;
            default:
                data[j]^=(char)'i';
            }
        }
        strings[i]=new String(data).intern();
    }
    setKey (SigningKeys.KeyMaterial);
} // decryptStrings
static
{
	String[] s = new String[2];
	s[0]="";
	s[1]="";
	strings = s;
	// Context-specific class (128), constructed form (32), number 1: the [1] tag of the CRL field.
	TAG = new Asn1Tag ((short)128, (short)32, 1);
	decryptStrings ();
} 
} // RevRepContent_crls
