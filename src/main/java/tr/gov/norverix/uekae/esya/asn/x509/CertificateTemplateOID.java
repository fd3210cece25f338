/*
 * Models an ASN.1 SEQUENCE of an object identifier, a required non-negative INTEGER major version
 * and an optional non-negative INTEGER minor version, built on the asn1j runtime. decode reads the
 * components in order inside a context bounded by the sequence length, rejects missing required
 * ones and negative versions, and rejects a stray OID or INTEGER left over. encode checks the same
 * rules and writes the components last-first, then adds the SEQUENCE header. equals and hashCode
 * treat each component as either absent or present. Exception and print texts come from a static
 * array filled by the static initializer, which also calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and may be set directly. encode needs templateID and templateMajorVersion
 * non-null, while templateMinorVersion may stay null.
 */
public class CertificateTemplateOID extends Asn1Type {

  public Asn1ObjectIdentifier templateID;
  public Asn1Integer          templateMajorVersion;
  /**
   * Null means the minor version is absent, and encode then writes only two elements.
   */
  public Asn1Integer          templateMinorVersion;


  public CertificateTemplateOID() {
    init();
  }

  public CertificateTemplateOID(Asn1ObjectIdentifier templateID_,
                                Asn1Integer majorVersionNumber_, Asn1Integer minorVersionNumber_) {
    this.templateID           = templateID_;
    this.templateMajorVersion = majorVersionNumber_;
    this.templateMinorVersion = minorVersionNumber_;
  }

  /**
   * Leaves templateMinorVersion null, so the encoded sequence omits the minor version.
   */
  public CertificateTemplateOID(Asn1ObjectIdentifier templateID_, Asn1Integer majorVersionNumber_) {
    this.templateID           = templateID_;
    this.templateMajorVersion = majorVersionNumber_;
  }

  /**
   * Wraps primitive values: arcs {1,2,3} with versions 4 and 0 become one OID and two INTEGER
   * objects. Negative versions are accepted here and are rejected only by encode.
   */
  public CertificateTemplateOID(int[] templateID_, long majorVersionNumber_, long minorVersionNumber_) {
    this.templateID           = new Asn1ObjectIdentifier(templateID_);
    this.templateMajorVersion = new Asn1Integer(majorVersionNumber_);
    this.templateMinorVersion = new Asn1Integer(minorVersionNumber_);
  }

  public CertificateTemplateOID(int[] templateID_, long majorVersionNumber_) {
    this.templateID           = new Asn1ObjectIdentifier(templateID_);
    this.templateMajorVersion = new Asn1Integer(majorVersionNumber_);
  }


  /**
   * decode calls this first, so a field from an earlier decode does not survive into a sequence
   * that lacks the optional minor version.
   */
  public void init() {
    templateID           = null;
    templateMajorVersion = null;
    templateMinorVersion = null;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    if (!(obj instanceof CertificateTemplateOID))
      return false;

    CertificateTemplateOID other = (CertificateTemplateOID) obj;
    // A component matches when both sides are null or equals() holds, so an object without a minor
    // version differs from one whose minor version is 0.
    if (templateID == null) {
      if (other.templateID != null)
        return false;
    } else if (!templateID.equals(other.templateID))
      return false;
    if (templateMajorVersion == null) {
      if (other.templateMajorVersion != null)
        return false;
    } else if (!templateMajorVersion.equals(other.templateMajorVersion))
      return false;
    if (templateMinorVersion == null) {
      if (other.templateMinorVersion != null)
        return false;
    } else if (!templateMinorVersion.equals(other.templateMinorVersion))
      return false;
    return true;
  }

  public int hashCode() {
    // Uses the usual 31-multiplier scheme over the non-null components. Equal objects have the
    // same set of non-null components, so they hash alike.
    final int prime = 31;
    int result = 1;
    // absent components are skipped entirely
    if (templateID != null)
      result = prime * result + templateID.hashCode();
    if (templateMajorVersion != null)
      result = prime * result + templateMajorVersion.hashCode();
    if (templateMinorVersion != null)
      result = prime * result + templateMinorVersion.hashCode();
    return result;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {

    int decodeLength;
    try {
      // When explicit, the SEQUENCE tag is read here and its length bounds the contents. Otherwise
      // the caller has already consumed the tag and passes the content length.
      if (explicit) {
        decodeLength = matchTag (buf, Asn1Tag.SEQUENCE);
      } else {
        decodeLength = implicitLength;
      }
      init();
      // The context limits element matching to decodeLength bytes from this point, so elements
      // past the end of the sequence are not picked up.
      Asn1BerDecodeContext withinTheSequence = new Asn1BerDecodeContext(buf, decodeLength);
      IntHolder elementLength0 = new IntHolder();

      // universal tag 6: OBJECT IDENTIFIER
      if (withinTheSequence.matchElemTag((short)0, (short)0, 6, elementLength0, false)) {
        templateID = new Asn1ObjectIdentifier();
        templateID.decode(buf, true, elementLength0.value);
      } else {
        throw new Asn1MissingRequiredException(buf, strings[5]);
      }

      // universal tag 2: INTEGER
      if (withinTheSequence.matchElemTag((short)0, (short)0, 2, elementLength0, false)) {
        templateMajorVersion = new Asn1Integer();
        templateMajorVersion.decode(buf, true, elementLength0.value);
        // A negative INTEGER raises a constraint violation that carries the decoded value.
        if(!(templateMajorVersion.value >= 0)) {
          throw new Asn1ConsVioException(strings[6], templateMajorVersion.value);
        }
      } else {
        throw new Asn1MissingRequiredException(buf, strings[7]);
      }

      // The minor version is optional. If the next element is not an INTEGER, templateMinorVersion
      // stays null from init().
      if (withinTheSequence.matchElemTag((short)0, (short)0, 2, elementLength0, false)) {
        templateMinorVersion = new Asn1Integer();
        templateMinorVersion.decode(buf, true, elementLength0.value);
        if(!(templateMinorVersion.value >= 0)) {
          throw new Asn1ConsVioException(strings[4], templateMinorVersion.value);
        }
      }
      // Content remains after the known components. A further OID or INTEGER means the elements
      // came out of order or repeated, so it is reported as a sequence order error. Any other tag
      // is left unread.
      if (!withinTheSequence.expired()) {
        Asn1Tag peekedTag = buf.peekTag();
        if (peekedTag.equals((short)0, (short)0, 6) || peekedTag.equals((short)0, (short)0, 2)) {
          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  /**
   * Components are written in reverse order because the buffer is filled back to front: minor,
   * major, then OID, with the SEQUENCE header last. For example, OID 5 bytes plus major 3 plus
   * minor 3 gives totalSize 11. The header 30 0B adds 2, so the method returns 13.
   */
  public int encode(Asn1BerEncodeBuffer reverseOS, boolean explicit) throws Asn1Exception {

    int sizeVal = 0;
    int totalSize = 0;
    try {
      // The minor version is checked and written only when present, and a negative value is
      // rejected before it is encoded.
      if (templateMinorVersion != null) {
        if(!(templateMinorVersion.value >= 0)) {
          throw new Asn1ConsVioException(strings[9], templateMinorVersion.value);
        }
        totalSize += templateMinorVersion.encode(reverseOS, true);
      }
      if (templateMajorVersion != null) {
        if(!(templateMajorVersion.value >= 0)) {
          throw new Asn1ConsVioException(strings[11], templateMajorVersion.value);
        }
        totalSize += templateMajorVersion.encode(reverseOS, true);
      } else {
        throw new Asn1MissingRequiredException(strings[8]);
      }
      if (templateID != null) {
        totalSize += templateID.encode(reverseOS, true);
      } else {
        throw new Asn1MissingRequiredException(strings[10]);
      }
      // Tag and length are added only for explicit encoding. An implicit caller writes its own tag
      // around the returned content length.
      if (explicit) {
        sizeVal = reverseOS.encodeTagAndLength(Asn1Tag.SEQUENCE, totalSize);
        totalSize += sizeVal;
      }

      return totalSize;
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  /**
   * Prints a header line, then each present component one level deeper, then a closing line at the
   * original indent. Absent components are skipped.
   */
  public void print(PrintStream ps, String identifier, int indentLevel) {

    try {
      indent(ps, indentLevel);
      ps.println(identifier + strings[3]);

      if (templateID != null) {
        templateID.print(ps, strings[1], (indentLevel + 1));
      }
      if (templateMajorVersion != null) {
        templateMajorVersion.print(ps, strings[0], (indentLevel + 1));
      }
      if (templateMinorVersion != null) {
        templateMinorVersion.print(ps, strings[2], (indentLevel + 1));
      }

      indent(ps, indentLevel);
      ps.println("");
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
  }

  private static final long serialVersionUID = 55L;
  /**
   * Texts are picked by index in the exception and print calls above. The static initializer fills
   * the array once.
   */
  private static final String[] strings;
  // decodes the XOR-masked message strings, then registers the runtime key
  static{
    String[] decoded = new String[12];
    int i = 0;
    String s = "";
    // step starts at -1, so the default branch runs first and stores slot 0. Each later case
    // stores slot i, moves i to the next slot and advances step, so twelve passes fill slots 0 to
    // 11 in order.
    int step = -1;
    decodeLoop:
    while(true)
    {
      char[] c = s.toCharArray();
      int n = c.length;
      for (int j = 0; n > j; j++)
      {
        // Each character is combined with one of five fixed masks, chosen by its position modulo
        // 5.
        switch(j % 5)
        {
          case 0:
            c[j] = (char)(c[j] ^ 0x6E);
            break;
          case 1:
            c[j] = (char)(c[j] ^ 0x2E);
            break;
          case 2:
            c[j] = (char)(c[j] ^ 0x58);
            break;
          case 3:
            c[j] = (char)(c[j] ^ 0x15);
            break;
          default:
            c[j] = (char)(c[j] ^ 0x52);
            break;
        }
      }
      String decodedString = new String(c);
      decodedString = decodedString.intern();
      switch(step)
      {
        case 0:
          decoded[i] = decodedString;
          i = 2;
          s = "";
          step = 1;
          break;
        case 1:
          decoded[i] = decodedString;
          i = 3;
          s = "";
          step = 2;
          break;
        case 2:
          decoded[i] = decodedString;
          i = 4;
          s = "";
          step = 3;
          break;
        case 3:
          decoded[i] = decodedString;
          i = 5;
          s = "";
          step = 4;
          break;
        case 4:
          decoded[i] = decodedString;
          i = 6;
          s = "";
          step = 5;
          break;
        case 5:
          decoded[i] = decodedString;
          i = 7;
          s = "";
          step = 6;
          break;
        case 6:
          decoded[i] = decodedString;
          i = 8;
          s = "";
          step = 7;
          break;
        case 7:
          decoded[i] = decodedString;
          i = 9;
          s = "";
          step = 8;
          break;
        case 8:
          decoded[i] = decodedString;
          i = 10;
          s = "";
          step = 9;
          break;
        case 9:
          decoded[i] = decodedString;
          i = 11;
          s = "";
          step = 10;
          break;
        // On the last slot the array is published to strings and setKey runs, both only after all
        // twelve slots are filled, and then the loop exits.
        case 10:
          decoded[i] = decodedString;
          strings = decoded;
          setKey(KeyConstants.KEY);
          break decodeLoop;
        default:
          decoded[i] = decodedString;
          i = 1;
          s = "";
          step = 0;
          break;
      }
    }
  }
}
