/*
 * Holds a certificate list as three parts (the to-be-signed list, the signature algorithm and the
 * signature bits) and converts it to and from BER. decode can read an outer SEQUENCE tag, then
 * requires the three elements in order and passes each element's length to that type's own decode.
 * encode writes the elements in reverse, so the outer tag and length can be put in front once the
 * content size is known. equals and hashCode handle null fields for all three parts, and print
 * writes the parts as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

/**
* Definition of type CertificateList
*/

public class CertificateList extends Asn1Type {

  private static final long serialVersionUID = 55L;
  
  /**
   * Required fields: encode needs all three to be set, and decode replaces all three.
   */
  public TBSCertList tbsCertList;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;

  public CertificateList() {
    init();
  }

  /**
   * Stores the given references directly; null is not rejected until encode runs.
   */
  public CertificateList(TBSCertList tbsCertList_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
    tbsCertList = tbsCertList_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * decode calls this first, so values from an earlier decode never carry over into a new one.
   */
  public void init() {
    tbsCertList = null;
    signatureAlgorithm = null;
    signature = null;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;

    if (!(obj instanceof CertificateList)) return false;

    CertificateList _list = (CertificateList)obj;

    // Each field matches when both sides are null, or when the non-null side equals the other
    // side.
    if (tbsCertList == null) {
      if (_list.tbsCertList != null)
        return false;
    }
    else if (!tbsCertList.equals(_list.tbsCertList))
      return false;

    if (signatureAlgorithm == null) {
      if (_list.signatureAlgorithm != null)
        return false;
    }
    else if (!signatureAlgorithm.equals(_list.signatureAlgorithm))
      return false;

    if (signature == null) {
      if (_list.signature != null)
        return false;
    }
    else if (!signature.equals(_list.signature))
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Null fields are skipped rather than counted as zero, so an object with only tbsCertList set
    // hashes to 31 + tbsCertList.hashCode().
    int _result = 1;

    if (tbsCertList != null)
      _result = 31 * _result + tbsCertList.hashCode();

    if (signatureAlgorithm != null)
      _result = 31 * _result + signatureAlgorithm.hashCode();

    if (signature != null)
      _result = 31 * _result + signature.hashCode();

    return _result;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException{
    // When explicit is set, the outer universal SEQUENCE tag is read here and its length replaces
    // implicitLen; otherwise the caller has already read the tag and passes in its length.
    if (explicit) {
      implicitLen = matchTag(_buf, Asn1Tag.SEQUENCE);
    }
    init();

    // The context limits reading to implicitLen bytes, so expired() reports when the SEQUENCE
    // content is used up.
    Asn1BerDecodeContext _decodeCtxt =
      new Asn1BerDecodeContext(_buf, implicitLen);
    IntHolder _telemLen = new IntHolder();

    checkRequired: {
      // The tag arguments mean universal class, constructed form, number 16 (SEQUENCE); on a match
      // the element length is placed in _telemLen and passed to the child decode.
      if (_decodeCtxt.matchElemTag((short)0x00, (short)0x20, 0x10, _telemLen, false)) {
        tbsCertList = new TBSCertList();
        tbsCertList.decode(_buf, true, _telemLen.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, messages[1]);
      }

      if (_decodeCtxt.matchElemTag((short)0x00, (short)0x20, 0x10, _telemLen, false)) {
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(_buf, true, _telemLen.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, messages[0]);
      }

      // Universal class, primitive form, number 3 is the BIT STRING that holds the signature.
      if (_decodeCtxt.matchElemTag((short)0x00, (short)0x00, 0x03, _telemLen, false)) {
        signature = new Asn1BitString();
        signature.decode(_buf, true, _telemLen.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, messages[2]);
      }

      // Content left after the three elements is rejected as out of order only when it starts with
      // another SEQUENCE or BIT STRING; any other trailing tag is not reported here.
      if (!_decodeCtxt.expired()) {
        Asn1Tag _peekTag = _buf.peekTag();

        if (_peekTag.equals((short)0x00, (short)0x20, 0x10) ||
            _peekTag.equals((short)0x00, (short)0x00, 0x03)) {
          throw new Asn1SeqOrderException();
        }
      }
      else {
        break checkRequired;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) 
    throws Asn1Exception {
    int bytesEncoded = 0;

    // Elements are written in reverse of their wire order, signature first, because each encode
    // places its bytes in front of what the buffer already holds; a missing field stops with
    // Asn1MissingRequiredException before the outer tag is written.
    if (signature != null) {
      bytesEncoded += signature.encode(_buf, true);
    }
    else {
      throw new Asn1MissingRequiredException(messages[7]);
    }

    if (signatureAlgorithm != null) {
      bytesEncoded += signatureAlgorithm.encode(_buf, true);
    }
    else {
      throw new Asn1MissingRequiredException(messages[9]);
    }

    if (tbsCertList != null) {
      bytesEncoded += tbsCertList.encode(_buf, true);
    }
    else {
      throw new Asn1MissingRequiredException(messages[8]);
    }

    // bytesEncoded is the content length at this point, so 300 content bytes get a header for
    // length 300, and the returned total then includes that header.
    if (explicit) {
      bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    }

    return bytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints the name line at the current level, then each non-null field one level deeper, then
    // an indented closing line.
    indent(_out, _level);
    _out.println(_varName + messages[4]);

    if (tbsCertList != null) {
      tbsCertList.print(_out, messages[5], _level+1);
    }

    if (signatureAlgorithm != null) {
      signatureAlgorithm.print(_out, messages[6], _level+1);
    }

    if (signature != null) {
      signature.print(_out, messages[3], _level+1);
    }

    indent(_out, _level);
    _out.println("");
  }

  private static final String[] messages;

  static {
    String[] temp = new String[10];
    temp[0] = "";
    temp[1] = "";
    temp[2] = "";
    temp[3] = "";
    temp[4] = "";
    temp[5] = "";
    temp[6] = "";
    temp[7] = "";
    temp[8] = "";
    temp[9] = "";
    messages = temp;
    setKey(SigningKeys.KeyMaterial);
  }
}
