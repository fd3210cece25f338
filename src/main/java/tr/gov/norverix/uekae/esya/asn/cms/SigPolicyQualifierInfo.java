/*
 * Models a SEQUENCE of a required OBJECT IDENTIFIER followed by an optional open-type qualifier,
 * with BER decode, encode and print. decode throws Asn1MissingRequiredException unless the
 * identifier comes first, then takes the next element of any type as the qualifier. encode throws
 * the same exception when the identifier is null, writes the qualifier before the identifier, and
 * adds the SEQUENCE header only when explicit_ is true. The constructors take the identifier
 * either as an object or as an int array.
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

public class SigPolicyQualifierInfo extends Asn1Type
{
  public SigPolicyQualifierInfo()
  {
    init();
  }

  public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_, Asn1OpenType qualifier_)
  {
    sigPolicyQualifierId = sigPolicyQualifierId_;
    qualifier = qualifier_;
  }

  /**
   * qualifier keeps its default null here, so encode and print skip it.
   */
  public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_)
  {
    sigPolicyQualifierId = sigPolicyQualifierId_;
  }

  /**
   * The int array becomes the identifier's arcs. For example, {1, 2, 3} gives identifier 1.2.3.
   */
  public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_, Asn1OpenType qualifier_)
  {
    sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
    qualifier = qualifier_;
  }

  public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_)
  {
    sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
  }

  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier sigPolicyQualifierId;
  public Asn1OpenType qualifier;

  public void init()
  {
    sigPolicyQualifierId = null;
    qualifier = null;
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean explicit_, int implicitLength)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int l;
    Asn1Tag tag;

    if (explicit_)
    {
      try {
        // explicit_ decides whether the SEQUENCE tag is read here or its length arrives as
        // implicitLength.
        l = matchTag(_b, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else l = implicitLength;

    // Clearing first means no member from an earlier decode survives this one.
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, l);

    boolean child_explicit = false;
    IntHolder len = new IntHolder();
    try
    {
      // Universal tag 6 is OBJECT IDENTIFIER. It must be the first element, so any other first tag
      // raises the missing-required error named by stringTable[3].
      if ( context.matchElemTag((short)0,
        (short)0, 6, len, child_explicit)) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier();
        sigPolicyQualifierId.decode(_b, true, len.value);
      }
      else {
        throw new Asn1MissingRequiredException
          (_b, stringTable[3]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      // Any element left in the sequence becomes the qualifier, whatever its tag. It is decoded
      // with its own tag and length.
      if (!context.expired())
      {
        qualifier = new Asn1OpenType();
        qualifier.decode(_b, true, 0);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    // A second OBJECT IDENTIFIER after the qualifier is reported as out of order.
    if (!context.expired()) {
      tag = _b.peekTag();
      try {
        if (tag.equals((short)0, (short)0, 6)) throw new Asn1SeqOrderException();
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
  }

  /**
   * Each header is written after its content, using that content's byte count. Example: a 5-byte
   * identifier and a 7-byte qualifier give 12 content bytes, and with explicit_ a 2-byte SEQUENCE
   * header brings the total to 14.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit_)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int bytes = 0;

    if (qualifier != null)
      bytes += qualifier.encode(_b, true);
    // A null identifier throws with stringTable[4] as the name, so no SEQUENCE header is written.
    if (sigPolicyQualifierId != null) {
      bytes += sigPolicyQualifierId.encode(_b, true);
    }
    else {
      try {
        throw new Asn1MissingRequiredException
          (stringTable[4]);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (explicit_) {
      bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);
    }

    return bytes;
  }

  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      // stringTable[2] follows the name, then entries 0 and 1 label the identifier and the
      // qualifier one level deeper.
      _out.println(_varName + stringTable[2] );

      if (sigPolicyQualifierId != null) {
        sigPolicyQualifierId.print(_out, stringTable[0] , _level+1);
      }
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (qualifier != null) {
        qualifier.print(_out, stringTable[1] , _level+1);
      }
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    indent(_out, _level);
    _out.println("");
  }

  // Reverses the XOR masking applied to the string table entries.
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The position modulo 5 picks one of five key values, repeating every five characters.
      switch (i % 5) {
      case 0:
        mask = 104;
        break;
      case 1:
        mask = 124;
        break;
      case 2:
        mask = 3;
        break;
      case 3:
        mask = 57;
        break;
      default:
        mask = 7;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Entries 3 and 4 name the identifier in the missing-required errors from decode and encode.
   * Entries 0 to 2 are print labels.
   */
  private static final String[] stringTable = { unmask("") ,

      unmask("") ,

      unmask("") ,

      unmask("") ,

      unmask("") };

  /**
   * Runs once at class load, passing RuntimeKeyValues.key to the inherited setKey.
   */
  static
  {
    setKey(RuntimeKeyValues.key);
  }
}
