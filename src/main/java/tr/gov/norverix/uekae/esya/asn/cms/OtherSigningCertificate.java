/*
 * Encodes and decodes in BER an ASN.1 SEQUENCE of a required SEQUENCE OF certificate identifiers
 * and an optional SEQUENCE OF policy entries, and prints it as indented text. Both components
 * carry the same universal constructed tag 16, so decoding tells them apart only by position: the
 * first match fills certs and a second fills policies. Encoding writes policies, when set, and
 * then certs before adding the outer header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OtherSigningCertificate extends Asn1Type
{
   private static final long serialVersionUID = 55L;
public _SeqOfOtherCertID certs;
public _SeqOfPolicyInformation policies;
   
    /**
    * Constructor. Sets all fields to null.
    */
    public OtherSigningCertificate ()
    {
      init ();
    }

    public OtherSigningCertificate 
      (_SeqOfOtherCertID certs_, _SeqOfPolicyInformation policies_)
    {
      certs = certs_;
      policies = policies_;
    }

    /**
     * policies keeps Java's default null, so encode leaves it out.
     */
    public OtherSigningCertificate (_SeqOfOtherCertID certs_)
    {
      certs = certs_;
    }

   /**
    * Initialize all fields to null.
    */
    public void init ()
    {
    certs = null;
    policies = null;
    }
    
    public void decode
      (Asn1BerDecodeBuffer _b, boolean _explicit, int implLen)
      throws Asn1Exception, IOException
    {
      int									implicitRequired = CMSVersion.flag; 
      int									explicitRequired = implicitRequired;
		// With _explicit the SEQUENCE header comes from the buffer; otherwise implLen is the
		// content length given by the caller.
		int vlen;
		if (_explicit) {
			try {
				vlen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ae) {
				throw _ae;
			}
		} else{
			vlen = implLen;
		}

      Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, vlen);
      IntHolder _lh = new IntHolder ();

      init ();
      try {
        // Universal class, constructed form (0x20), tag 16 is SEQUENCE; certs is required, so a
        // missing or different first tag throws.
        if (_c.matchElemTag ((short)0, (short)0x20, 16, _lh, false)) {
          certs = new _SeqOfOtherCertID ();
          certs.decode (_b, true, _lh.value);
          if (explicitRequired != 0) throw new Asn1MissingRequiredException (_b, labels[0]);
        }
        else throw new Asn1MissingRequiredException (_b, labels[0]);
      }catch (Asn1Exception _ae) { throw _ae; }

      try {
        // There is no else branch: if content has ended or the next tag differs, policies stays
        // null from init.
        if (_c.matchElemTag ((short)0, (short)0x20, 16, _lh, false)) {
          policies = new _SeqOfPolicyInformation ();
          policies.decode (_b, true, _lh.value);
        }
      }catch (Asn1Exception _ae) { throw _ae; }

      // A further SEQUENCE after policies is rejected as out of order.
      if (!_c.expired ()) {
        Asn1Tag _tag = _b.peekTag ();

        try {
          if (_tag.equals ((short)0, (short)0x20, 16))
            throw new Asn1SeqOrderException ();
        }catch (Asn1Exception _ae) { throw _ae; }
      }

    }

    public int encode
      (Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
      int									implicitRequired = CMSVersion.flag; 
      int									explicitRequired = implicitRequired;
      int _vlen = 0;

      // Written before certs because components go last to first; for example, 10 bytes of
      // policies and 20 of certs give a _vlen of 30 before the header.
      if (policies != null) {
        _vlen += policies.encode (_b, true);
      }

      if (certs != null) {
        _vlen += certs.encode (_b, true);

        if (explicitRequired != 0) throw new Asn1MissingRequiredException (labels[1]);
      }
      else throw new Asn1MissingRequiredException (labels[1]);

      if (_explicit) {
        _vlen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _vlen);
      }
      return _vlen;
    }
    
   
        private static final String[] labels
      = {

 unmask (""),
 unmask (""),
 unmask (""),
 unmask (""),
 unmask (""),


      }; // end of labels

    /**
    * Reverses the character masking applied to the label strings.
    */
    private static String unmask (String s)
    {
      // Same XOR scheme with a different key; index 5 wraps back to key[0], which is 113.
      int[] key = { 113, 45, 59, 91, 98 };
      char[] chars = s.toCharArray ();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      return new String (chars).intern ();
    }
    

    /**
     * Prints a header line, then certs and policies one level deeper when non-null, then a closing
     * line at the starting level.
     */
    public void print (PrintStream _out, String _varName, int _level)
     {
      indent (_out, _level);
      _out.println (_varName + labels[3]);

      try {
        if (certs != null)
          certs.print (_out, labels[4], _level + 1);
      }catch (Asn1MissingRequiredException _me) { throw _me; }

      try {
        if (policies != null)
          policies.print (_out, labels[2], _level + 1);
      }catch (Asn1MissingRequiredException _me) { throw _me; }

      indent (_out, _level);_out.println ("");
    }

  static {
  	setKey(CertKeys.KeyMaterial);
  }
};
