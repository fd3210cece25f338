/*
 * Represents the subject of a version-1 attribute certificate as a BER CHOICE between an
 * IssuerSerial under context tag [0] and GeneralNames under context tag [1]. A value is chosen
 * either through the two-argument constructor or through the two setters, which store the element
 * and its ID in the inherited choice state. encode dispatches on that ID, and decode sets it from
 * the tag it reads. Both coding paths read IssuerSerial.skipChecks and stop once an alternative is
 * handled only when that flag is zero.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject
  extends Asn1Choice {

  private static final long serialVersionUID = 55L;

  /**
   * Choice IDs kept in choiceID; decode stores the same values as the literal bytes 0x01 and 0x02,
   * so the two must stay in step.
   */
  public static final byte _BASECERTIFICATEID = (byte)1;
  public static final byte _SUBJECTNAME = (byte)2;

  public AttributeCertificateInfoV1_subject() {
  }

  public AttributeCertificateInfoV1_subject(byte chosenID, Asn1Type value) {
    setElement(chosenID, value);
  }

  /**
   * Maps the current choiceID to a table entry; any other ID, including an unset choice, falls
   * through to entry 1.
   */
  public String getElemName() {
    try {
      switch (choiceID) {
        case _BASECERTIFICATEID:
          return stringTable[3];
        case _SUBJECTNAME:
          return stringTable[2];
        default:
        break;
      }
    }
    catch (Asn1InvalidChoiceOptionException ex) {
      throw ex;
    }
    return stringTable[1];
  }

  public void set_baseCertificateID(IssuerSerial value) {
    setElement(_BASECERTIFICATEID, value);
  }

  public void set_subjectName(GeneralNames value) {
    setElement(_SUBJECTNAME, value);
  }

  public void decode(Asn1BerDecodeBuffer _b,
                     boolean _expTag,
                     int _expLen) throws Asn1Exception, IOException {

    // shared control-flow flag; a non-zero value forces the error paths
    int skipChecks = IssuerSerial.skipChecks;
    int _decLen = 0;
    Asn1Tag _tag = new Asn1Tag();
    int _elemLen, _elemEnd;
    _b.mark(8);
    // _elemLen is the content length after the header, and _elemEnd is the byte count at which
    // that content should end.
    _elemLen = _b.decodeTagAndLength(_tag);
    _elemEnd = _b.getByteCount() + _elemLen;
    try {
      boolean _done = false;
      // Class 128 and form 32 are the context-specific and constructed bits, so this matches [0],
      // the IssuerSerial alternative; its decode gets false because the tag has already been read.
      if (_tag.equals((short)128, (short)32, 0)) {
        IssuerSerial _tmp1 = new IssuerSerial();
        _tmp1.decode(_b, false, _elemLen);
        setElement((byte)0x01, _tmp1);
        // With skipChecks zero the [1] test is skipped; otherwise decoding goes on to that test
        // and, failing it, to the choice exception.
        _done = skipChecks == 0;
      }
      if (!_done && _tag.equals((short)128, (short)32, 1)) {
        GeneralNames _tmp2 = new GeneralNames();
        _tmp2.decode(_b, false, _elemLen);
        setElement((byte)0x02, _tmp2);
        _done = skipChecks == 0;
      }
      if (!_done) {
        throw new Asn1InvalidChoiceOptionException(_b, _tag);
      }
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }

    // -9999 marks an indefinite element length
    _decLen = _b.getByteCount() - _elemEnd + _elemLen;
    if ( _elemLen != _decLen && _elemLen != -9999 ) {
      throw new Asn1InvalidLengthException();
    }

  }

  /**
   * The content is written before its tag and length, so each header call gets the content length
   * just produced.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

    int skipChecks = IssuerSerial.skipChecks;
    int _ret = 0;

    switch (choiceID) {
      case _BASECERTIFICATEID: {
        IssuerSerial _tmp1 = (IssuerSerial)getElement();
        int _len1 = _tmp1.encode(_b, false);
        _ret += _len1;

        // Encode the tag.
        _ret +=  _b.encodeTagAndLength((short)128, 
                                      (short)32, 0, _len1);
        if (skipChecks == 0) {
          return _ret;
        }
        // a non-zero flag continues with the subject name encoding
      }
      case _SUBJECTNAME: {
        GeneralNames _tmp2 = (GeneralNames)getElement();
        int _len2 = _tmp2.encode(_b, false);
        _ret += _len2;

        // Encode the tag.
        _ret +=  _b.encodeTagAndLength((short)128, 
                                      (short)32, 1, _len2);
        if (skipChecks == 0) {
          return _ret;
        }
        throw new Asn1InvalidChoiceOptionException();
      }
      default:
      throw new Asn1InvalidChoiceOptionException();
    }
  }

  /**
   * Prints the header line, then the chosen element one level deeper under the name from
   * getElemName, then a blank line; nothing is printed for an unset element.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + stringTable[0]);
    if (element != null) {
      element.print(_out, getElemName(), _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }

  private static final String stringTable[];

  // decodes the obfuscated string table
  static 
  {
    String encoded[] = { "", "", "", "" };
    String temp1[] = new String[4];
    for (int n = 0; n < encoded.length; n++)
    {
      char ac[] = encoded[n].toCharArray();
      int k = 0;
      while (k < ac.length)
      {
        ac[k] = (char)(ac[k] ^ ((k % 5 != 0) ? (k % 5 != 1) ? (k % 5 != 2) ? (k % 5 != 3) ? 80 : 62 : 28 : 1 : 20));
        k++;
      }
      temp1[n] = new String(ac).intern();
    }
    stringTable = temp1;
    setKey(AttrKeys.KeyMaterial);
  }

}
