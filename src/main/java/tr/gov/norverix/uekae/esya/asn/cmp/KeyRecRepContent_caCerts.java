package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Class for ASN.1 SEQUENCE OF "KeyRecRepContent_caCerts".
 */
public class KeyRecRepContent_caCerts extends Asn1Type
{

  public static final Asn1Tag TAG =
    new Asn1Tag (
      (short)0x80,
      (short)0x20,
      (int)1);
  public CMPCertificate[] elements;

  /**
   * Constructor.
   */
  public KeyRecRepContent_caCerts ()
  {
    elements = null;
  } // KeyRecRepContent_caCerts

  /**
   * Constructor.
   */
  public KeyRecRepContent_caCerts (
    CMPCertificate[] elements_
  )
  {
    elements = elements_;
  } // KeyRecRepContent_caCerts

  /**
   * Constructor.
   */
  public KeyRecRepContent_caCerts (
    int limit
  )
  {
    elements = new CMPCertificate[limit];
  } // KeyRecRepContent_caCerts

  /**
   * Get the number of elements in this sequence.
   *
   * @return       The number of elements in the sequence.
   */
  public int getLength ()
  {
    return elements.length;
  } // getLength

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
    Asn1BerDecodeContext _seqDecoder;

    boolean skipChecks = PKIStatusInfo.skipChecks;

    if (use_explicit_tag)
      matchTag(_decoder, TAG);

    /* handle sequence */
    int seqLen = matchTag(_decoder, Asn1Tag.SEQUENCE);

    /* initialize list */
    LinkedList _vall = new LinkedList();

    _seqDecoder = new Asn1BerDecodeContext (_decoder, seqLen);

    while (!_seqDecoder.expired()) {
      CMPCertificate element = new CMPCertificate();
      element.decode (_decoder, true, 0);
      _vall.add(element);

      if (skipChecks) break;
    }


    elements = new CMPCertificate[_vall.size()];
    _vall.toArray(elements);

    if (elements.length < 1)
      throw new Asn1ConsVioException (lookupStrings[1], elements.length);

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
    int i,_totallen = 0;
    boolean skipChecks = PKIStatusInfo.skipChecks;

    if (elements.length < 1)
      throw new Asn1ConsVioException (lookupStrings[0], elements.length);

    for (i=elements.length-1; i >= 0; i--) {

      _totallen += elements[i].encode(_encoder, true);

      if (skipChecks) break;
    }

    _totallen += _encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);

    if (use_explicit_tag) {
      _totallen +=
        _encoder.encodeTagAndLength(TAG, _totallen);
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
    int i;

    boolean skipChecks = PKIStatusInfo.skipChecks;

    if (elements != null) {
      for (i=0; i < elements.length; i++) {
        StringBuffer _elemNameBuf = new StringBuffer(_varName);

        _elemNameBuf.append("").
                append(i).
                append("");
        String _elementName = _elemNameBuf.toString();

        elements[i].print (_out, _elementName, _level);

        if (skipChecks) return;
      }
    }
  } // print

  private static final long serialVersionUID = 55L;

  // Strings used in exception messages.

  private static final String[] lookupStrings = new String[] {
    "À", 
    "Ä\022\031*0\"0\036+[ ", 
  };

  // Registers the runtime key.
  static {
    setKey(RuntimeKey.value);
  }
} // class KeyRecRepContent_caCerts
