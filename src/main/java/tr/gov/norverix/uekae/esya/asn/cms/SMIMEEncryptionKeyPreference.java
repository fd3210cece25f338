/*
 * Holds one of three alternatives, an IssuerAndSerialNumber, a RecipientKeyIdentifier or an octet
 * string, and converts it to and from BER using the context-specific tags [0], [1] and [2]. The
 * inherited choiceID, set together with the element through setElement, records which alternative
 * is held. decode sets it, and encode and getElemName read it. decode picks the alternative from
 * the tag it reads and rejects any other tag. encode writes the chosen element without its own tag
 * and then puts its context tag in front.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class SMIMEEncryptionKeyPreference extends Asn1Choice
{
  public SMIMEEncryptionKeyPreference()
  {
  }

  /**
   * Stores element_ under choiceId_ as given. The casts in encode rely on each id being paired
   * with the type shown in the constants below.
   */
  public SMIMEEncryptionKeyPreference(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  private static final long serialVersionUID = 55L;

  /**
   * These are the ids passed to setElement. encode switches on them, so any other id makes encode
   * throw Asn1InvalidChoiceOptionException.
   */
  public static final byte _ISSUERANDSERIALNUMBER = 1;
  public static final byte _RECEIPENTKEYID = 2;
  public static final byte _SUBJECTALTKEYIDENTIFIER = 3;

  /**
   * Maps choiceID to a label in stringTable: ids 1, 2 and 3 take entries 1, 3 and 4, and any other
   * id takes entry 2.
   */
  public String getElemName()
  {
    try {
      switch (choiceID) {
      case 1:
        return stringTable[1] ;
      case 2:
        return stringTable[3] ;
      case 3:
        return stringTable[4] ;
      default:
        return stringTable[2] ;
      }
    } catch (Asn1InvalidChoiceOptionException ex) {
      throw ex;
    }
  }

  public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
  {
    setElement(1, value);
  }

  public void set_receipentKeyId(RecipientKeyIdentifier value)
  {
    setElement(2, value);
  }

  public void set_subjectAltKeyIdentifier(Asn1OctetString value)
  {
    setElement(3, value);
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean explicit_, int implicitLength)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int l = implicitLength;
    Asn1Tag tag = new Asn1Tag();

    boolean child_explicit;

    _b.mark(8);
    // The incoming implicitLength is overwritten and explicit_ is never read, so the alternative's
    // tag and length are always read here.
    l = _b.decodeTagAndLength(tag);
    // This is the position just after the header. The end of the method compares it with the
    // position after the content, to check that exactly l content bytes were consumed.
    int bytes = _b.getByteCount();
    // This is context-specific constructed [0]. The element is decoded implicitly because this tag
    // stands in place of its own.
    if (tag.equals((short)128, (short)32, 0)) {
      child_explicit = false;
      IssuerAndSerialNumber elem = new IssuerAndSerialNumber();
      try
      {
        elem.decode(_b, child_explicit, l);
        setElement(1, elem);
        // A length of -9999 means the content is closed by an end-of-contents marker rather than a
        // count, so that marker must be consumed here.
        if (l == -9999) {
          matchTag(_b, Asn1Tag.EOC);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    } else
    {
      try {
        if (tag.equals((short)128, (short)32, 1)) {
          child_explicit = false;
          RecipientKeyIdentifier elem2 = new RecipientKeyIdentifier();
          try
          {
            elem2.decode(_b, child_explicit, l);
            setElement(2, elem2);
            if (l == -9999) {
              matchTag(_b, Asn1Tag.EOC);
            }
          } catch (Asn1Exception ex) {
            throw ex;
          }
        } else
        {
          try {
            // Tag [2] is primitive (form 0), and a primitive BER encoding always has a definite
            // length, so no end-of-contents check follows.
            if (tag.equals((short)128, (short)0, 2)) {
              Asn1OctetString elem3 = new Asn1OctetString();
              try
              {
                elem3.decode(_b, false, l);
                setElement(3, elem3);
              } catch (Asn1Exception ex) {
                throw ex;
              }
            }
            else {
              // Any tag other than [0], [1] or [2] is rejected before anything is decoded.
              throw new Asn1InvalidChoiceOptionException
                (_b, tag);
            }
          } catch (Asn1Exception ex) {
            throw ex;
          }
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }

    // Example: a [2] header with length 4 followed by an octet string that consumes 4 bytes gives
    // bytesDecoded 4 and passes. Any other count throws Asn1InvalidLengthException.
    int bytesDecoded = _b.getByteCount() - bytes;
    try {
      if ((l != -9999) &&
        (l != bytesDecoded))
        throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }

  /**
   * explicit_ is not used. For an octet string of 4 bytes, the content returns 4, and the tag byte
   * 0x82 plus a one-byte length add 2, so 6 is returned.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit_)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int bytes = 0;
    boolean child_explicit = false;

    switch (choiceID) {
    case 1:
      bytes += ((IssuerAndSerialNumber)getElement()).encode(_b, child_explicit);
      bytes += _b.encodeTagAndLength((short)128, (short)32, 0, bytes);
      break;
    case 2:
      bytes += ((RecipientKeyIdentifier)getElement()).encode(_b, child_explicit);
      bytes += _b.encodeTagAndLength((short)128, (short)32, 1, bytes);
      break;
    case 3:
      bytes += ((Asn1OctetString)getElement()).encode(_b, child_explicit);
      bytes += _b.encodeTagAndLength((short)128, (short)0, 2, bytes);
      break;
    default:
      try {
        throw new Asn1InvalidChoiceOptionException();
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }

    return bytes;
  }

  /**
   * Prints the name followed by stringTable[0], then the held element one level deeper under its
   * getElemName label when it is not null. It ends with an empty line at the original indent.
   */
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      _out.println(_varName + stringTable[0] );

      if (element != null) {
        element.print(_out, getElemName(), _level+1);
      }
    }
    catch (Asn1InvalidChoiceOptionException ex) {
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
      // The position modulo 5 selects one of five key values, so characters 0, 5 and 10 all use
      // the first value.
      switch (i % 5) {
      case 0:
        mask = 41;
        break;
      case 1:
        mask = 88;
        break;
      case 2:
        mask = 87;
        break;
      case 3:
        mask = 51;
        break;
      default:
        mask = 68;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * The table is built once at class load. getElemName and print refer to its entries only by
   * index.
   */
  private static final String[] stringTable = { unmask("") ,

      unmask("") ,

      unmask("") ,

      unmask("") ,

      unmask("") };

  /**
   * Runs once when the class loads, passing RuntimeKey.key to the inherited setKey before any
   * instance can exist.
   */
  static
  {
    setKey(RuntimeKey.key);
  }
}
