/*
 * Maps an evidence record to and from BER as an ASN.1 SEQUENCE of five elements: a version
 * INTEGER, a SEQUENCE of digest algorithms, two optional explicitly context-tagged elements [0]
 * and [1], and a closing SEQUENCE of archive time stamps. decode reads the elements strictly in
 * that order and throws when a required one is missing. encode writes them back to front into the
 * buffer and then prepends the outer SEQUENCE header. Every field is public and can be set
 * directly or through the constructors, and decode first clears them all through init. print walks
 * the fields that are set, in declaration order, indenting each one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class EvidenceRecord extends Asn1Type {

  /** @serial */
  public tr.gov.norverix.uekae.esya.asn.cms.EvidenceRecord_version version;

  /** @serial */
  public tr.gov.norverix.uekae.esya.asn.cms._SeqOfAlgorithmIdentifier digestAlgorithms;

  /** @serial */
  public tr.gov.norverix.uekae.esya.asn.cms.CryptoInfos cryptoInfos; // optional

  /** @serial */
  public tr.gov.norverix.uekae.esya.asn.cms.EncryptionInfo encryptionInfo; // optional

  /** @serial */
  public tr.gov.norverix.uekae.esya.asn.cms.ArchiveTimeStampSequence archiveTimeStampSequence;

  public EvidenceRecord() {
    init();
  }

  public EvidenceRecord(
    EvidenceRecord_version version,
    _SeqOfAlgorithmIdentifier digestAlgorithms,
    CryptoInfos cryptoInfos,
    EncryptionInfo encryptionInfo,
    ArchiveTimeStampSequence archiveTimeStampSequence) {
    this.version = version;
    this.digestAlgorithms = digestAlgorithms;
    this.cryptoInfos = cryptoInfos;
    this.encryptionInfo = encryptionInfo;
    this.archiveTimeStampSequence = archiveTimeStampSequence;
  }

  /**
   * Leaves cryptoInfos and encryptionInfo null, so encode omits both optional elements.
   */
  public EvidenceRecord(
    EvidenceRecord_version version,
    _SeqOfAlgorithmIdentifier digestAlgorithms,
    ArchiveTimeStampSequence archiveTimeStampSequence) {
    this.version = version;
    this.digestAlgorithms = digestAlgorithms;
    this.archiveTimeStampSequence = archiveTimeStampSequence;
  }

  /**
   * Wraps the raw number in an EvidenceRecord_version; for example, passing 1 gives the value
   * named EvidenceRecord_version.v1.
   */
  public EvidenceRecord(
    long version,
    _SeqOfAlgorithmIdentifier digestAlgorithms,
    CryptoInfos cryptoInfos,
    EncryptionInfo encryptionInfo,
    ArchiveTimeStampSequence archiveTimeStampSequence) {
    this.version = new EvidenceRecord_version(version);
    this.digestAlgorithms = digestAlgorithms;
    this.cryptoInfos = cryptoInfos;
    this.encryptionInfo = encryptionInfo;
    this.archiveTimeStampSequence = archiveTimeStampSequence;
  }

  public EvidenceRecord(
    long version,
    _SeqOfAlgorithmIdentifier digestAlgorithms,
    ArchiveTimeStampSequence archiveTimeStampSequence) {
    this.version = new EvidenceRecord_version(version);
    this.digestAlgorithms = digestAlgorithms;
    this.archiveTimeStampSequence = archiveTimeStampSequence;
  }

  /**
   * decode relies on this reset so that an optional element missing from new input does not keep a
   * value from an earlier decode of the same object.
   */
  public void init() {
    this.version = null;
    this.digestAlgorithms = null;
    this.cryptoInfos = null;
    this.encryptionInfo = null;
    this.archiveTimeStampSequence = null;
  }

  /**
   * This is used to decode data encoded with BER or CER encoding rules.
   *
   * @param explicit
   *        true if the tag and length are decoded here,
   *        false if they have already been decoded.
   *
   * @param len Used only when explicit is false, this is the length of
   *        data belonging to this item.
   */
  @Override
  public void
  decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
    throws Asn1Exception, java.io.IOException
  {
    int sD_bytes_decoded = 0;
    Asn1Tag firstTag;

    // When explicit is true, the outer SEQUENCE tag is read here and len is replaced by the length
    // it carries; otherwise the caller's len bounds the content.
    if (explicit) {
      try {
        len = matchTag( buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception asn1Ex) {
        throw asn1Ex;
      }
    }

    init();

    // The context tracks how many of the len content bytes have been read, so expired() can later
    // report whether anything is left after the last element.
    Asn1BerDecodeContext _sD_context_ = new Asn1BerDecodeContext(buffer, len);
    IntHolder _sD_elmLen_ = new IntHolder();

    // Elements are matched in a fixed order. Untagged elements pass false, which leaves their own
    // tag in the buffer, so their decode is called with explicit true to read it.
    if (_sD_context_.matchElemTag((short)0, (short)0, 2, _sD_elmLen_, false)) {
        version = new tr.gov.norverix.uekae.esya.asn.cms.EvidenceRecord_version();

      version.decode(buffer, true, _sD_elmLen_.value);
    }
    else {
      throw new Asn1MissingRequiredException(buffer, labels[11]);
    }

    // digestAlgorithms and archiveTimeStampSequence both carry the universal constructed SEQUENCE
    // tag, so only position tells them apart: the first SEQUENCE met here is always taken as
    // digestAlgorithms.
    if (_sD_context_.matchElemTag((short)0, (short)32, 16, _sD_elmLen_, false)) {
        digestAlgorithms = new tr.gov.norverix.uekae.esya.asn.cms._SeqOfAlgorithmIdentifier();

      digestAlgorithms.decode(buffer, true, _sD_elmLen_.value);
    }
    else {
      throw new Asn1MissingRequiredException(buffer, labels[9]);
    }

    // For the optional [0] wrapper, passing true consumes the context tag, and _sD_elmLen_ then
    // holds the wrapper's content length. The inner decode must read exactly that many bytes: a
    // declared 40 with 38 bytes consumed throws.
    if (_sD_context_.matchElemTag((short)128, (short)32, 0, _sD_elmLen_, true)) {
              sD_bytes_decoded = buffer.getByteCount();
              cryptoInfos = new tr.gov.norverix.uekae.esya.asn.cms.CryptoInfos();
              cryptoInfos.decode(buffer, true, _sD_elmLen_.value);

          sD_bytes_decoded = buffer.getByteCount() - sD_bytes_decoded;

            // the element must consume exactly its declared length
            if (sD_bytes_decoded != _sD_elmLen_.value)
              if (_sD_elmLen_.value != -9999) // not indef len
                throw new Asn1InvalidLengthException();
            // -9999 marks an indefinite-length wrapper, whose end-of-contents marker is matched
            // here after the inner element.
            if (_sD_elmLen_.value == -9999)
              matchTag(buffer, Asn1Tag.EOC);
    }

    // The optional [1] element gets the same wrapper handling and length check as [0].
    if (_sD_context_.matchElemTag((short)128, (short)32, 1, _sD_elmLen_, true)) {
              sD_bytes_decoded = buffer.getByteCount();
              encryptionInfo = new tr.gov.norverix.uekae.esya.asn.cms.EncryptionInfo();
              encryptionInfo.decode(buffer, true, _sD_elmLen_.value);

          sD_bytes_decoded = buffer.getByteCount() - sD_bytes_decoded;

            // the element must consume exactly its declared length
            if (sD_bytes_decoded != _sD_elmLen_.value)
              if (_sD_elmLen_.value != -9999) // not indef len
                throw new Asn1InvalidLengthException();
            if (_sD_elmLen_.value == -9999)
              matchTag(buffer, Asn1Tag.EOC);
    }

    if (_sD_context_.matchElemTag((short)0, (short)32, 16, _sD_elmLen_, false)) {
        archiveTimeStampSequence = new tr.gov.norverix.uekae.esya.asn.cms.ArchiveTimeStampSequence();

      archiveTimeStampSequence.decode(buffer, true, _sD_elmLen_.value);
    }
    else {
      throw new Asn1MissingRequiredException(buffer, labels[10]);
    }

    // Once all content bytes are consumed, decoding is complete; an indefinite-length outer
    // SEQUENCE still has its end-of-contents marker left to read.
    if (_sD_context_.expired()) {
      if (explicit && len == -9999) // indefinite length ends with end-of-contents
        matchTag(buffer, Asn1Tag.EOC);
      return;
    }

    // Bytes remain after the last element. If the next tag is any of the four element tags,
    // Asn1SeqOrderException is thrown; any other tag is left unread and the method returns
    // normally.
    firstTag = buffer.peekTag();

    // a known element tag after the last element means the elements are out of order
    if (firstTag.equals((short)0, (short)0, 2) ||
        firstTag.equals((short)0, (short)32, 16) ||
        firstTag.equals((short)128, (short)32, 0) ||
        firstTag.equals((short)128, (short)32, 1)) { throw new Asn1SeqOrderException(); }
  }

  /**
   * This is used to encode a value using BER or CER encoding rules.
   *
   * @return  The number of bytes of data written to the buffer.
   *
   */
  @Override
  public int
  encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    // Elements are encoded last to first because each encode and encodeTagAndLength call writes in
    // front of what is already in the buffer. The running total sE_lenCnt_ ends up as the content
    // length of the outer SEQUENCE.
    int sE_lenCnt_ = 0, sE_i_;

        if (archiveTimeStampSequence != null)
          sE_lenCnt_ += archiveTimeStampSequence.encode(buffer, true);
        else
          throw new Asn1MissingRequiredException(labels[6]);

        // encoding optional element with context tag
        if (encryptionInfo != null) {
          // The element is first encoded with its own tag, then wrapped in a constructed [1]
          // header whose length is the sE_i_ bytes just written.
          sE_i_ = encryptionInfo.encode(buffer, true);
          sE_lenCnt_ += sE_i_;
          sE_lenCnt_ += buffer.encodeTagAndLength((short)128, (short)32, 1, sE_i_);
        }

        // encoding optional element with context tag
        if (cryptoInfos != null) {
          sE_i_ = cryptoInfos.encode(buffer, true);
          sE_lenCnt_ += sE_i_;
          sE_lenCnt_ += buffer.encodeTagAndLength((short)128, (short)32, 0, sE_i_);
        }

        if (digestAlgorithms != null)
          sE_lenCnt_ += digestAlgorithms.encode(buffer, true);
        else
          throw new Asn1MissingRequiredException(labels[7]);

        if (version != null)
          sE_lenCnt_ += version.encode(buffer, true);
        else
          throw new Asn1MissingRequiredException(labels[8]);

    // Example: 118 bytes of content get a one-byte SEQUENCE tag and, because 118 is under 128, a
    // one-byte short-form length, so 120 is returned.
    if (explicit)
      sE_lenCnt_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sE_lenCnt_);

    return sE_lenCnt_;
  }

  @Override
  public void
  print(java.io.PrintStream _ps_, String var, int indent)
  {
    // The header line is printed at the caller's indent and each field that is set one level
    // deeper; null fields are skipped, whether required or optional.
    indent(_ps_, indent); _ps_.println(var + labels[1]);
      if (version != null) {
        version.print(_ps_, labels[3], indent + 1);
      }
    try {
      if (digestAlgorithms != null) {
        digestAlgorithms.print(_ps_, labels[4], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException _mr_) { throw _mr_; }
    try {
      if (cryptoInfos != null) {
        cryptoInfos.print(_ps_, labels[5], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException _mr_) { throw _mr_; }
    try {
      if (encryptionInfo != null) {
        encryptionInfo.print(_ps_, labels[2], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException _mr_) { throw _mr_; }
    try {
      if (archiveTimeStampSequence != null) {
        archiveTimeStampSequence.print(_ps_, labels[0], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException _mr_) { throw _mr_; }
        // A blank line at the same indent ends this value's printout.
        indent(_ps_, indent); _ps_.println("");
  }

  private static final long serialVersionUID = 55L;
  private static final String[] labels;

  static {
    String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[12];

    // labels are stored XOR-masked with a repeating five-value key
    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        // The mask depends only on the character's position. For example, position 7 uses 7 % 5 =
        // 2, the third key value, and the cycle restarts every five characters.
        switch (pos % 5) {
          case 0:
            mask = 38;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 82;
            break;
          default:
            mask = 5;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // intern() makes each label share one instance with any equal string constant.
      decoded[index] = new String(chars).intern();
    }

    labels = decoded;
    setKey(CertKeys.key);
  }

}
