/*
 * Models a revocation announcement as a BER-encoded ASN.1 SEQUENCE of a status, a certificate
 * identifier, two generalized times and optional CRL extensions. decode reads the components in
 * declaration order through one decode context, creating a fresh object for each one it finds.
 * encode walks the same components from last to first and adds the SEQUENCE header after the
 * contents, so the length is known before the header is written. print writes the set components
 * as an indented tree. All three methods take component names for errors and output from the
 * shared fieldNames table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 <i>Revocation Announcement Content</i> component type.
 * <pre>
 *
 *          RevAnnContent ::= SEQUENCE
 *           {
 *             status              PKIStatus,
 *             certId              CertId,
 *             willBeRevokedAt     GeneralizedTime,
 *             badSinceDate        GeneralizedTime,
 *             crlDetails          Extensions  OPTIONAL
 *           }
 *       </pre> 
 * Extends {@link Asn1Type}.
 */

public class RevAnnContent extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Required first component, read and written as a universal INTEGER.
   */
  public PKIStatus status;

  /**
   * Required certificate identifier, tagged as a constructed SEQUENCE.
   */
  public CertId certId;

  /**
   * Required time, encoded as a universal GeneralizedTime.
   */
  public Asn1GeneralizedTime willBeRevokedAt;

  public Asn1GeneralizedTime badSinceDate;

  /**
   * The only optional component; null means absent, so encode omits it.
   */
  public Extensions crlDetails;


  /**
   * Default constructor; creates an unitialized instance.
   */
  public RevAnnContent() {
    super();
    init();
  }

  /**
   * Stores the given objects as they are; a null for a required component is only caught later,
   * when encode runs.
   */
  public RevAnnContent(final PKIStatus status_, final CertId certId_,
    final Asn1GeneralizedTime willBeRevokedAt_,
    final Asn1GeneralizedTime badSinceDate_, final Extensions crlDetails_) {
    super();
    this.status = status_;
    this.certId = certId_;
    this.willBeRevokedAt = willBeRevokedAt_;
    this.badSinceDate = badSinceDate_;
    this.crlDetails = crlDetails_;
  }

  /**
   * Leaves crlDetails at its default null, so the encoded SEQUENCE has no extensions.
   */
  public RevAnnContent(final PKIStatus status_, final CertId certId_,
    final Asn1GeneralizedTime willBeRevokedAt_,
    final Asn1GeneralizedTime badSinceDate_) {
    super();
    this.status = status_;
    this.certId = certId_;
    this.willBeRevokedAt = willBeRevokedAt_;
    this.badSinceDate = badSinceDate_;
  }

  /**
   * Wraps the raw status number and the time strings in new ASN.1 objects before storing them.
   */
  public RevAnnContent(final long status_, final CertId certId_,
    final String willBeRevokedAt_, final String badSinceDate_,
    final Extensions crlDetails_) {
    super();
    this.status = new PKIStatus(status_);
    this.certId = certId_;
    this.willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
    this.badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
    this.crlDetails = crlDetails_;
  }

  public RevAnnContent(final long status_, final CertId certId_,
    final String willBeRevokedAt_, final String badSinceDate_) {
    super();
    this.status = new PKIStatus(status_);
    this.certId = certId_;
    this.willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
    this.badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
  }


  /**
   * Initialize or reset fields to their default values.
   */
  public void init() {
    // decode calls this before reading, so an optional component from an earlier decode cannot
    // survive into a message that lacks it.
    status = null;
    certId = null;
    willBeRevokedAt = null;
    badSinceDate = null;
    crlDetails = null;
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
    final boolean _Ok = PKIStatusInfo.skipChecks;
    int len;

    // With explicit tagging the SEQUENCE tag is matched here and yields the content length;
    // otherwise the caller has already consumed the tag and supplies the length.
    len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    final Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, len);
    final IntHolder _lenHolder = new IntHolder();

    // Tag class 0, form 0, number 2 is a primitive universal INTEGER; a missing status stops the
    // decode, because every later component depends on order.
    if (!_context.matchElemTag((short)0, (short)0, 2, _lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[12]);
    }
    status = new PKIStatus();
    status.decode(buffer, true, _lenHolder.value);
    if (_Ok) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[12]);
    }
    // Form 32 with number 16 matches a constructed SEQUENCE, the form CertId is encoded in.
    if (!_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[11]);
    }
    certId = new CertId();
    certId.decode(buffer, true, _lenHolder.value);
    if (_Ok) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[11]);
    }
    // Number 24 is GeneralizedTime; the same tag is matched again for badSinceDate, so the two
    // times are told apart only by their position.
    if (!_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[13]);
    }
    willBeRevokedAt = new Asn1GeneralizedTime(true);
    willBeRevokedAt.decode(buffer, true, _lenHolder.value);
    if (_Ok) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[13]);
    }
    if (!_context.matchElemTag((short)0, (short)0, 24, _lenHolder, false)) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
    }
    badSinceDate = new Asn1GeneralizedTime(true);
    badSinceDate.decode(buffer, true, _lenHolder.value);
    if (_Ok) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
    }
    // Uses the SEQUENCE tag without throwing on a mismatch: if the next element is not a SEQUENCE,
    // or the content has ended, crlDetails stays null.
    if (_context.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
      crlDetails = new Extensions();
      crlDetails.decode(buffer, true, _lenHolder.value);
    }
    // When content remains and its next tag matches one of the component tags, for example a
    // second INTEGER after badSinceDate, the element is out of order and the decode fails.
    if (!_context.expired()) {
      final Asn1Tag _tag = buffer.peekTag();

      if (_tag.equals((short)0, (short)0, 2) ||
        _tag.equals((short)0, (short)32, 16) ||
        _tag.equals((short)0, (short)0, 24)) { throw new Asn1SeqOrderException(); }
    }
    if (BaseASNWrapper.flowFlag != 0) {
      PKIStatusInfo.skipChecks = !_Ok;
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
    final boolean _Ok = PKIStatusInfo.skipChecks;
    int _totalLen = 0;

    // The optional component is encoded first because encoding goes from last component to first;
    // the result still reads status, certId, willBeRevokedAt, badSinceDate, crlDetails.
    if (crlDetails != null) {
      _totalLen += crlDetails.encode(buffer, true);
    }
    // Each required component is checked just before it is written, so a null stops encoding with
    // the component's name and some bytes may already be in the buffer.
    if (badSinceDate == null) {
      throw new Asn1MissingRequiredException(fieldNames[6]);
    }
    _totalLen += badSinceDate.encode(buffer, true);
    if (_Ok) {
      throw new Asn1MissingRequiredException(fieldNames[6]);
    }
    if (willBeRevokedAt == null) {
      throw new Asn1MissingRequiredException(fieldNames[7]);
    }
    _totalLen += willBeRevokedAt.encode(buffer, true);
    if (_Ok) {
      throw new Asn1MissingRequiredException(fieldNames[7]);
    }
    if (certId == null) {
      throw new Asn1MissingRequiredException(fieldNames[8]);
    }
    _totalLen += certId.encode(buffer, true);
    if (_Ok) { throw new Asn1MissingRequiredException(fieldNames[8]); }
    if (status == null) {
      throw new Asn1MissingRequiredException(fieldNames[9]);
    }
    _totalLen += status.encode(buffer, true);
    if (_Ok) { throw new Asn1MissingRequiredException(fieldNames[9]); }
    // The header length covers the summed contents; for 40 content bytes the short-form header
    // adds 2 bytes, so 42 is returned. Without explicit tagging only the 40 content bytes are
    // counted.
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
    // Indents at the caller's level, then raises the level so each component prints one step
    // deeper.
    indent(strm, level++);
    strm.println(varName + fieldNames[4]);
    // Null components are skipped, so a partly filled object prints without error.
    if (status != null) {
      status.print(strm, fieldNames[2], level);
    }

    if (certId != null) {
      certId.print(strm, fieldNames[1], level);
    }

    if (willBeRevokedAt != null) {
      willBeRevokedAt.print(strm, fieldNames[0], level);
    }

    if (badSinceDate != null) {
      badSinceDate.print(strm, fieldNames[5], level);
    }

    if (crlDetails != null) {
      crlDetails.print(strm, fieldNames[3], level);
    }
    // Returns to the caller's level for the closing blank line.
    indent(strm, --level);
    strm.println("");

  }
  /**
   * Indexed by decode, encode and print for exception messages and printed labels; the indices
   * must stay within the 14 entries built below.
   */
  private static final String[] fieldNames;
  static {
    final String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    final String[] strings = new String[encoded.length];
    // Each stored string is transformed character by character with a value chosen by the position
    // modulo 5, then interned, so equal names share one String instance.
    for (int n = 0; n < encoded.length; n++) {
      final char[] chars = encoded[n].toCharArray();
      final int len = chars.length;
      int i = 0;
      // XOR-decodes the stored name
      while (i < len) {
        chars[i] ^= (i % 5 == 0 ? 19 : i % 5 == 1 ? 64 : i % 5 == 2 ? 35
          : i % 5 == 3 ? 92 : 36);
        i++;
      }
      strings[n] = new String(chars).intern();
    }
    fieldNames = strings;
    setKey(KeyConstants.KeyMaterial);
  }
}
