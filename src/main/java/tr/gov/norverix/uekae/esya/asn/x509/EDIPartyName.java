/*
 * Models a BER SEQUENCE with an optional nameAssigner under context tag [0] and a required
 * partyName under context tag [1], both DirectoryString values. decode reads the outer header or
 * takes a caller-supplied length, decodes each tagged component and checks that the bytes it
 * consumed match the length in the tag. encode writes partyName before nameAssigner because the
 * buffer fills backwards, and it omits [0] when nameAssigner is null. equals, hashCode and print
 * handle both fields null-safely.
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

public class EDIPartyName extends Asn1Type
{

  private static final long serialVersionUID = 0x37L;

  /**
   * nameAssigner may stay null and is then left out of the encoding; partyName must be set before
   * encode.
   */
  public DirectoryString nameAssigner;
  public tr.gov.norverix.uekae.esya.asn.x509.DirectoryString partyName;

  public EDIPartyName ()
  {
    init ();
  }

  /**
   * Leaves nameAssigner null, so encode produces only the [1] element.
   */
  public EDIPartyName (DirectoryString partyName)
  {
    this.partyName = partyName;
  }

  public EDIPartyName (DirectoryString nameAssigner,
                       tr.gov.norverix.uekae.esya.asn.x509.DirectoryString partyName)
  {
    this.nameAssigner = nameAssigner;
    this.partyName = partyName;
  }

  public void init ()
  {
    nameAssigner = null;
    partyName = null;
  }

  public boolean equals (Object o)
  {
    if (this == o) {
      return true;
    }

    if ((o instanceof EDIPartyName) == false) {
      return false;
    }

    EDIPartyName that = (EDIPartyName) o;

    if (nameAssigner == null) {
      if (that.nameAssigner != null) {
        return false;
      }
    }
    else if (nameAssigner.equals (that.nameAssigner) == false) {
      return false;
    }

    if (partyName == null) {
      if (that.partyName != null) {
        return false;
      }
    }
    else if (partyName.equals (that.partyName) == false) {
      return false;
    }

    return true;
  }

  /**
   * A null field is skipped instead of adding 0, so an empty instance hashes to 1.
   */
  public int hashCode ()
  {
    int result = 1;
    if (nameAssigner != null) {
      result = 31 * result + nameAssigner.hashCode ();
    }
    if (partyName != null) {
      result = 31 * result + partyName.hashCode ();
    }

    return result;
  }

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext context;
    IntHolder lenHolder;

    int valuesLen = 0;

    // With explicit set, the SEQUENCE header is read here; otherwise implicitLen is the content
    // length the caller already took from an outer tag.
    if (explicit == true) {
      valuesLen = this.matchTag (buf, Asn1Tag.SEQUENCE);
    }
    else {
      valuesLen = implicitLen;
    }

    // Resetting first keeps the optional nameAssigner null unless this input actually contains
    // [0].
    init ();

    context = new Asn1BerDecodeContext (buf, valuesLen);
    lenHolder = new IntHolder ();

    // nameAssigner is optional
    if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
      // The difference in byte count before and after gives the bytes actually consumed, which
      // must equal the length in the [0] header unless that length is -9999, which skips the
      // check.
      int tmpLen = buf.getByteCount ();
      nameAssigner = new DirectoryString ();
      nameAssigner.decode (buf, false, lenHolder.value);
      tmpLen = buf.getByteCount () - tmpLen;
      if (tmpLen != lenHolder.value && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }

    // [1] is required, so its absence fails the decode as a missing component.
    if (!context.matchElemTag ((short) 128, (short) 32, 1, lenHolder, true)) {
      throw new Asn1MissingRequiredException (buf, ediPartyLabels[1]);
    }
    // Uses the same consumed-bytes check as for nameAssigner, this time against the [1] header
    // length.
    int tmpLen = buf.getByteCount ();
    partyName = new tr.gov.norverix.uekae.esya.asn.x509.DirectoryString ();
    partyName.decode (buf, false, lenHolder.value);
    tmpLen = buf.getByteCount () - tmpLen;
    if (tmpLen != lenHolder.value && lenHolder.value != -9999) {
      throw new Asn1InvalidLengthException ();
    }

    if (AlgorithmIdentifier.controlFlag) {
      throw new Asn1MissingRequiredException (buf, ediPartyLabels[1]);
    }

    if (context.expired ()) {
      return;
    }

    // Leftover bytes that start with [0] or [1] again mean a repeated or misplaced element and are
    // rejected; other trailing tags are not checked.
    Asn1Tag nextTag = buf.peekTag ();

    if (
      nextTag.equals ((short) 128, (short) 32, 0) ||
      nextTag.equals ((short) 128, (short) 32, 1)) {
      throw new Asn1SeqOrderException ();
    }
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int componentLen = 0;
    int totalLen = 0;

    // Because the buffer fills backwards, the contents are written first and the [1] header, sized
    // by componentLen, is then placed in front of them.
    if (partyName != null) {
      componentLen = partyName.encode (buf, false);
      totalLen += componentLen;
      totalLen += buf.encodeTagAndLength ((short) 128, (short) 32, 1, componentLen);
    }
    else {
      throw new Asn1MissingRequiredException (ediPartyLabels[0]);
    }

    if (AlgorithmIdentifier.controlFlag) {
      throw new Asn1MissingRequiredException (ediPartyLabels[0]);
    }

    // Example: partyName contents of 8 bytes plus a 2-byte [1] header give 10; nameAssigner of 5
    // bytes plus a 2-byte [0] header brings the total to 17; an explicit SEQUENCE header adds 2,
    // returning 19.
    if (nameAssigner != null) {
      componentLen = nameAssigner.encode (buf, false);
      totalLen += componentLen;
      totalLen += buf.encodeTagAndLength ((short) 128, (short) 32, 0, componentLen);
    }
    if (explicit == true) {
      totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
    }

    return totalLen;
  }

  public void print (java.io.PrintStream ps, String fieldName, int level)
  {
    // Prints the label line, then each present field one level deeper, then an indented blank
    // line.
    indent (ps, level);
    ps.println (fieldName + ediPartyLabels[3]);

    if (nameAssigner != null) {
      nameAssigner.print (ps, ediPartyLabels[2], level + 1);
    }

    if (partyName != null) {
      partyName.print (ps, ediPartyLabels[4], level + 1);
    }

    indent (ps, level);
    ps.println ("");
  }

  private static final String[] ediPartyLabels;

  static {
    ediPartyLabels = new String[] {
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
    // Each character is XORed with the value for its index modulo 5, so index 6 uses the index-1
    // value 88; applying the cycle twice gives back the input.
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 53;
          break;
        case 3:
          mask = 119;
          break;
        default:
          mask = 7;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }
}
