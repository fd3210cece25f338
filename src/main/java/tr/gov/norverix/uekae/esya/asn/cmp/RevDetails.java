package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 <i>Revocation Details</i> component type.
 * <pre>
 *
 *          RevDetails ::= SEQUENCE
 *           {
 *             certDetails
 *                CertTemplate,
 *             crlEntryDetails
 *                Extensions        OPTIONAL
 *           }
 *       </pre> 
 * Extends {@link Asn1Type}.
 */

public class RevDetails extends Asn1Type {
  private static final long serialVersionUID = 55L;

  public CertTemplate certDetails;

  public Extensions crlEntryDetails;


  /**
   * Default constructor; creates an unitialized instance.
   */
  public RevDetails() {
    super();
    init();
  }

  public RevDetails(final CertTemplate certDetails_,
    final Extensions crlEntryDetails_) {
    super();
    this.certDetails = certDetails_;
    this.crlEntryDetails = crlEntryDetails_;
  }

  public RevDetails(final CertTemplate certDetails_) {
    super();
    this.certDetails = certDetails_;
  }


  /**
   * Initialize or reset fields to their default values.
   */
  public void init() {
    certDetails = null;
    crlEntryDetails = null;
  }

  /**
   * Decodes a byte array of Abstract Syntax Notation One (ASN.1) 
   * Basic Encoding Rules (BER) data into this object.
   *  
   * @param      buffer  BER-encoded byte array.
   * @param   explicit  Whether the element is explicitly tagged.
   * @param   implicitLength
   *                    Length of the implicit encoding.
   * @exception   Asn1Exception if the encoding is invalid.
   * @exception   IOException if an I/O error occurs.
   */
  @Override
  public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicit,
    final int implicitLength) throws Asn1Exception, IOException {
    int len;

    len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    final Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, len);
    final IntHolder _lenHolder = new IntHolder();

    if (!_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
    }
    certDetails = new CertTemplate();
    certDetails.decode(buffer, true, _lenHolder.value);
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
    }
    if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
      crlEntryDetails = new Extensions();
      crlEntryDetails.decode(buffer, true, _lenHolder.value);
    }
    if (!_context.expired()) {
      final Asn1Tag _tag = buffer.peekTag();

      if (_tag.equals((short)0, (short)32, 16)) { throw new Asn1SeqOrderException(); }
    }
  }

  /**
   * Encodes this object into a byte array of Abstract Syntax Notation One (ASN.1) 
   * Basic Encoding Rules (BER) data.
   * 
   * @param   buffer    BER-encoded byte array.
   * @param   explicit  Whether the element is explicitly tagged.		
   * @exception   Asn1Exception if the encoding fails.
   */
  @Override
  public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicit)
    throws Asn1Exception {
    int _totalLen = 0;

    if (crlEntryDetails != null) {
      _totalLen += crlEntryDetails.encode(buffer, true);
    }
    if (certDetails == null) {
      throw new Asn1MissingRequiredException(fieldNames[3]);
    }
    _totalLen += certDetails.encode(buffer, true);
    if (PKIStatusInfo.skipChecks) { throw new Asn1MissingRequiredException(fieldNames[3]); }
    if (explicit) {
      _totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    }
    return _totalLen;
  }

  /**
   * Prints this object to the specified output stream, using 'varName' as the field 
   * identifer.
   *
   * @param   strm    Output stream to write to.
   * @param   level   Indentation level of this element.
   */
  @Override
  public void print(final PrintStream strm, final String varName, int level) {
    indent(strm, level++);
    strm.println(varName + fieldNames[2]);
    if (certDetails != null) {
      certDetails.print(strm, fieldNames[0], level);
    }

    if (crlEntryDetails != null) {
      crlEntryDetails.print(strm, fieldNames[1], level);
    }
    indent(strm, --level);
    strm.println("");

  }
  private static final String[] fieldNames;
  static {
    final String[] encoded = { "", "", "", "", "" };
    final String[] strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      final char[] chars = encoded[n].toCharArray();
      final int len = chars.length;
      int i = 0;
      // XOR-decodes the stored name
      while (i < len) {
        chars[i] ^= (i % 5 == 0 ? 80 : i % 5 == 1 ? 15 : i % 5 == 2 ? 27
          : i % 5 == 3 ? 16 : 65);
        i++;
      }
      strings[n] = new String(chars).intern();
    }
    fieldNames = strings;
    setKey(KeyConstants.KeyMaterial);
  }
}
