/*
 * Holds a version-1 attribute certificate as a BER SEQUENCE of three required components: the
 * certificate info, the signature algorithm and the signature bit string. The public fields can be
 * set directly or through the three-argument constructor. decode clears them with init and refills
 * them in order, and encode checks each one for null before writing it. Both paths read
 * IssuerSerial.skipChecks, and each component decodes or encodes without raising a
 * missing-required exception only when that flag is zero. print walks the same fields and skips
 * any still null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificateV1
  extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public AttributeCertificateV1() {
    init();
  }

  public AttributeCertificateV1(AttributeCertificateInfoV1 acInfo_,
                                AlgorithmIdentifier signatureAlgorithm_,
                                Asn1BitString signature_) {
    acInfo = acInfo_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * Called by the no-argument constructor and at the start of decode, so a reused object keeps no
   * component from an earlier value.
   */
  public void init() {
    // Element initialization
    acInfo = null;
    signatureAlgorithm = null;
    signature = null;
  }

  public AttributeCertificateInfoV1 acInfo;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;

  public void decode(Asn1BerDecodeBuffer _b,
                     boolean _expTag,
                     int _expLen) throws Asn1Exception, IOException {

    // shared control-flow flag; a non-zero value forces the error paths
    int skipChecks = IssuerSerial.skipChecks;
    // When the SEQUENCE tag is expected, it is read here and its length is used; otherwise the
    // caller's length bounds the content.
    int _seqLen = _expTag ? matchTag(_b, Asn1Tag.SEQUENCE) : _expLen;

    init();

    // The context limits the element-tag matches below to the _seqLen bytes of this sequence, and
    // expired tells whether any bytes remain.
    Asn1BerDecodeContext _t = new Asn1BerDecodeContext(_b, _seqLen);
    IntHolder lenHolder = new IntHolder();

    try {
      // Universal class, constructed form, tag 16 is a SEQUENCE; a match fills lenHolder, and the
      // component decode is asked to read its tag itself.
      if (_t.matchElemTag((short)0, 
        (short)32, 
        16, lenHolder, false)) {
    
        acInfo = new AttributeCertificateInfoV1();
        acInfo.decode(_b, true, lenHolder.value);
        if (skipChecks != 0)
          throw new Asn1MissingRequiredException(_b,
                                                 stringTable[6]);
      }
      else
        throw new Asn1MissingRequiredException(_b,
                                               stringTable[6]);
    
      if (_t.matchElemTag((short)0, 
        (short)32, 
        16, lenHolder, false)) {
    
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(_b, true, lenHolder.value);
        if (skipChecks != 0)
          throw new Asn1MissingRequiredException(_b,
                                                 stringTable[4]);
      }
      else
        throw new Asn1MissingRequiredException(_b,
                                               stringTable[4]);
    
      // Universal primitive tag 3 is BIT STRING, so the signature must come third.
      if (_t.matchElemTag((short)0, 
        (short)0, 
        3, lenHolder, false)) {
    
        signature = new Asn1BitString();
        signature.decode(_b, true, lenHolder.value);
        if (skipChecks != 0)
          throw new Asn1MissingRequiredException(_b,
                                                 stringTable[5]);
      }
      else
        throw new Asn1MissingRequiredException(_b,
                                               stringTable[5]);
    
      // Leftover content is rejected only when it starts with a SEQUENCE or BIT STRING, which
      // would be a component repeated or out of order; other trailing elements are not rejected
      // here.
      if (!_t.expired()) {
        Asn1Tag _tag = _b.peekTag();
        if (_tag.equals((short)0, 
          (short)32, 
          16) ||
            _tag.equals((short)0, 
          (short)0, 
          3))
          throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }

  }

  /**
   * Components are written last to first (signature, then algorithm, then info) because each
   * header follows its contents in this buffer, while the result must read info first.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

    int skipChecks = IssuerSerial.skipChecks;
    int _ret = 0;

    // A null component throws only at its turn, so a missing acInfo is found only after the
    // signature and algorithm have been encoded.
    if (signature == null)
      throw new Asn1MissingRequiredException(stringTable[7]
                                            );
    int _len0 = signature.encode(_b, true);
    _ret += _len0;
    if (skipChecks != 0)
      throw new Asn1MissingRequiredException(stringTable[7]
                                            );

    if (signatureAlgorithm == null)
      throw new Asn1MissingRequiredException(stringTable[9]
                                            );
    int _len1 = signatureAlgorithm.encode(_b, true);
    _ret += _len1;
    if (skipChecks != 0)
      throw new Asn1MissingRequiredException(stringTable[9]
                                            );

    if (acInfo == null)
      throw new Asn1MissingRequiredException(stringTable[8]
                                            );
    int _len2 = acInfo.encode(_b, true);
    _ret += _len2;
    if (skipChecks != 0)
      throw new Asn1MissingRequiredException(stringTable[8]
                                            );


    // _len0 is reused for the total content length. With a 65-byte signature, a 15-byte algorithm
    // and a 200-byte info, the content is 280 bytes, which needs the long length form 82 01 18, so
    // the header 30 82 01 18 adds 4 and 284 is returned.
    if (_explicit) {
      _len0 = _ret;
      _ret += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len0);
    }
    return _ret;
  }

  /**
   * Each present component is printed one level deeper under its own table entry, in sequence
   * order.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + stringTable[0]);
    if (acInfo != null) 
    {
      acInfo.print(_out, stringTable[2], _level + 1);
    }
    if (signatureAlgorithm != null) 
    {
      signatureAlgorithm.print(_out, stringTable[1], _level + 1);
    }
    if (signature != null) 
    {
      signature.print(_out, stringTable[3], _level + 1);
    }
    indent(_out, _level);
    _out.println("");


  }
  private static final String stringTable[];

  // decodes the obfuscated string table
  static 
  {
    String encoded[] = { "", "", "", "", "", "", "", "", "", "" };
    String temp1[] = new String[10];
    for (int n = 0; n < encoded.length; n++)
    {
      char ac[] = encoded[n].toCharArray();
      int k = 0;
      while (k < ac.length)
      {
        ac[k] = (char)(ac[k] ^ ((k % 5 != 0) ? (k % 5 != 1) ? (k % 5 != 2) ? (k % 5 != 3) ? 6 : 15 : 52 : 90 : 106));
        k++;
      }
      temp1[n] = new String(ac).intern();
    }
    stringTable = temp1;
    setKey(AttrKeys.KeyMaterial);
  }

}
