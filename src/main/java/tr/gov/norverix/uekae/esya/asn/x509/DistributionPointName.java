/*
 * Holds a CHOICE between two names, a GeneralNames under context tag [0] and a
 * RelativeDistinguishedName under context tag [1], both constructed and implicitly tagged. decode
 * reads one tag, picks the matching alternative, decodes it and stores it with its choice id
 * through setElement. encode switches on that id to write the element back with its tag, and
 * getElemName maps the id to the label that print uses for the element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DistributionPointName
    extends Asn1Choice
{
  private static final long serialVersionUID = 55;

  public static final byte _FULLNAME = 1;

  public static final byte _NAMERELATIVETOCRLISSUER = 2;


  public DistributionPointName ()
  {

  }


  /**
   * element_ must have the type that matches choiceId_, because encode casts the stored element by
   * its id.
   */
  public DistributionPointName
  (byte choiceId_, Asn1Type element_)
  {
    setElement (choiceId_, element_);
  }


  /**
   * Id 1 maps to label 3 and id 2 to label 2; any other id falls back to label 1.
   */
  public String getElemName ()
  {
    switch (choiceID)
    {
      case _FULLNAME :
          return DistributionPointName.s_choiceLabels[3];
      case _NAMERELATIVETOCRLISSUER :
          return DistributionPointName.s_choiceLabels[2];
      default :
          break;
    }

    return DistributionPointName.s_choiceLabels[1];
  }


  public void set_fullName (GeneralNames new_element)
  {
    setElement (_FULLNAME, new_element);
  }


  public void set_nameRelativeToCRLIssuer (RelativeDistinguishedName new_element)
  {
    setElement (_NAMERELATIVETOCRLISSUER, new_element);
  }


  public void decode
    (Asn1BerDecodeBuffer asnBuf, boolean explicit, int implLen)
    throws Asn1Exception, IOException
  {
    int implicitLen = implLen;
    Asn1Tag rootTag = new Asn1Tag ();
    asnBuf.mark (8);
    // The tag read here decides the alternative, and its length is passed to the alternative as
    // its content length.
    int choiceLen = asnBuf.decodeTagAndLength (rootTag);
    int totalLen = choiceLen;
    int actualLen = asnBuf.getByteCount ();
    if (rootTag.equals ((short) 128, (short) 32, 0)){

      GeneralNames tmpElement = new GeneralNames ();

      tmpElement.decode (asnBuf, false, choiceLen);
      setElement (_FULLNAME, tmpElement);

    }

    else if (rootTag.equals ((short) 128, (short) 32, 1)){

      RelativeDistinguishedName tmpElement = new RelativeDistinguishedName ();

      tmpElement.decode (asnBuf, false, choiceLen);
      setElement (_NAMERELATIVETOCRLISSUER, tmpElement);

    }

    else
    {
      // A tag other than [0] or [1] constructed is not a valid alternative and stops decoding.
      throw new Asn1InvalidChoiceOptionException (asnBuf, rootTag);
    }
    // Compares the bytes consumed with the declared length: a [1] header of 15 bytes whose name
    // takes 13 throws.
    actualLen = asnBuf.getByteCount () - actualLen;
    // a length of -9999 marks an indefinite length and is not checked
    if ((choiceLen != -9999) && (choiceLen != actualLen))
    {
      throw new Asn1InvalidLengthException ();
    }
    return;
  }


  public int encode
    (Asn1BerEncodeBuffer asnBuf, boolean explicit)
    throws Asn1Exception
  {
    int totalLen = 0;
    // An id other than the two constants leaves nothing to encode and throws.
    switch (choiceID)
    {
      case _FULLNAME :
        totalLen += ((GeneralNames) getElement()).encode (asnBuf, false);
        // totalLen holds only the content length at this point, so the header gets the right
        // length; 20 content bytes plus a 2-byte header return 22.
        totalLen += asnBuf.encodeTagAndLength ((short) 128, (short) 32, 0, totalLen);
        break;

      case _NAMERELATIVETOCRLISSUER :
        totalLen += ((RelativeDistinguishedName) getElement()).encode (asnBuf, false);
        totalLen += asnBuf.encodeTagAndLength ((short) 128, (short) 32, 1, totalLen);
        break;

      default :
        throw new Asn1InvalidChoiceOptionException ();
    }
    return totalLen;
  }


  /**
   * The header uses label 0; a set element prints one level deeper under its alternative's label
   * from getElemName.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + DistributionPointName.s_choiceLabels[0]);
    if (element != null)
    {
      element.print (_out, getElemName (), _level + 1);
    }

    indent (_out, _level);
    _out.println ("");
  }


  // XOR-decodes an obfuscated label with a five-step repeating key
  private static String decodeLabel (String encoded)
  {
    char[] chars = encoded.toCharArray ();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key repeats every five characters: index 6 uses 6 % 5 = 1.
      switch (index % 5)
      {
        case 0 :
          key = 77;
          break;
        case 1 :
          key = 54;
          break;
        case 2 :
          key = 69;
          break;
        case 3 :
          key = 77;
          break;
        default :
          key = 119;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String (chars).intern ();
  }

  /**
   * Built once at class load; getElemName and print read indices 0 to 3.
   */
  private static final String[] s_choiceLabels = {
    decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel ("")
  };


  static
  {
    setKey (DecodeKeys.KEY);
  }
}
