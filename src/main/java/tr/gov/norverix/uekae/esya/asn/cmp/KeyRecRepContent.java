package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 SEQUENCE "KeyRecRepContent".
 */
public class KeyRecRepContent extends Asn1Type
{
  public PKIStatusInfo status;
  public CMPCertificate newSigCert;
  public KeyRecRepContent_caCerts caCerts;
  public KeyRecRepContent_keyPairHist keyPairHist;

  /**
   * Constructor.
   */
  public KeyRecRepContent ()
  {
    init();
  } // KeyRecRepContent

  /**
   * Constructor.
   */
  public KeyRecRepContent (
    PKIStatusInfo status_,
    CMPCertificate newSigCert_,
    KeyRecRepContent_caCerts caCerts_,
    KeyRecRepContent_keyPairHist keyPairHist_
  )
  {
    status = status_;

    newSigCert = newSigCert_;

    caCerts = caCerts_;

    keyPairHist = keyPairHist_;
  } // KeyRecRepContent

  /**
   * Constructor.
   */
  public KeyRecRepContent (
    PKIStatusInfo status_
  )
  {
    status = status_;
  } // KeyRecRepContent

  /**
   * Initialize the elements of the object.
   */
  public void init ()
  {
    status = null;
    newSigCert = null;
    caCerts = null;
    keyPairHist = null;
  } // init

  /**
   * Decode this object from the specified ASN.1 decoder.
   *
   * @param       _decoder the decoder to read from.
   * @exception   Asn1Exception if the object value or length is invalid.
   * @exception   IOException if an I/O error occurs.
   */
  public void decode (
    Asn1BerDecodeBuffer _decoder,
    boolean use_explicit_tag,
    int explicit_length
  ) throws Asn1Exception, IOException
  {

    Asn1BerDecodeContext _container;

    int decodeLen=0;

    if (use_explicit_tag)
      decodeLen = matchTag(_decoder, Asn1Tag.SEQUENCE);
    else
      decodeLen = explicit_length;

    /* initialize sequence */
    init();
    _container = new Asn1BerDecodeContext (_decoder, decodeLen);

    IntHolder holder = new IntHolder();

    if (_container.matchElemTag((short)0x00, (short)0x20, 16, holder, false)) {
      status = new PKIStatusInfo(); 
      status.decode(_decoder, true, holder.value);
    }
    if (status == null || PKIStatusInfo.skipChecks)
      throw new Asn1MissingRequiredException (_decoder, lookupStrings[0]);

    if (_container.matchElemTag((short)0x80, (short)0x20, (int)0, holder, true)) {
    int reportedLength = holder.value;

        /*******************************************
     Perform extra length check for certificate
     *******************************************/

    int startCount = _decoder.getByteCount();

      newSigCert = new CMPCertificate (); newSigCert.decode(_decoder, true, reportedLength);

      int certLength  = _decoder.getByteCount() - startCount;

      if (certLength != reportedLength)
        if (reportedLength != -9999)
          throw new Asn1InvalidLengthException ();
    }

    if (_container.matchElemTag((short)0x80, (short)0x20, (int)1, holder, false)) {
      caCerts = new KeyRecRepContent_caCerts(); 
      caCerts.decode(_decoder, true, holder.value);
    } 
    
    if (_container.matchElemTag((short)0x80, (short)0x20, (int)2, holder, false)) {
      keyPairHist = new KeyRecRepContent_keyPairHist(); 
      keyPairHist.decode(_decoder, true, holder.value);
    }

    if (!_container.expired()) {
      Asn1Tag newTag = _decoder.peekTag();
      if (newTag.equals((short)0x00, (short)0x20, 16) || 
          newTag.equals((short)0x80, (short)0x20, (int)0) || 
          newTag.equals((short)0x80, (short)0x20, (int)1) ||
          newTag.equals((short)0x80, (short)0x20, (int)2))
        throw new Asn1SeqOrderException ();
    }
  } // decode

  /**
   * Encode this object to the specified ASN.1 encoder.
   *
   * @param       _encoder the encoder to write to.
   * @exception   Asn1Exception if the encoding fails.
   */
  public int encode (
    Asn1BerEncodeBuffer _encoder,
    boolean use_explicit_tag
  ) throws Asn1Exception
  {
    int _totallen = 0, _mylen;

    if (keyPairHist != null) {

      _totallen += keyPairHist.encode(_encoder, true);
    }
    if (caCerts != null) {

      _totallen += caCerts.encode(_encoder, true);
    }
    if (newSigCert != null) {

      _mylen = newSigCert.encode(_encoder, true);
      _totallen += _mylen;
      _totallen += _encoder.encodeTagAndLength((short)0x80, (short)0x20, (int)0, _mylen);

    }

    if (status != null) {

      _totallen += status.encode(_encoder, true);
    }
    if (status == null || PKIStatusInfo.skipChecks)
      throw new Asn1MissingRequiredException (lookupStrings[1]);

    if (use_explicit_tag) {
      _totallen +=
        _encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
    }
    return _totallen;

  } // encode

  /**
   * Print this object as ASN.1 to the specified output stream.
   *
   * @param       _out the output stream to write ASN.1 to.
   * @param       _varName the variable name to use.
   * @param       _level the indent level to print at.
   */
  public void print (
    PrintStream _out,
    String _varName,
    int _level
  )
  {
    indent(_out, _level);
    _out.println(_varName + lookupStrings[2]);

    try {

      if (status != null) {
        status.print (_out, (lookupStrings[5]), _level+1);
      }

    } catch (Asn1MissingRequiredException ire) {
      throw ire;
    }

    try {

      if (newSigCert != null) {
        newSigCert.print (_out, (lookupStrings[6]), _level+1);
      }

    } catch (Asn1MissingRequiredException ire) {
      throw ire;
    }

    try {

      if (caCerts != null) {
        caCerts.print (_out, (lookupStrings[3]), _level+1);
      }

    } catch (Asn1MissingRequiredException ire) {
      throw ire;
    }

    try {

      if (keyPairHist != null) {
        keyPairHist.print (_out, (lookupStrings[4]), _level+1);
      }

    } catch (Asn1MissingRequiredException ire) {
      throw ire;
    }

    indent(_out, _level);
    _out.println("");
  } // print

  private static final long serialVersionUID = 55L;

  // Strings used in exception messages and print.

  private static final String[] lookupStrings = new String[] {
    "°\036\020", 
    "Ä\022\015*0\"0", 
    "?\032\035\n/[ ", 
    "?\032\035\021*0\"0\027@[ ", 
    "?\032\035\026(¨É\033&¨É\033&¨É¨¨É", 
    "?\032\035\024+»ù\032#¼ú\022¾³É\035¾ä", 
    "?\032\035\f/[ ", 
  };

  // Registers the runtime key.
  static {
    setKey(RuntimeKey.value);
  }
} // class KeyRecRepContent
