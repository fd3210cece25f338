/*
 * Holds the to-be-signed part of an X.509 certificate as ten public fields and converts it to and
 * from BER with the ASN.1 runtime. decode walks the sequence in field order, matching each
 * element's tag and passing the bytes to that field's own decode, while encode writes the same
 * fields in reverse order because its buffer is filled from the end. version is 0 after the
 * no-argument and six-argument constructors, after init, and after decoding input that has no
 * version element, and encode leaves it out when it equals 0. equals and hashCode both cover the
 * same ten fields null-safely, and print writes an indented dump of the non-null ones.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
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

public class TBSCertificate extends Asn1Type {

  private static final long serialVersionUID = 55L ;
  /**
   * Carried inside context-specific constructed tag [0]; the no-argument and six-argument
   * constructors set it to 0, and encode writes nothing for it while it equals 0.
   */
  public Version version;
  public Asn1BigInteger serialNumber;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Validity validity;
  public Name subject;
  public SubjectPublicKeyInfo subjectPublicKeyInfo;
  /**
   * Optional and carried under implicit context tag [1]; null means absent, and then encode writes
   * nothing for it.
   */
  public Asn1BitString issuerUniqueID;
  /**
   * Optional and carried under implicit context tag [2], handled the same way as issuerUniqueID.
   */
  public Asn1BitString subjectUniqueID;
  /**
   * Optional and wrapped in explicit constructed context tag [3]; null means absent.
   */
  public Extensions extensions;

  public TBSCertificate() {
    init();
  }

  public TBSCertificate(
    Version version_,
    Asn1BigInteger serialNumber_,
    AlgorithmIdentifier signature_,
    Name issuer_,
    Validity validity_,
    Name subject_,
    SubjectPublicKeyInfo subjectPublicKeyInfo_,
    Asn1BitString issuerUniqueID_,
    Asn1BitString subjectUniqueID_,
    Extensions extensions_
  ) {
    version = version_;
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
    issuerUniqueID = issuerUniqueID_;
    subjectUniqueID = subjectUniqueID_;
    extensions = extensions_;
  }

  /**
   * The three optional fields stay null, so encode writes none of them, and version is 0, so
   * encode omits it as well.
   */
  public TBSCertificate(
    Asn1BigInteger serialNumber_,
    AlgorithmIdentifier signature_,
    Name issuer_,
    Validity validity_,
    Name subject_,
    SubjectPublicKeyInfo subjectPublicKeyInfo_
  ) {
    version = new Version(0L);
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
  }

  /**
   * The long is wrapped in a Version; passing 0 makes encode leave the version element out.
   */
  public TBSCertificate(
    long version_,
    Asn1BigInteger serialNumber_,
    AlgorithmIdentifier signature_,
    Name issuer_,
    Validity validity_,
    Name subject_,
    SubjectPublicKeyInfo subjectPublicKeyInfo_,
    Asn1BitString issuerUniqueID_,
    Asn1BitString subjectUniqueID_,
    Extensions extensions_
  ) {
    version = new Version(version_);
    serialNumber = serialNumber_;
    signature = signature_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    subjectPublicKeyInfo = subjectPublicKeyInfo_;
    issuerUniqueID = issuerUniqueID_;
    subjectUniqueID = subjectUniqueID_;
    extensions = extensions_;
  }


  /**
   * Runs at the start of every decode so that a reused instance does not keep optional fields from
   * earlier input: absent optional elements end up null and an absent version ends up 0.
   */
  public void init() {
    version = new Version(0L);
    serialNumber = null;
    signature = null;
    issuer = null;
    validity = null;
    subject = null;
    subjectPublicKeyInfo = null;
    issuerUniqueID = null;
    subjectUniqueID = null;
    extensions = null;
  }

  @Override
  public boolean equals(Object obj) {
    // Two fields match when both are null or when the non-null one's equals accepts the other; the
    // first mismatch returns false.
    if (this == obj) return true;
    if (!(obj instanceof TBSCertificate)) return false;
    TBSCertificate other = (TBSCertificate)obj;
    if (version != null) {
      if (!version.equals(other.version)) return false;
    }
    else if (other.version != null) return false;

    if (serialNumber != null) {
      if (!serialNumber.equals(other.serialNumber)) return false;
    }
    else if (other.serialNumber != null) return false;

    if (signature != null) {
      if (!signature.equals(other.signature)) return false;
    }
    else if (other.signature != null) return false;

    if (issuer != null) {
      if (!issuer.equals(other.issuer)) return false;
    }
    else if (other.issuer != null) return false;

    if (validity != null) {
      if (!validity.equals(other.validity)) return false;
    }
    else if (other.validity != null) return false;

    if (subject != null) {
      if (!subject.equals(other.subject)) return false;
    }
    else if (other.subject != null) return false;

    if (subjectPublicKeyInfo != null) {
      if (!subjectPublicKeyInfo.equals(other.subjectPublicKeyInfo)) return false;
    }
    else if (other.subjectPublicKeyInfo != null) return false;

    if (issuerUniqueID != null) {
      if (!issuerUniqueID.equals(other.issuerUniqueID)) return false;
    }
    else if (other.issuerUniqueID != null) return false;

    if (subjectUniqueID != null) {
      if (!subjectUniqueID.equals(other.subjectUniqueID)) return false;
    }
    else if (other.subjectUniqueID != null) return false;

    if (extensions != null) {
      if (!extensions.equals(other.extensions)) return false;
    }
    else if (other.extensions != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Null fields are skipped rather than hashed as 0. For example, if version has hash 7 and
    // every other field is null, h becomes 31 * 1 + 7 = 38. Objects that are equal have the same
    // fields null, so the result agrees with equals.
    int h = 1;
    if (version != null) {
      h = 31 * h + version.hashCode();
    }
    if (serialNumber != null) {
      h = 31 * h + serialNumber.hashCode();
    }
    if (signature != null) {
      h = 31 * h + signature.hashCode();
    }
    if (issuer != null) {
      h = 31 * h + issuer.hashCode();
    }
    if (validity != null) {
      h = 31 * h + validity.hashCode();
    }
    if (subject != null) {
      h = 31 * h + subject.hashCode();
    }
    if (subjectPublicKeyInfo != null) {
      h = 31 * h + subjectPublicKeyInfo.hashCode();
    }
    if (issuerUniqueID != null) {
      h = 31 * h + issuerUniqueID.hashCode();
    }
    if (subjectUniqueID != null) {
      h = 31 * h + subjectUniqueID.hashCode();
    }
    if (extensions != null) {
      h = 31 * h + extensions.hashCode();
    }
    return h;
  }

  @Override
  public void decode(
    Asn1BerDecodeBuffer buffer,
    boolean explicit,
    int bufferLength
  ) throws Asn1Exception, IOException {
    boolean flag = AlgorithmIdentifier.controlFlag;
    int mark = 0;
    int vlen = bufferLength;
    // With explicit set, the outer SEQUENCE tag is read here and its length bounds the fields;
    // otherwise the caller has already read that tag and passes the content length as
    // bufferLength.
    if (explicit) {
      vlen = matchTag(buffer, Asn1Tag.SEQUENCE);
    }
    init();
    // The context keeps element matching within vlen bytes, so the optional trailing elements are
    // looked for only inside this sequence.
    Asn1BerDecodeContext s = new Asn1BerDecodeContext(buffer, vlen);
    IntHolder lenHolder = new IntHolder();

    // Context-specific constructed [0] holds the version; when it is not there, version keeps the
    // 0 that init set.
    if (s.matchElemTag((short)128,
        (short)32, 0, lenHolder, true)) {
      // The byte count before the inner decode is compared afterwards with the [0] wrapper's
      // length, so a version whose encoding does not fill its wrapper exactly raises a length
      // error.
      mark = buffer.getByteCount();
      version = new Version();
      version.decode(buffer, true, lenHolder.value);
      if (buffer.getByteCount() - mark != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // Universal tag 2 (INTEGER) is required here; if it is missing, the else branch throws.
    if (s.matchElemTag((short)0, (short)0,
        2, lenHolder, false)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(buffer, true, lenHolder.value);
      if (flag) {
        BaseASNWrapper.counter++;
        throw new Asn1MissingRequiredException(buffer, elementNames[20]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[20]);
    }

    // signature, issuer, validity, subject and subjectPublicKeyInfo all share universal
    // constructed tag 16, so only their position tells them apart. Reordering these blocks would
    // put bytes into the wrong field without any tag error.
    if (s.matchElemTag((short)0,
        (short)32, 16, lenHolder, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(buffer, true, lenHolder.value);
      if (flag) {
        throw new Asn1MissingRequiredException(buffer, elementNames[19]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[19]);
    }

    if (s.matchElemTag((short)0,
        (short)32, 16, lenHolder, false)) {
      issuer = new Name();
      issuer.decode(buffer, true, lenHolder.value);
      if (flag) {
        throw new Asn1MissingRequiredException(buffer, elementNames[17]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[17]);
    }

    if (s.matchElemTag((short)0,
        (short)32, 16, lenHolder, false)) {
      validity = new Validity();
      validity.decode(buffer, true, lenHolder.value);
      if (flag) {
        throw new Asn1MissingRequiredException(buffer, elementNames[18]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[18]);
    }

    if (s.matchElemTag((short)0,
        (short)32, 16, lenHolder, false)) {
      subject = new Name();
      subject.decode(buffer, true, lenHolder.value);
      if (flag) {
        throw new Asn1MissingRequiredException(buffer, elementNames[22]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[22]);
    }

    if (s.matchElemTag((short)0,
        (short)32, 16, lenHolder, false)) {
      subjectPublicKeyInfo = new SubjectPublicKeyInfo();
      subjectPublicKeyInfo.decode(buffer, true, lenHolder.value);
      if (flag) {
        throw new Asn1MissingRequiredException(buffer, elementNames[21]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, elementNames[21]);
    }

    // Implicit tagging: the [1] tag replaces the BIT STRING tag, so decode is called with explicit
    // false and the length already read.
    if (s.matchElemTag((short)128,
        (short)0, 1, lenHolder, true)) {
      issuerUniqueID = new Asn1BitString();
      issuerUniqueID.decode(buffer, false, lenHolder.value);
    }

    if (s.matchElemTag((short)128,
        (short)0, 2, lenHolder, true)) {
      subjectUniqueID = new Asn1BitString();
      subjectUniqueID.decode(buffer, false, lenHolder.value);
    }

    // Explicit [3] wrapper, checked for exact length in the same way as the version element.
    if (s.matchElemTag((short)128,
        (short)32, 3, lenHolder, true)) {
      mark = buffer.getByteCount();
      extensions = new Extensions();
      extensions.decode(buffer, true, lenHolder.value);
      if (buffer.getByteCount() - mark != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // If bytes remain after the last field and the next tag matches one of this sequence's element
    // tags, an element came after the place it belongs, for example a [0] version after
    // extensions.
    if (!s.expired()) {
      Asn1Tag nextTag = buffer.peekTag();

      // a known element tag after the last element means the sequence is out of order
      if (nextTag.equals((short)128,
          (short)32, 0) ||
          nextTag.equals((short)0, (short)0,
      2) ||
          nextTag.equals((short)0,
          (short)32, 16) ||
          nextTag.equals((short)128,
          (short)0, 1) ||
          nextTag.equals((short)128,
          (short)0, 2) ||
          nextTag.equals((short)128,
          (short)32, 3)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(
    Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    boolean flag = AlgorithmIdentifier.controlFlag;
    int len = 0;

    // Extensions are written first because the buffer is filled backwards. At this point len holds
    // only the extensions' bytes, so using len as the [3] wrapper's length is correct only while
    // this block stays first.
    if (extensions != null) {
      len += extensions.encode(buffer, true);
      len += buffer.encodeTagAndLength((short)128,
        (short)32, 3, len);
    }

    // The bit string is encoded without its own tag (false), and ilen, its content length alone,
    // goes into the [2] header.
    if (subjectUniqueID != null) {
      int ilen = 0;
      ilen = subjectUniqueID.encode(buffer, false);
      len += ilen;
      len += buffer.encodeTagAndLength((short)128,
        (short)0, 2, ilen);
    }

    if (issuerUniqueID != null) {
      int ilen = 0;
      ilen = issuerUniqueID.encode(buffer, false);
      len += ilen;
      len += buffer.encodeTagAndLength((short)128,
        (short)0, 1, ilen);
    }

    // Required fields are written in reverse of decode order, so that read from the front they
    // appear as serialNumber, signature, issuer, validity, subject, subjectPublicKeyInfo. A null
    // field raises Asn1MissingRequiredException.
    if (subjectPublicKeyInfo != null) {
      len += subjectPublicKeyInfo.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[15]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[15]);
    }

    if (subject != null) {
      len += subject.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[11]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[11]);
    }

    if (validity != null) {
      len += validity.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[12]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[12]);
    }

    if (issuer != null) {
      len += issuer.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[16]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[16]);
    }

    if (signature != null) {
      len += signature.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[13]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[13]);
    }

    if (serialNumber != null) {
      len += serialNumber.encode(buffer, true);
      if (flag) {
        throw new Asn1MissingRequiredException(elementNames[14]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(elementNames[14]);
    }

    // the default version 0 is not encoded
    if (version != null) {
      // ilen rather than len is the [0] wrapper's length, because len already counts every field
      // written before it.
      if (!version.equals(0L)) {
        int ilen = 0;
        ilen = version.encode(buffer, true);
        len += ilen;
        len += buffer.encodeTagAndLength((short)128,
          (short)32, 0, ilen);
      }
    }

    // len now spans every written field, so the SEQUENCE header wraps exactly them, and the
    // returned total includes that header only when explicit is set.
    if (explicit) {
      len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }

    return len;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints the header line at the given level, then each non-null field one level deeper in
    // declaration order, then a blank line.
    indent(_out, _level);
    _out.println(_varName + elementNames[6]);
    if (version != null) {
      version.print(_out, elementNames[3], _level + 1);
    }
    if (serialNumber != null) {
      serialNumber.print(_out, elementNames[8], _level + 1);
    }
    if (signature != null) {
      signature.print(_out, elementNames[7], _level + 1);
    }
    if (issuer != null) {
      issuer.print(_out, elementNames[10], _level + 1);
    }
    if (validity != null) {
      validity.print(_out, elementNames[0], _level + 1);
    }
    if (subject != null) {
      subject.print(_out, elementNames[9], _level + 1);
    }
    if (subjectPublicKeyInfo != null) {
      subjectPublicKeyInfo.print(_out, elementNames[4], _level + 1);
    }
    if (issuerUniqueID != null) {
      issuerUniqueID.print(_out, elementNames[1], _level + 1);
    }
    if (subjectUniqueID != null) {
      subjectUniqueID.print(_out, elementNames[2], _level + 1);
    }
    if (extensions != null) {
      extensions.print(_out, elementNames[5], _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }

  // Element names, stored XOR-encrypted with a cycling five-value key

  private static final String[] elementNames;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] a = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] value2 = encoded[index].toCharArray();
      for (int i = 0; i < value2.length; i++) {
        int m;
        // The key depends only on the character's position within its string, so the character at
        // index 6 uses 81 because 6 % 5 = 1, and index 10 returns to 29.
        switch (i % 5) {
        case 0:
            m = 29;
            break;
        case 1:
            m = 81;
            break;
        case 2:
            m = 5;
            break;
        case 3:
            m = 82;
            break;
        default:
            m = 99;
            break;
        }
        value2[i] = (char)(value2[i] ^ m);
      }
      // Interning makes equal names share one String instance.
      a[index] = (new String(value2)).intern();
    }
    elementNames = a;
    setKey(KeyHolder.key);
  }

}
