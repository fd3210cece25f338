/*
 * Holds the to-be-signed body of a certificate revocation list as seven public fields and converts
 * it to and from BER. decode reads the fields in sequence order: signature, issuer and thisUpdate
 * are required, while version, nextUpdate, revokedCertificates and the [0]-tagged crlExtensions
 * are read only when their tags appear. encode writes the same fields back, last one first, and
 * fails when a required field is null. equals and hashCode compare field by field with null
 * treated as a value. print writes an indented tree using names from the static label table, which
 * is filled once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends Asn1Type 
{
  private static final long serialVersionUID = 55L;
  /**
   * Optional: decode leaves it null when the first element is not a universal INTEGER, and encode
   * omits it when null.
   */
  public Version version;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Time thisUpdate;
  /**
   * Optional; decode sets it only when a UTCTime or GeneralizedTime follows thisUpdate.
   */
  public Time nextUpdate;
  public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
  /**
   * Carried inside an explicit context tag [0], which encode adds and decode strips.
   */
  public Extensions crlExtensions;
  /**
   * Filled once by the static initializer; error messages and print pick entries by fixed index,
   * so the table order must stay in step with those indexes.
   */
  private static final String[] labels;
  
  public TBSCertList() 
  {
    init();
  }
  
  public TBSCertList(final Version version, final AlgorithmIdentifier signature, final Name issuer, final Time thisUpdate, final Time nextUpdate, final _SeqOfTBSCertList_revokedCertificates_element revokedCertificates, final Extensions crlExtensions) {
    this.version = version;
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  }
  
  /**
   * Sets only the three fields encode requires; the optional ones stay null and are left out of
   * the encoding.
   */
  public TBSCertList(final AlgorithmIdentifier signature, final Name issuer, final Time thisUpdate) {
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
  }
  
  
  /**
   * Same as the full constructor but wraps the version number in a new Version.
   */
  public TBSCertList(final long version, final AlgorithmIdentifier signature, final Name issuer, final Time thisUpdate, final Time nextUpdate, final _SeqOfTBSCertList_revokedCertificates_element revokedCertificates, final Extensions crlExtensions) {
    this.version = new Version(version);
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  }
  
  public void init() {
    this.version = null;
    this.signature = null;
    this.issuer = null;
    this.thisUpdate = null;
    this.nextUpdate = null;
    this.revokedCertificates = null;
    this.crlExtensions = null;
  }
  
  /**
   * Two lists are equal only when each field is null in both or equal by that field's equals, so a
   * null version differs from an explicitly set one.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TBSCertList)) {
      return false;
    }
    final TBSCertList tbsCertList = (TBSCertList)o;
    if (this.version == null) {
      if (tbsCertList.version != null) {
        return false;
      }
    }
    else if (!this.version.equals(tbsCertList.version)) {
      return false;
    }
    if (this.signature == null) {
      if (tbsCertList.signature != null) {
        return false;
      }
    }
    else if (!this.signature.equals(tbsCertList.signature)) {
      return false;
    }
    if (this.issuer == null) {
      if (tbsCertList.issuer != null) {
        return false;
      }
    }
    else if (!this.issuer.equals(tbsCertList.issuer)) {
      return false;
    }
    if (this.thisUpdate == null) {
      if (tbsCertList.thisUpdate != null) {
        return false;
      }
    }
    else if (!this.thisUpdate.equals(tbsCertList.thisUpdate)) {
      return false;
    }
    if (this.nextUpdate == null) {
      if (tbsCertList.nextUpdate != null) {
        return false;
      }
    }
    else if (!this.nextUpdate.equals(tbsCertList.nextUpdate)) {
      return false;
    }
    if (this.revokedCertificates == null) {
      if (tbsCertList.revokedCertificates != null) {
        return false;
      }
    }
    else if (!this.revokedCertificates.equals(tbsCertList.revokedCertificates)) {
      return false;
    }
    if (this.crlExtensions == null) {
      if (tbsCertList.crlExtensions != null) {
        return false;
      }
    }
    else if (!this.crlExtensions.equals(tbsCertList.crlExtensions)) {
      return false;
    }
    return true;
  }
  
  /**
   * Starts at 1 and folds in each non-null field with multiplier 31; null fields are skipped, not
   * counted as zero. For example, with only signature (hash s) and issuer (hash t) set, the result
   * is 31*(31+s)+t.
   */
  public int hashCode() {
    int i = 1;
    if (this.version != null) {
      i = 31 * i + this.version.hashCode();
    }
    if (this.signature != null) {
      i = 31 * i + this.signature.hashCode();
    }
    if (this.issuer != null) {
      i = 31 * i + this.issuer.hashCode();
    }
    if (this.thisUpdate != null) {
      i = 31 * i + this.thisUpdate.hashCode();
    }
    if (this.nextUpdate != null) {
      i = 31 * i + this.nextUpdate.hashCode();
    }
    if (this.revokedCertificates != null) {
      i = 31 * i + this.revokedCertificates.hashCode();
    }
    if (this.crlExtensions != null) {
      i = 31 * i + this.crlExtensions.hashCode();
    }
    return i;
  }
  
  /**
   * When explicit is true the outer SEQUENCE tag is matched here and its length read; otherwise
   * the caller has already consumed the tag and passes the content length in implicitLength. The
   * decode context then bounds all field reads to that length.
   */
  public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
    final boolean flag = AlgorithmIdentifier.flag;
    int n;
    if (explicit) {
      n = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
    }
    else {
      n = implicitLength;
    }
    // Clears every field first so optional fields absent from this input do not keep values from
    // an earlier decode of the same object.
    init();
    final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
    final IntHolder intHolder = new IntHolder();
    // An optional universal INTEGER at the front is read as version; if the tag differs, version
    // stays null and the same element is tried as signature.
    if (asn1BerDecodeContext.matchElemTag((short)0, (short)0, 2, intHolder, false)) {
      (this.version = new Version()).decode(asn1BerDecodeBuffer, true, intHolder.value);
    }
    // signature and issuer must each start with a universal constructed SEQUENCE tag (16);
    // otherwise decoding stops with a missing-field error.
    if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[3]);
    }
    (this.signature = new AlgorithmIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
    if (flag) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[3]);
    }
    if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[4]);
    }
    (this.issuer = new Name()).decode(asn1BerDecodeBuffer, true, intHolder.value);
    if (flag) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[4]);
    }
    // thisUpdate is required, so running out of content right after issuer is an error.
    if (asn1BerDecodeContext.expired()) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[6]);
    }
    // thisUpdate is accepted only as UTCTime (23) or GeneralizedTime (24); peekTag looks without
    // consuming, so Time can read the tag itself.
    final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
    if (!peekTag.equals((short)0, (short)0, 23) && !peekTag.equals((short)0, (short)0, 24)) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[5]);
    }
    (this.thisUpdate = new Time()).decode(asn1BerDecodeBuffer, true, intHolder.value);
    if (flag) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[5]);
    }
    if (flag) {
      throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, TBSCertList.labels[6]);
    }
    // nextUpdate is optional and shares the time tags, so it is taken only when content remains
    // and the next tag is 23 or 24.
    if (!asn1BerDecodeContext.expired()) {
      final Asn1Tag peekTag2 = asn1BerDecodeBuffer.peekTag();
      if (peekTag2.equals((short)0, (short)0, 23) || peekTag2.equals((short)0, (short)0, 24)) {
        (this.nextUpdate = new Time()).decode(asn1BerDecodeBuffer, true, intHolder.value);
      }
    }
    // revokedCertificates is read only if a SEQUENCE follows at this point; otherwise the field
    // stays null.
    if (asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
      (this.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element()).decode(asn1BerDecodeBuffer, true, intHolder.value);
    }
    // crlExtensions sits inside an explicit constructed context tag [0]; the bytes consumed by the
    // inner decode are compared with the wrapper's length, and a mismatch raises
    // Asn1InvalidLengthException.
    if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
      final int byteCount = asn1BerDecodeBuffer.getByteCount();
      (this.crlExtensions = new Extensions()).decode(asn1BerDecodeBuffer, true, intHolder.value);
      if (asn1BerDecodeBuffer.getByteCount() - byteCount != intHolder.value && intHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }
    // If content remains and the next tag is one this sequence handles earlier (INTEGER, SEQUENCE
    // or [0]), the elements came in the wrong order and Asn1SeqOrderException is thrown; other
    // leftover tags are not rejected here.
    if (!asn1BerDecodeContext.expired()) {
      final Asn1Tag peekTag3 = asn1BerDecodeBuffer.peekTag();
      if (peekTag3.equals((short)0, (short)0, 2) || peekTag3.equals((short)0, (short)32, 16) || peekTag3.equals((short)128, (short)32, 0)) {
        throw new Asn1SeqOrderException();
      }
    }
    if (BaseASNWrapper.flag == 0) {
      return;
    }
    AlgorithmIdentifier.flag = !flag;
  }
  
  /**
   * Returns the number of bytes written. Fields go in from last to first, matching a buffer that
   * grows toward the front, so the SEQUENCE header, when explicit is true, comes last and can use
   * the summed length n.
   */
  public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
    final boolean flag = AlgorithmIdentifier.flag;
    int n = 0;
    if (this.crlExtensions != null) {
      final int encode = this.crlExtensions.encode(asn1BerEncodeBuffer, true);
      // The [0] wrapper's tag and length are written after the extensions so the wrapper can carry
      // their exact size; for example 40 bytes of extensions get a 2-byte header, adding 42 to n.
      n += encode + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, encode);
    }
    if (this.revokedCertificates != null) {
      n += this.revokedCertificates.encode(asn1BerEncodeBuffer, true);
    }
    if (this.nextUpdate != null) {
      n += this.nextUpdate.encode(asn1BerEncodeBuffer, true);
    }
    // thisUpdate, issuer and signature are required; a null one aborts with
    // Asn1MissingRequiredException, possibly after later fields have already been written to the
    // buffer.
    if (this.thisUpdate == null) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[1]);
    }
    n += this.thisUpdate.encode(asn1BerEncodeBuffer, true);
    if (flag) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[1]);
    }
    if (this.issuer == null) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[0]);
    }
    n += this.issuer.encode(asn1BerEncodeBuffer, true);
    if (flag) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[0]);
    }
    if (this.signature == null) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[2]);
    }
    n += this.signature.encode(asn1BerEncodeBuffer, true);
    if (flag) {
      throw new Asn1MissingRequiredException(TBSCertList.labels[2]);
    }
    // version is written only when set, so a null version yields no INTEGER and decode will read
    // it back as null.
    if (this.version != null) {
      n += this.version.encode(asn1BerEncodeBuffer, true);
    }
    if (explicit) {
      n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
    }
    return n;
  }
  
  /**
   * Prints the header line at the given level and each non-null field one level deeper, then a
   * blank line at the original level.
   */
  public void print(final PrintStream out, final String str, final int level) {
    indent(out, level);
    out.println(str + TBSCertList.labels[13]);
    if (this.version != null) {
      this.version.print(out, TBSCertList.labels[8], level + 1);
    }
    if (this.signature != null) {
      this.signature.print(out, TBSCertList.labels[10], level + 1);
    }
    if (this.issuer != null) {
      this.issuer.print(out, TBSCertList.labels[7], level + 1);
    }
    if (this.thisUpdate != null) {
      this.thisUpdate.print(out, TBSCertList.labels[14], level + 1);
    }
    if (this.nextUpdate != null) {
      this.nextUpdate.print(out, TBSCertList.labels[11], level + 1);
    }
    if (this.revokedCertificates != null) {
      this.revokedCertificates.print(out, TBSCertList.labels[9], level + 1);
    }
    if (this.crlExtensions != null) {
      this.crlExtensions.print(out, TBSCertList.labels[12], level + 1);
    }
    indent(out, level);
    out.println("");
  }
  
  static {
    final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    // Each label is stored XOR-masked with a repeating five-value pattern.
    for (int k = 0; k < encoded.length; k++) {
      final char[] chars = encoded[k].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // Character i uses mask number i mod 5; for example characters 0, 5 and 10 all use the
        // first mask.
        switch (i % 5) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 70;
            break;
          default:
            mask = 68;
            break;
        }
        chars[i] = (char)(chars[i] ^ mask);
      }
      // Interned so equal labels share one instance; decoded keeps the same positions as encoded,
      // which the fixed indexes elsewhere rely on.
      decoded[k] = new String(chars).intern();
    }
    labels = decoded;
    setKey(CommonNameKeys.KeyMaterial);
  }
}
