/*
 * Holds one value chosen from five ASN.1 character-string types (UTF8, Printable, Teletex/T61,
 * Universal, BMP) and reads, writes and prints it in BER. The setters, the two-argument
 * constructor and decode all store a choice ID and element pair through setElement, and
 * getElemName, encode and print read that pair back. decode picks the option from the universal
 * tag it reads, and encode picks it from the stored choice ID. Both require a length from 1 to 256
 * and read the shared AlgorithmIdentifier.controlFlag once per call. Every text they use for names
 * and errors comes from the labels table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationName extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  /**
   * Choice IDs 1 to 5, switched on by getElemName and encode; 0 or any other value reaches their
   * fallback branches.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  public X520OrganizationName()
  {
  }

  /**
   * The element must be of the type matching choiceID_, because encode casts getElement() by that
   * ID and a mismatch raises ClassCastException.
   */
  public X520OrganizationName(byte choiceID_, Asn1Type element_)
  {
    setElement(choiceID_, element_);
  }

  @Override
  public String getElemName()
  {
    try
    {
      // Maps each choice ID to its label index; the indexes are not in choice-ID order, e.g.
      // _UTF8STRING (1) uses labels[10] and _BMPSTRING (5) uses labels[11].
      switch(choiceID)
      {
        case _UTF8STRING:
          return labels[10];
        case _PRINTABLESTRING:
          return labels[6];
        case _TELETEXSTRING:
          return labels[7];
        case _UNIVERSALSTRING:
          return labels[8];
        case _BMPSTRING:
          return labels[11];
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
    // Reached for any choiceID outside 1 to 5, including 0 when no option has been set.
    return labels[9];
  }

  /**
   * Each setter stores its ID together with the value so later casts match; the 1 to 256 length
   * bound is not checked here, only in encode and decode.
   */
  public void set_utf8String(Asn1UTF8String val)
  {
    setElement(_UTF8STRING, val);
  }

  public void set_printableString(Asn1PrintableString val)
  {
    setElement(_PRINTABLESTRING, val);
  }

  public void set_teletexString(Asn1T61String val)
  {
    setElement(_TELETEXSTRING, val);
  }

  public void set_universalString(Asn1UniversalString val)
  {
    setElement(_UNIVERSALSTRING, val);
  }

  public void set_bmpString(Asn1BMPString val)
  {
    setElement(_BMPSTRING, val);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    // while the shared flag is set, a matched option goes on to the remaining tag checks
    boolean flag = AlgorithmIdentifier.controlFlag;
    Asn1Tag tag = new Asn1Tag();
    // Marks the position before the tag so each branch can reset to it; the chosen string type
    // then decodes with explicit set to true and reads its own tag and length again.
    decodeBuffer.mark(8);
    int elemLen = decodeBuffer.decodeTagAndLength(tag);
    // Byte count taken just after the outer tag and length; decodedLen is measured from here.
    int startLenPos = decodeBuffer.getByteCount();
    try
    {
      decoded:
      {
        // Universal class, primitive, tag number 12 is UTF8String; the later checks use 19
        // Printable, 20 Teletex, 28 Universal and 30 BMP, matching the type created in each
        // branch.
        if (tag.equals((short)0, (short)0, 12))
        {
          decodeBuffer.reset();
          Asn1UTF8String ret = new Asn1UTF8String();
          try
          {
            ret.decode(decodeBuffer, true, elemLen);
            // Bounds are inclusive: a length of 0 or 257 throws with labels[16], while 1 and 256
            // pass; the other branches use labels 12 to 15 in the same way.
            if (ret.getLength() < 1)
              throw new Asn1ConsVioException(labels[16], ret.getLength());
            if (ret.getLength() > 256)
              throw new Asn1ConsVioException(labels[16], ret.getLength());
            setElement(_UTF8STRING, ret);
            if (!flag)
              break decoded;
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        if (tag.equals((short)0, (short)0, 19))
        {
          decodeBuffer.reset();
          Asn1PrintableString ret = new Asn1PrintableString();
          try
          {
            ret.decode(decodeBuffer, true, elemLen);
            if (ret.getLength() < 1)
              throw new Asn1ConsVioException(labels[12], ret.getLength());
            if (ret.getLength() > 256)
              throw new Asn1ConsVioException(labels[12], ret.getLength());
            setElement(_PRINTABLESTRING, ret);
            if (!flag)
              break decoded;
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        if (tag.equals((short)0, (short)0, 20))
        {
          decodeBuffer.reset();
          Asn1T61String ret = new Asn1T61String();
          try
          {
            ret.decode(decodeBuffer, true, elemLen);
            if (ret.getLength() < 1)
              throw new Asn1ConsVioException(labels[13], ret.getLength());
            if (ret.getLength() > 256)
              throw new Asn1ConsVioException(labels[13], ret.getLength());
            setElement(_TELETEXSTRING, ret);
            if (!flag)
              break decoded;
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        if (tag.equals((short)0, (short)0, 28))
        {
          decodeBuffer.reset();
          Asn1UniversalString ret = new Asn1UniversalString();
          try
          {
            ret.decode(decodeBuffer, true, elemLen);
            if (ret.getLength() < 1)
              throw new Asn1ConsVioException(labels[14], ret.getLength());
            if (ret.getLength() > 256)
              throw new Asn1ConsVioException(labels[14], ret.getLength());
            setElement(_UNIVERSALSTRING, ret);
            if (!flag)
              break decoded;
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        if (tag.equals((short)0, (short)0, 30))
        {
          decodeBuffer.reset();
          Asn1BMPString ret = new Asn1BMPString();
          try
          {
            ret.decode(decodeBuffer, true, elemLen);
            if (ret.getLength() < 1)
              throw new Asn1ConsVioException(labels[15], ret.getLength());
            if (ret.getLength() > 256)
              throw new Asn1ConsVioException(labels[15], ret.getLength());
            setElement(_BMPSTRING, ret);
            if (!flag)
              break decoded;
          }
          catch (Asn1Exception e)
          {
            throw e;
          }
        }
        // Reached when the tag matched none of the five options, or when the flag kept every
        // matched branch from leaving the block.
        throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    int decodedLen = decodeBuffer.getByteCount() - startLenPos;
    try
    {
      // The length read with the tag must equal the bytes counted since startLenPos; when elemLen
      // is -9999 the comparison is skipped.
      if (elemLen != -9999 && elemLen != decodedLen)
        throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer b, boolean explicit)
    throws Asn1Exception
  {
    // while the shared flag is set, each option falls through to the next one
    boolean flag = AlgorithmIdentifier.controlFlag;
    int seqLen = 0;
    try
    {
      switch((int)choiceID)
      {
        case _UTF8STRING:
        // The cast follows choiceID, so an element stored under a different ID fails here with
        // ClassCastException.
        Asn1UTF8String val_utf8String = (Asn1UTF8String)getElement();
        try
        {
          // Inclusive 1 to 256 bound again, e.g. 300 characters throws with labels[1] before
          // anything is written to b.
          if (val_utf8String.getLength() < 1)
            throw new Asn1ConsVioException(labels[1], val_utf8String.getLength());
          if (val_utf8String.getLength() > 256)
            throw new Asn1ConsVioException(labels[1], val_utf8String.getLength());
          // encode with explicit true writes the string's own tag, length and content, and its
          // return value is the byte count that this method returns.
          seqLen += val_utf8String.encode(b, true);
          if (!flag)
            return seqLen;
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        case _PRINTABLESTRING:
        Asn1PrintableString val_printableString = (Asn1PrintableString)getElement();
        try
        {
          if (val_printableString.getLength() < 1)
            throw new Asn1ConsVioException(labels[0], val_printableString.getLength());
          if (val_printableString.getLength() > 256)
            throw new Asn1ConsVioException(labels[0], val_printableString.getLength());
          seqLen += val_printableString.encode(b, true);
          if (!flag)
            return seqLen;
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        case _TELETEXSTRING:
        Asn1T61String val_teletexString = (Asn1T61String)getElement();
        try
        {
          if (val_teletexString.getLength() < 1)
            throw new Asn1ConsVioException(labels[3], val_teletexString.getLength());
          if (val_teletexString.getLength() > 256)
            throw new Asn1ConsVioException(labels[3], val_teletexString.getLength());
          seqLen += val_teletexString.encode(b, true);
          if (!flag)
            return seqLen;
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        case _UNIVERSALSTRING:
        Asn1UniversalString val_universalString = (Asn1UniversalString)getElement();
        try
        {
          if (val_universalString.getLength() < 1)
            throw new Asn1ConsVioException(labels[4], val_universalString.getLength());
          if (val_universalString.getLength() > 256)
            throw new Asn1ConsVioException(labels[4], val_universalString.getLength());
          seqLen += val_universalString.encode(b, true);
          if (!flag)
            return seqLen;
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        case _BMPSTRING:
        Asn1BMPString val_bmpString = (Asn1BMPString)getElement();
        try
        {
          if (val_bmpString.getLength() < 1)
            throw new Asn1ConsVioException(labels[2], val_bmpString.getLength());
          if (val_bmpString.getLength() > 256)
            throw new Asn1ConsVioException(labels[2], val_bmpString.getLength());
          seqLen += val_bmpString.encode(b, true);
          if (!flag)
            return seqLen;
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
        // An unset or out-of-range choiceID throws Asn1InvalidChoiceOptionException, so encode
        // never returns without writing an option.
        default:
        try
        {
          throw new Asn1InvalidChoiceOptionException();
        }
        catch (Asn1Exception e)
        {
          throw e;
        }
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
  }

  @Override
  public void print(PrintStream ps, String tagname, int indent)
  {
    try
    {
      indent(ps, indent);
      ps.println(tagname + labels[5]);
      // With no element set, only the header line and the closing blank line are printed.
      if (element != null)
        element.print(ps, getElemName(), indent + 1);
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
    // The closing blank line goes at the caller's indent, matching the header line.
    indent(ps, indent);
    ps.println("");
  }

  private static final String[] labels;
  static {
    // 17 entries, covering every index from 0 to 16 used above.
    String[] s = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    for (int i = 0; i < s.length; i++)
      s[i] = unscramble(s[i]);
    // labels is assigned only after every entry has gone through unscramble, so all code above
    // reads the processed strings.
    labels = s;
    setKey(SigningKeys.key);
  }

  // Reverses the XOR scrambling applied to the label strings.
  private static String unscramble(String scrambled)
  {
    char[] chars = scrambled.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The XOR key repeats every five characters as 27, 13, 63, 23, 72; e.g. character index 7
      // gives 7 % 5 = 2, so key 63. XOR with the same key restores the input, so applying this
      // twice gives back the original text.
      switch (i % 5)
      {
        case 0:
          key = 27;
          break;
        case 1:
          key = 13;
          break;
        case 2:
          key = 63;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 72;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // intern returns the shared canonical String instance for equal content.
    return new String(chars).intern();
  }
}
