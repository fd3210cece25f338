/*
 * Holds one distribution point entry as an ASN.1 SEQUENCE of three optional members, tagged
 * implicitly as context [0] constructed, [1] primitive and [2] constructed, and converts it to and
 * from BER. decode clears the fields, then reads each member that is present in tag order,
 * checking the bytes consumed against its declared length, and finally rejects a known tag left
 * over as out of order. encode goes the other way, member by member from last to first, since the
 * BER encode buffer is filled from the back. equals and hashCode compare the three fields with
 * null treated as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DistributionPoint
    extends Asn1Type
{
  private static final long serialVersionUID = 55;

  /**
   * Null when absent; decode fills it only if a context [0] element is present.
   */
  public DistributionPointName distributionPoint;

  public ReasonFlags reasons;

  public GeneralNames cRLIssuer;


  public DistributionPoint ()
  {
    init ();
  }


  public DistributionPoint
  (DistributionPointName distributionPoint_, ReasonFlags reasons_, GeneralNames cRLIssuer_)
  {
    distributionPoint = distributionPoint_;

    reasons = reasons_;

    cRLIssuer = cRLIssuer_;
  }


  /**
   * Resets all three members to absent; decode relies on it so a reused object keeps no member the
   * new input lacks.
   */
  public void init ()
  {
    distributionPoint = null;

    reasons = null;

    cRLIssuer = null;
  }


  /**
   * Two absent members count as equal; a member present on one side only makes the result false.
   */
  public boolean equals (Object obj)
  {
    if (this == obj) {
      return true;
    }

    if (! (obj instanceof DistributionPoint)) {
      return false;
    }

    DistributionPoint other = (DistributionPoint) obj;

    if (distributionPoint == null)
    {
      if (other.distributionPoint != null)
      {
        return false;
      }
    }
    else if (! distributionPoint.equals (other.distributionPoint))
    {
      return false;
    }

    if (reasons == null)
    {
      if (other.reasons != null)
      {
        return false;
      }
    }
    else if (! reasons.equals (other.reasons))
    {
      return false;
    }

    if (cRLIssuer == null)
    {
      if (other.cRLIssuer != null)
      {
        return false;
      }
    }
    else if (! cRLIssuer.equals (other.cRLIssuer))
    {
      return false;
    }

    return true;
  }


  /**
   * Absent members are skipped rather than hashed as 0, so an empty entry gives 1 and one with
   * only reasons gives 31 + reasons.hashCode().
   */
  public int hashCode ()
  {
    int result = 1;

    if (distributionPoint != null)
    {
      result = 31 * result + distributionPoint.hashCode ();
    }

    if (reasons != null)
    {
      result = 31 * result + reasons.hashCode ();
    }

    if (cRLIssuer != null)
    {
      result = 31 * result + cRLIssuer.hashCode ();
    }

    return result;
  }


  public void decode
    (Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int implLen;


    // With explicit set, the SEQUENCE header is read here and its content length used; otherwise
    // the caller has already read the header and passes the length in.
    if (explicit)
    {
      implLen = matchTag (asnBuf, Asn1Tag.SEQUENCE);
    }
    else
    {
      implLen = implicitLength;
    }


    init ();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (asnBuf, implLen);
    IntHolder diffTagLen = new IntHolder ();

    // a length of -9999 marks an indefinite length and is not checked
    if (context.matchElemTag ((short) 128, (short) 32, 0, diffTagLen, true))
    {
      // diffTagLen receives the length from the member's own tag, which the member decodes as its
      // content length because its tag is implicit.
      int implTaglen = diffTagLen.value;

      int actualLen = asnBuf.getByteCount ();

      distributionPoint = new DistributionPointName ();

      distributionPoint.decode (asnBuf, false, implTaglen);

      actualLen = asnBuf.getByteCount () - actualLen;

      // The bytes read must equal the declared length: a [0] header declaring 12 bytes whose name
      // decodes in 10 throws here.
      if ((actualLen != implTaglen) && (implTaglen != -9999))
      {
        throw new Asn1InvalidLengthException ();
      }

    }


    if (context.matchElemTag ((short) 128, (short) 0, 1, diffTagLen, true))
    {
      int implTaglen = diffTagLen.value;

      int actualLen = asnBuf.getByteCount ();

      reasons = new ReasonFlags ();

      reasons.decode (asnBuf, false, implTaglen);

      actualLen = asnBuf.getByteCount () - actualLen;

      if ((actualLen != implTaglen) && (implTaglen != -9999))
      {
        throw new Asn1InvalidLengthException ();
      }

    }


    if (context.matchElemTag ((short) 128, (short) 32, 2, diffTagLen, true))
    {
      int implTaglen = diffTagLen.value;

      int actualLen = asnBuf.getByteCount ();

      cRLIssuer = new GeneralNames ();

      cRLIssuer.decode (asnBuf, false, implTaglen);

      actualLen = asnBuf.getByteCount () - actualLen;

      if ((actualLen != implTaglen) && (implTaglen != -9999))
      {
        throw new Asn1InvalidLengthException ();
      }

    }

    // Bytes left in the SEQUENCE that start with one of the three member tags mean a member came
    // after a later one or appeared twice; other tags are not rejected here.
    if (!context.expired ())
    {
      Asn1Tag lastTag = asnBuf.peekTag ();

      if (lastTag.equals ((short) 128, (short) 32, 0) ||
          lastTag.equals ((short) 128, (short) 0, 1) ||
          lastTag.equals ((short) 128, (short) 32, 2))
      {
        throw new Asn1SeqOrderException ();
      }
    }
  }


  public int encode
    (Asn1BerEncodeBuffer asnBuf, boolean explicit)
    throws Asn1Exception
  {
    int totalLen = 0;
    int thisLen;

    // Members are written last first: cRLIssuer, then reasons, then distributionPoint, so they
    // read back in tag order.
    if (cRLIssuer != null)
    {
      thisLen = cRLIssuer.encode (asnBuf, false);

      // The member is encoded without its own tag, then the context tag and length are put before
      // it; 5 content bytes plus a 2-byte header add 7 to totalLen.
      totalLen += thisLen + asnBuf.encodeTagAndLength
        ((short) 128, (short) 32, 2, thisLen);
    }

    if (reasons != null)
    {
      thisLen = reasons.encode (asnBuf, false);

      totalLen += thisLen + asnBuf.encodeTagAndLength
        ((short) 128, (short) 0, 1, thisLen);
    }

    if (distributionPoint != null)
    {
      thisLen = distributionPoint.encode (asnBuf, false);

      totalLen += thisLen + asnBuf.encodeTagAndLength
        ((short) 128, (short) 32, 0, thisLen);
    }

    if (explicit)
    {
      // The SEQUENCE header covers the sum of all members written so far, so it must come after
      // them.
      totalLen += asnBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
    }

    return totalLen;
  }


  /**
   * Prints the header label, then each present member one level deeper; cRLIssuer uses label 0
   * although it prints last.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + DistributionPoint.s_printLabels[1]);
    if (distributionPoint != null)
    {
      distributionPoint.print
        (_out, DistributionPoint.s_printLabels[2], _level + 1);
    }

    if (reasons != null)
    {
      reasons.print
        (_out, DistributionPoint.s_printLabels[3], _level + 1);
    }

    if (cRLIssuer != null)
    {
      cRLIssuer.print
        (_out, DistributionPoint.s_printLabels[0], _level + 1);
    }

    indent (_out, _level);
    _out.println ("");
  }


  // XOR-decodes an obfuscated label with a five-step repeating key
  private static String decodeLabel (String encoded)
  {
    char[] chars = encoded.toCharArray ();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key repeats every five characters: index 7 uses 7 % 5 = 2.
      switch (index % 5)
      {
        case 0 :
          key = 44;
          break;
        case 1 :
          key = 71;
          break;
        case 2 :
          key = 116;
          break;
        case 3 :
          key = 23;
          break;
        default :
          key = 90;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning lets every equal label share a single String instance.
    return new String (chars).intern ();
  }

  private static final String[] s_printLabels = {
    decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel ("")
  };


  static
  {
    setKey (DecodeKeys.KEY);
  }
}
