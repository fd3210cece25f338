/*
 * Encodes and decodes, in BER, a two-element sequence: an object identifier followed by a value of
 * any type, kept as an open type. decode reads the identifier, then takes the next element as the
 * value. encode writes the value first and the identifier second, then adds a SEQUENCE header when
 * explicit, because the encode buffer is filled from the end backwards. Both fields are required,
 * and either one missing raises Asn1MissingRequiredException. print writes the fields under labels
 * taken from the elementNames table.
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

public class EncryptionInfo extends Asn1Type 
{
  private static final long serialVersionUID = 55L;

  	public Asn1ObjectIdentifier encryptionInfoType;
	public Asn1OpenType encryptionInfoValue;

  
  public EncryptionInfo () {
    init();
  }

  public EncryptionInfo (Asn1ObjectIdentifier encryptionInfoType_, Asn1OpenType encryptionInfoValue_) {
    encryptionInfoType = encryptionInfoType_;
    encryptionInfoValue = encryptionInfoValue_;
  }

  public EncryptionInfo (int[] encryptionInfoType_, Asn1OpenType encryptionInfoValue_) {
    encryptionInfoType = new Asn1ObjectIdentifier (encryptionInfoType_);
    encryptionInfoValue = encryptionInfoValue_;
  }

  public void init () {
    encryptionInfoType = null;
    encryptionInfoValue = null;
  }

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) 
    throws Asn1Exception, IOException 
  {
    int llen = implicitLen;

    if (explicit) {
      // When explicit, matchTag consumes the SEQUENCE tag and returns its content length. That
      // length bounds the sub-context below, and the value -9999 is checked at the end to consume
      // an end-of-contents marker.
      try {llen = matchTag (buf, Asn1Tag.SEQUENCE);
}
      catch (Asn1Exception e) {throw e;}
    }

    // Fields are cleared first, so a reused object keeps no values from an earlier decode if this
    // one fails part-way.
    init ();

    Asn1BerDecodeContext subBc = new Asn1BerDecodeContext (buf, llen);

    IntHolder elemLen = new IntHolder ();

    boolean isTagMatched = false;
    // Class 0, form 0, tag 6 is the universal OBJECT IDENTIFIER tag, and elemLen receives its
    // content length for the decode call.
    if (subBc.matchElemTag ((short)0, (short)0, 6, elemLen, false)) {
      isTagMatched = true; 
    }

    if (isTagMatched) {
      isTagMatched = false;
      encryptionInfoType = new Asn1ObjectIdentifier ();
      encryptionInfoType.decode (buf, true, elemLen.value);

    }

    else {
      try {throw new Asn1MissingRequiredException (buf, elementNames[5]);
      }
      catch (Asn1Exception e) {throw e;}
    }

    isTagMatched = false;
    // Any element left in the sequence is accepted as the value whatever its tag. Decoding with
    // length 0 lets the open type read one whole tag-length-value element.
    if (!subBc.expired()) isTagMatched = true;

    if (isTagMatched) {
      isTagMatched = false;
      encryptionInfoValue = new Asn1OpenType ();
      encryptionInfoValue.decode (buf, true, 0);

    }

    else {
      try {throw new Asn1MissingRequiredException (buf);
      }
      catch (Asn1Exception e) {throw e;}
    }

    // Only a trailing element with the identifier tag is rejected, as an ordering error; elements
    // with any other tag are left unread.
    if (!subBc.expired()) {
  
      Asn1Tag tag = buf.peekTag();

      if (tag.equals((short)0, (short)0, 6)) throw new Asn1SeqOrderException ();

    }
    if (explicit && llen == -9999) matchTag (buf, Asn1Tag.EOC);
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit) 
    throws Asn1Exception 
  {
    // size adds up the bytes written by each part, so the SEQUENCE length written at the end
    // covers both elements.
    int size = 0;

    if (encryptionInfoValue != null) {
      size += encryptionInfoValue.encode (buf, true);

    }

    else {
      try {throw new Asn1MissingRequiredException (elementNames[4]);
      }
      catch (Asn1Exception e) {throw e;}
    }

    if (encryptionInfoType != null) {
      size += encryptionInfoType.encode (buf, true);

    }

    else {
      try {throw new Asn1MissingRequiredException (elementNames[3]);
      }
      catch (Asn1Exception e) {throw e;}
    }


    if (explicit) {
      size += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
    }

    return size;
  }

  public void print (PrintStream ps, String id, int indent) {
    indent (ps, indent);
    ps.println (id+elementNames[1]);

    if (encryptionInfoType != null) {
      encryptionInfoType.print (ps, elementNames[0], indent+1);

    }

    if (encryptionInfoValue != null) {
      encryptionInfoValue.print (ps, elementNames[2], indent+1);

    }

    indent (ps, indent);
    ps.println ("");
  }

  /**
   * Labels indexed by position, used by print and by the missing-element exceptions in decode and
   * encode.
   */
  static private final String[] elementNames;
  static {
    // element names are stored masked; each char is XORed with a rotating 5-value key
    String[] enc = {"", "", "", "", "", ""};
    elementNames = new String[enc.length];
    for (int i = 0; i < enc.length; i++) {
      char[] chars = enc[i].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 99;
          break;
        case 1:
          mask = 35;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 54;
          break;
        default:
          mask = 95;
          break;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      elementNames[i] = new String(chars).intern();
    }
    setKey(RuntimeKey.COOKIE);
  }
}
