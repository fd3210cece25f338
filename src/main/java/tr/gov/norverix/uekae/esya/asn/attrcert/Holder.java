/*
 * Reads and writes a BER SEQUENCE of three optional, implicitly tagged components:
 * baseCertificateID as [0], entityName as [1] and objectDigestInfo as [2]. decode clears the
 * fields with init, then matches each context-specific constructed tag in order and decodes the
 * content with the inner type's own tag suppressed. After each decode it checks that the bytes
 * consumed equal the declared length. encode writes the components in reverse order, puts each
 * one's context tag in front, and can wrap the whole in a SEQUENCE header. print labels come from
 * a static array filled once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class Holder extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Written under context tag [0]; null means absent, and encode skips it.
   */
  public tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial baseCertificateID;
  /**
   * Written under context tag [1]; optional like the other two fields.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames entityName;
  public tr.gov.norverix.uekae.esya.asn.attrcert.ObjectDigestInfo objectDigestInfo;

  public Holder () {
    super();
    init();
  }

  public Holder(tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial baseCertificateID_, tr.gov.norverix.uekae.esya.asn.x509.GeneralNames entityName_, tr.gov.norverix.uekae.esya.asn.attrcert.ObjectDigestInfo objectDigestInfo_) {
    super();
    baseCertificateID = baseCertificateID_;
    entityName = entityName_;
    objectDigestInfo = objectDigestInfo_;
  }

  /**
   * Called at the start of decode, so any component absent from the input is left null.
   */
  public void init() {
    baseCertificateID = null;
    entityName = null;
    objectDigestInfo = null;
  }



  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int num)
    throws Asn1Exception,
           java.io.IOException
  {
    int implLen;
    // When explicit is false, num must already hold the content length, because the SEQUENCE tag
    // has been consumed elsewhere.
    if (explicit) {
      try {
        implLen = matchTag(_b, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    }
    else {
      implLen = num;
    }

    init();
    Asn1BerDecodeContext tmpCtxt =
        new Asn1BerDecodeContext(_b, implLen);
    IntHolder entryLen = new IntHolder();
    // -9999 marks an indefinite length, whose byte count is not checked
    try {
      // Class 128 with form 32 is a context-specific constructed tag. Because the tag replaces
      // IssuerSerial's own, the inner decode runs with explicit false and is given the entry
      // length.
      if (tmpCtxt.matchElemTag((short)128, (short)32, 0, entryLen, true)) {
        // Records the byte position so the content actually consumed can be compared with the
        // declared length.
        int totLen = _b.getByteCount();
        baseCertificateID = new tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial();
        baseCertificateID.decode(_b, false,  entryLen.value);
        // For example, if [0] declares 12 bytes but IssuerSerial reads only 10, the difference
        // fails this check and Asn1InvalidLengthException is thrown.
        if (_b.getByteCount() - totLen != entryLen.value)  {
          if (entryLen.value != -9999)  {
            throw new Asn1InvalidLengthException();
          }
        }
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }
    try {
      // Matched only after [0] has been tried, so [1] may be the first element when
      // baseCertificateID is absent.
      if (tmpCtxt.matchElemTag((short)128, (short)32, 1, entryLen, true)) {
        int totLen = _b.getByteCount();
        entityName = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames();
        entityName.decode(_b, false,  entryLen.value);
        if (_b.getByteCount() - totLen != entryLen.value)  {
          if (entryLen.value != -9999)  {
            throw new Asn1InvalidLengthException();
          }
        }
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }
    try {
      // objectDigestInfo is checked for length in the same way as the two components above.
      if (tmpCtxt.matchElemTag((short)128, (short)32, 2, entryLen, true)) {
        int totLen = _b.getByteCount();
        objectDigestInfo = new tr.gov.norverix.uekae.esya.asn.attrcert.ObjectDigestInfo();
        objectDigestInfo.decode(_b, false,  entryLen.value);
        if (_b.getByteCount() - totLen != entryLen.value)  {
          if (entryLen.value != -9999)  {
            throw new Asn1InvalidLengthException();
          }
        }
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }
    // A context tag [0], [1] or [2] still present after the three matches means a repeated or
    // misordered component and raises Asn1SeqOrderException.
    if (!tmpCtxt.expired())  {
      Asn1Tag tmpTag = _b.peekTag();
      try {
        if (tmpTag.equals((short)128, (short)32, 0)) {
          Asn1SeqOrderException _e = new Asn1SeqOrderException();
          throw _e;
        }
        else if (tmpTag.equals((short)128, (short)32, 1)) {
          Asn1SeqOrderException _e = new Asn1SeqOrderException();
          throw _e;
        }
        else if (tmpTag.equals((short)128, (short)32, 2)) {
          Asn1SeqOrderException _e = new Asn1SeqOrderException();
          throw _e;
        }
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    }
  }



  /**
   * No field is required. With all three null, the content length is 0, and the result is only the
   * SEQUENCE header when explicit is true, or 0 otherwise.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
  {
    int _totalLen = 0;

    if (objectDigestInfo != null) {
      // The content is written without its own tag, then the [2] tag and length are put in front
      // of it. Both byte counts are added to the total.
      int entryLen = objectDigestInfo.encode(_b,  false);
      _totalLen += entryLen + _b.encodeTagAndLength((short)128, (short)32, 2, entryLen);
    }
    if (entityName != null) {
      int entryLen = entityName.encode(_b,  false);
      _totalLen += entryLen + _b.encodeTagAndLength((short)128, (short)32, 1, entryLen);
    }
    // Written last because the buffer is filled from the end, so [0] comes out first, ahead of [1]
    // and [2].
    if (baseCertificateID != null) {
      int entryLen = baseCertificateID.encode(_b,  false);
      _totalLen += entryLen + _b.encodeTagAndLength((short)128, (short)32, 0, entryLen);
    }
    if (explicit) {
      _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    }
    return _totalLen;
  }



  /**
   * Prints the name with a label, then each non-null component one level deeper, then an indented
   * empty line.
   */
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + strings[0]);
    if (baseCertificateID != null) {
      baseCertificateID.print(_out, strings[3], _level + 1);
    }
    if (entityName != null) {
      entityName.print(_out, strings[1], _level + 1);
    }
    if (objectDigestInfo != null) {
      objectDigestInfo.print(_out, strings[2], _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }


  /**
   * Holds the four print labels by index, filled once by the static block below.
   */
  private static final String[] strings;
  static {
    String str1[] = new String[4];
    String str[] = str1;
    int _ai = 0;
    int _step = -1;
    String _s = "";

    loop:for (;;) {
      int _step_old = _step;
      char[] _sa = _s.toCharArray();
      int _lim = _sa.length;
      int _flag = 0;
      int _i, _l;

      // XORs each character with a five-value key chosen by position modulo 5. The switch below
      // stores results into slots 0, 1, 2 and 3 in that order and publishes the array after slot
      // 3.
      for (_i = 0, _l = _lim; _flag != 0 || _l > _i; _i++) {
        // decoding
        _sa[_i] = (char) (_sa[_i] ^ (_i%5 == 0 ? 9
                                     : _i%5 == 1 ? 20
                                     : _i%5 == 2 ? 56
                                     : _i%5 == 3 ? 116 : 41));
        _flag = 0;
      }

      String __s = new String(_sa).intern();

      switch (_step_old) {

        case 0:
          str[_ai] = __s;
          _ai = 2;
          _s = "";
          _step = 1;
          continue loop;

        case 1:
          str[_ai] = __s;
          _ai = 3;
          _s = "";
          _step = 2;
          continue loop;

        case 2:
          str[_ai] = __s;
          strings = str;
          break loop;

        default:
          str[_ai] = __s;
          _ai = 1;
          _s = "";
          _step = 0;
          continue loop;
      }

    }
    setKey(AttrKeys.KeyMaterial);
  }
}
