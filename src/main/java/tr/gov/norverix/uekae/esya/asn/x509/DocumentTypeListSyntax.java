/*
 * Models a BER SEQUENCE with two required components in fixed order: a version INTEGER and then a
 * SET OF document types. decode either reads the outer SEQUENCE header itself or takes a length
 * the caller has already read, then matches each component's tag inside a context bounded by that
 * length. encode writes the components last-to-first and wraps them in a SEQUENCE header when
 * asked. equals and hashCode compare both fields null-safely, and print writes an indented tree
 * using labels built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class DocumentTypeListSyntax extends Asn1Type
{

  private static final long serialVersionUID = 0x37L;

  /**
   * Both fields must be non-null before encode, which otherwise throws
   * Asn1MissingRequiredException naming the missing component.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.DocumentTypeListVersion version;
  public tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType docTypeList;

  /**
   * Leaves both fields null through init; the value constructors skip init and only assign their
   * arguments.
   */
  public DocumentTypeListSyntax ()
  {
    init ();
  }

  public DocumentTypeListSyntax (tr.gov.norverix.uekae.esya.asn.x509.DocumentTypeListVersion version,
                                 tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType docTypeList)
  {
    this.version = version;
    this.docTypeList = docTypeList;
  }

  /**
   * Convenience form that wraps a raw number in a DocumentTypeListVersion; for example, passing 0
   * gives the v0 version.
   */
  public DocumentTypeListSyntax (long version, tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType docTypeList)
  {
    this.version = new tr.gov.norverix.uekae.esya.asn.x509.DocumentTypeListVersion (version);
    this.docTypeList = docTypeList;
  }

  public void init ()
  {
    version = null;
    docTypeList = null;
  }

  public boolean equals (Object o)
  {
    if (this == o) {
      return true;
    }

    if ((o instanceof DocumentTypeListSyntax) == false) {
      return false;
    }

    DocumentTypeListSyntax that = (DocumentTypeListSyntax) o;

    // Two null fields count as equal, while null against non-null does not; otherwise the
    // comparison goes to the component's own equals.
    if (version == null) {
      if (that.version != null) {
        return false;
      }
    }
    else if (version.equals (that.version) == false) {
      return false;
    }

    if (docTypeList == null) {
      if (that.docTypeList != null) {
        return false;
      }
    }
    else if (docTypeList.equals (that.docTypeList) == false) {
      return false;
    }

    return true;
  }

  public int hashCode ()
  {
    // Each non-null field is folded in as 31*result+hash, and a null field is skipped instead of
    // adding 0, so an instance with both fields null hashes to 1.
    int result = 1;
    if (version != null) {
      result = 31 * result + version.hashCode ();
    }
    if (docTypeList != null) {
      result = 31 * result + docTypeList.hashCode ();
    }

    return result;
  }

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, java.io.IOException
  {
    boolean controlFlag = AlgorithmIdentifier.controlFlag;
    Asn1BerDecodeContext context;
    IntHolder lenHolder;

    int valuesLen = 0;

    // With explicit set, the SEQUENCE tag and length are consumed here and that length bounds the
    // contents; otherwise the caller has already read the tag and passes its length in.
    if (explicit == true) {
      valuesLen = this.matchTag (buf, Asn1Tag.SEQUENCE);
    }
    else {
      valuesLen = implicitLen;
    }

    // Clearing both fields first means nothing from an earlier decode survives if this one fails
    // part way.
    init ();

    context = new Asn1BerDecodeContext (buf, valuesLen);
    lenHolder = new IntHolder ();

    // The first element must carry universal primitive tag 2 (INTEGER); if it is missing, the
    // decode fails as a missing required component.
    if (!context.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false)) {
      throw new Asn1MissingRequiredException (buf, syntaxLabels[3]);
    }
    version = new tr.gov.norverix.uekae.esya.asn.x509.DocumentTypeListVersion ();
    version.decode (buf, true, lenHolder.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException (buf, syntaxLabels[3]);
    }

    // The second element must carry universal constructed tag 17, the SET/SET OF tag.
    if (!context.matchElemTag ((short) 0, (short) 32, 17, lenHolder, false)) {
      throw new Asn1MissingRequiredException (buf, syntaxLabels[2]);
    }
    docTypeList = new tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType ();
    docTypeList.decode (buf, true, lenHolder.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException (buf, syntaxLabels[2]);
    }

    // Once the content length is used up, both required components have been read and the sequence
    // is complete.
    if (context.expired ()) {
      return;
    }

    // If bytes remain and they start with a tag already consumed, elements are duplicated or out
    // of order; any other trailing tag is not rejected here.
    Asn1Tag nextTag = buf.peekTag ();

    if (
      nextTag.equals ((short) 0, (short) 0, 2) ||
      nextTag.equals ((short) 0, (short) 32, 17)) {
      throw new Asn1SeqOrderException ();
    }
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    boolean controlFlag = AlgorithmIdentifier.controlFlag;
    int componentLen = 0;
    int totalLen = 0;

    // The encode buffer fills backwards, so the last component, docTypeList, is written first and
    // version second, and they come out in declared order.
    if (docTypeList != null) {
      componentLen = docTypeList.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException (syntaxLabels[0]);
    }
    totalLen += componentLen;
    if (controlFlag) {
      throw new Asn1MissingRequiredException (syntaxLabels[0]);
    }

    if (version != null) {
      componentLen = version.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException (syntaxLabels[1]);
    }
    totalLen += componentLen;
    if (controlFlag) {
      throw new Asn1MissingRequiredException (syntaxLabels[1]);
    }

    // Example: docTypeList encodes to 10 bytes and version to 3, giving 13; the SEQUENCE tag and a
    // one-byte length add 2, so the method returns 15.
    if (explicit == true) {
      totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
    }

    return totalLen;
  }

  public void print (java.io.PrintStream ps, String fieldName, int level)
  {
    // Writes the field name and label on one line, then each present component one level deeper,
    // then an indented blank line to close the block.
    indent (ps, level);
    ps.println (fieldName + syntaxLabels[6]);

    if (version != null) {
      version.print (ps, syntaxLabels[4], level + 1);
    }

    if (docTypeList != null) {
      docTypeList.print (ps, syntaxLabels[5], level + 1);
    }

    indent (ps, level);
    ps.println ("");
  }

  private static final String[] syntaxLabels;

  static {
    syntaxLabels = new String[] {
      unmask (""),
      unmask (""),
      unmask (""),
      unmask (""),
      unmask (""),
      unmask (""),
      unmask ("")
      };
    setKey (Key.licenseKey);
  }

  // Labels are stored XOR-masked with a repeating five-value cycle.
  private static String unmask (String masked)
  {
    // Each character is XORed with the value chosen by its index modulo 5, so index 7 uses the
    // index-2 value 72; running the same cycle again restores the input.
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 91;
          break;
        case 1:
          mask = 71;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 68;
          break;
        default:
          mask = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }
}
