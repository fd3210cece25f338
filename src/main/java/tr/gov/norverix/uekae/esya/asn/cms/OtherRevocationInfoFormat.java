/*
 * Encodes and decodes in BER an ASN.1 SEQUENCE of an object identifier followed by an open-type
 * value, and prints it as indented text. Decoding reads the SEQUENCE header, or takes a length
 * from the caller when implicit, then the identifier, then the next whole element as the open
 * type, and it rejects a second identifier left in the content. Encoding writes the two components
 * in reverse order and, when explicit, wraps their summed length in a SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevocationInfoFormat extends Asn1Type
{
   private static final long serialVersionUID = 55L;
public Asn1ObjectIdentifier otherRevInfoFormat;
public Asn1OpenType otherRevInfo;
   
    /**
    * Constructor. Sets all fields to null.
    */
    public OtherRevocationInfoFormat ()
    {
      init ();
    }

    /**
     * Stores both references as given without checking them; encode throws a missing-required
     * exception for a null component.
     */
    public OtherRevocationInfoFormat
      (Asn1ObjectIdentifier otherRevInfoFormat_, Asn1OpenType otherRevInfo_)
    {
      otherRevInfoFormat = otherRevInfoFormat_;
      otherRevInfo = otherRevInfo_;
    }

    /**
     * Builds the identifier from its arc values; for example {1, 2, 3} gives the OID 1.2.3.
     */
    public OtherRevocationInfoFormat
      (int [] otherRevInfoFormat_, Asn1OpenType otherRevInfo_)
    {
      otherRevInfoFormat = new Asn1ObjectIdentifier (otherRevInfoFormat_);
      otherRevInfo = otherRevInfo_;
    }

   /**
    * Initialize all fields to null.
    */
    public void init ()
    {
    otherRevInfoFormat = null;
    otherRevInfo = null;
    }
    
    /**
     * With _explicit the SEQUENCE tag and length are matched from _b; otherwise implLen is the
     * content length already read with an enclosing implicit tag.
     */
    public void decode
      (Asn1BerDecodeBuffer _b, boolean _explicit, int implLen)
      throws Asn1Exception, IOException
    {
      int									implicitRequired = CMSVersion.flag;
      int									explicitRequired = implicitRequired;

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

      // Clears both fields first so that a reused instance keeps no values from an earlier decode.
      init ();
      try {
        // Universal class, primitive form, tag 6 is OBJECT IDENTIFIER; any other first tag fails
        // because the identifier is required.
        if (_c.matchElemTag ((short)0, (short)0, 6, _lh, false)) {
          otherRevInfoFormat = new Asn1ObjectIdentifier ();
          otherRevInfoFormat.decode (_b, true, _lh.value);
          if (explicitRequired != 0) throw new Asn1MissingRequiredException (_b, labels[2]);
        }
        else throw new Asn1MissingRequiredException (_b, labels[2]);
      }catch (Asn1Exception _ae) { throw _ae; }

      try {
        // The open type accepts whatever complete element comes next, whatever its tag, so the
        // only check is that content remains.
        if (!_c.expired ()) {
          otherRevInfo = new Asn1OpenType ();
          otherRevInfo.decode (_b, true, 0);
          if (explicitRequired != 0) throw new Asn1MissingRequiredException (_b);
        }
        else throw new Asn1MissingRequiredException (_b);
      }catch (Asn1Exception _ae) { throw _ae; }

      // Leftover content is rejected only when it begins with another OBJECT IDENTIFIER, reported
      // as out of order.
      if (!_c.expired ()) {
        Asn1Tag _tag = _b.peekTag ();

        try {
          if (_tag.equals ((short)0, (short)0, 6))
            throw new Asn1SeqOrderException ();
        }catch (Asn1Exception _ae) { throw _ae; }
      }

      // -9999 marks an indefinite length, which is closed by an end-of-contents tag
      if (_explicit && vlen == -9999)
        matchTag (_b, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written; components go last to first, and with _explicit the returned
     * total includes the SEQUENCE tag and length.
     */
    public int encode
      (Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
      int									implicitRequired = CMSVersion.flag;
      int									explicitRequired = implicitRequired;
	  
      int _vlen = 0;

      if (otherRevInfo != null) {
        _vlen += otherRevInfo.encode (_b, true);
        if (implicitRequired != 0) throw new Asn1MissingRequiredException (labels[0]);
      }
      else throw new Asn1MissingRequiredException (labels[0]);

      if (otherRevInfoFormat != null) {
        _vlen += otherRevInfoFormat.encode (_b, true);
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
 unmask (""),


      }; // end of labels

    /**
    * Reverses the character masking applied to the label strings.
    */
    private static String unmask (String s)
    {
      // XORs each character with key[i % 5]; index 7 uses key[2], which is 116, and XORing twice
      // with the same key restores the input.
      int[] key = { 87, 61, 116, 55, 59 };
      char[] chars = s.toCharArray ();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      return new String (chars).intern ();
    }
    

    /**
     * Prints _varName with a label at _level, each non-null field one level deeper, and a closing
     * line back at _level; null fields are skipped silently.
     */
    public void print (PrintStream _out, String _varName, int _level)
     {
      indent (_out, _level);
      _out.println (_varName + labels[5]);

      try {
        if (otherRevInfoFormat != null)
          otherRevInfoFormat.print (_out, labels[4], _level + 1);
      }catch (Asn1MissingRequiredException _me) { throw _me; }

      try {
        if (otherRevInfo != null)
          otherRevInfo.print (_out, labels[3], _level + 1);
      }catch (Asn1MissingRequiredException _me) { throw _me; }

      indent (_out, _level);_out.println ("");
    }

  static {

setKey(KeyConstants.KeyMaterial);

}

};
