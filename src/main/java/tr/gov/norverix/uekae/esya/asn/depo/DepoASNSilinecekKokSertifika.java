/*
 * Holds four values (an octet string, a big integer and two X.509 Names) and converts them to and
 * from BER as a SEQUENCE of context-specific tagged fields [0] to [3]. decode reads the fields in
 * tag order, checks the length of each one and rejects a repeated field found afterwards. encode
 * writes the same fields from last to first and needs all four to be non-null. print dumps the
 * non-null fields as an indented tree, and the static block builds the label strings used in error
 * and print output.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class DepoASNSilinecekKokSertifika extends Asn1Type
{
  /**
   * Leaves every field null through init; decode or direct assignment must fill them before encode
   * succeeds.
   */
  public DepoASNSilinecekKokSertifika () {
    init ();
  }

  /**
   * Stores the given objects directly in the fields.
   */
  public DepoASNSilinecekKokSertifika
    (Asn1OctetString kokSertifikaValue_,
     Asn1BigInteger kokSerialNumber_,
     Name kokIssuerName_,
     Name kokSubjectName_)
  {
    kokSertifikaValue = kokSertifikaValue_;
    kokSerialNumber = kokSerialNumber_;
    kokIssuerName = kokIssuerName_;
    kokSubjectName = kokSubjectName_;
  }

  /**
   * Wraps the raw bytes in a new Asn1OctetString and stores the other three arguments as given.
   */
  public DepoASNSilinecekKokSertifika
    (byte[] kokSertifikaValue_,
     Asn1BigInteger kokSerialNumber_,
     Name kokIssuerName_,
     Name kokSubjectName_)
  {
    kokSertifikaValue = new Asn1OctetString (kokSertifikaValue_);
    kokSerialNumber = kokSerialNumber_;
    kokIssuerName = kokIssuerName_;
    kokSubjectName = kokSubjectName_;
  }

  /**
   * decode calls this before reading, so a reused object never keeps a field from an earlier
   * decode.
   */
  public void init () {
    kokSertifikaValue = null;
    kokSerialNumber = null;
    kokIssuerName = null;
    kokSubjectName = null;
  }

  /**
   * With _explicit true the outer SEQUENCE tag and its length are read from the buffer; with false
   * the caller has already consumed an implicit tag and passes its content length as implLen.
   */
  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit,
     int implLen)
    throws Asn1Exception, IOException
  {
    boolean controlFlag = KokSertifikaTipi.controlFlag;
    int totLen;
    Asn1BerDecodeContext context;
    IntHolder lenHolder;
    int startPos;
    int decodedLen;
 
    try {
      if (_explicit) {
        totLen = matchTag (_b, Asn1Tag.SEQUENCE);
      } else totLen = implLen;
    } catch (Asn1Exception e) {
      throw e;
    }

    init ();
    // The context is bounded by totLen, so matchElemTag searches only inside this sequence and
    // expired() can report when its content is used up.
    context = new Asn1BerDecodeContext (_b, totLen);
    lenHolder = new IntHolder ();

    // Expects a context-specific (0x80), primitive (form 0) tag number 0, and puts its content
    // length in lenHolder; without it the required-field exception is raised.
    if (!context.matchElemTag ((short)0x80, (short)0, 0, lenHolder, true)) {
      throw new Asn1MissingRequiredException (_b, labels[3]);
    }
    // Records the position so the number of bytes consumed by the field can be compared with its
    // declared length.
    startPos = _b.getByteCount ();

    kokSertifikaValue = new Asn1OctetString ();
    kokSertifikaValue.decode(_b, false, lenHolder.value);
      
    decodedLen = _b.getByteCount () - startPos;
  
    // A field that declares 5 content bytes but consumes 4 fails here; the check is skipped when
    // lenHolder holds -9999.
    if (decodedLen != lenHolder.value && lenHolder.value != -9999) {
      throw new Asn1InvalidLengthException ();
    }
    if (controlFlag) {
      throw new Asn1MissingRequiredException (_b, labels[3]);
    }

    // Tag [1] is primitive like [0], but the bytes consumed by the integer are not compared with
    // its declared length.
    if (!context.matchElemTag ((short)0x80, (short)0, 1, lenHolder, true)) {
      throw new Asn1MissingRequiredException (_b, labels[2]);
    }
    kokSerialNumber = new Asn1BigInteger ();

    kokSerialNumber.decode(_b, false, lenHolder.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException (_b, labels[2]);
    }

    // Form 0x20 marks a constructed encoding, as needed for the Name SEQUENCE under tag [2].
    if (!context.matchElemTag ((short)0x80, (short)0x20, 2, lenHolder, true)) {
      throw new Asn1MissingRequiredException (_b, labels[0]);
    }
    startPos = _b.getByteCount ();

    kokIssuerName = new Name ();
    kokIssuerName.decode(_b, false, lenHolder.value);
      
    decodedLen = _b.getByteCount () - startPos;
    
    if (decodedLen != lenHolder.value && lenHolder.value != -9999) {
      throw new Asn1InvalidLengthException ();
    }
    if (controlFlag) {
      throw new Asn1MissingRequiredException (_b, labels[0]);
    }

    // Same steps as for [2], this time for tag number 3.
    if (!context.matchElemTag ((short)0x80, (short)0x20, 3, lenHolder, true)) {
      throw new Asn1MissingRequiredException (_b, labels[1]);
    }
    startPos = _b.getByteCount ();

    kokSubjectName = new Name ();
    kokSubjectName.decode(_b, false, lenHolder.value);
      
    decodedLen = _b.getByteCount () - startPos;
    
    if (decodedLen != lenHolder.value && lenHolder.value != -9999) {
      throw new Asn1InvalidLengthException ();
    }
    if (controlFlag) {
      throw new Asn1MissingRequiredException (_b, labels[1]);
    }

    // If bytes remain in the sequence and the next tag repeats any of [0] to [3], the data has a
    // duplicate or misplaced field; any other tag is left in the buffer without error.
    if (!context.expired ()) {
      Asn1Tag tag = _b.peekTag();
      if (tag.equals((short)0x80, (short)0, 0) || tag.equals((short)0x80, (short)0, 1) || tag.equals((short)0x80, (short)0x20, 2))
        throw new Asn1SeqOrderException ();
      if (tag.equals((short)0x80, (short)0x20, 3))
        throw new Asn1SeqOrderException ();
    }
  }

  /**
   * Writes fields from last to first, because each encodeTagAndLength call puts a header in front
   * of content already written. For example, 20 content bytes for the subject plus a 2-byte tag
   * and length add 22 to totLen. Fields are checked for null starting from kokSubjectName, and the
   * result is the total byte count.
   */
  public int encode
    (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    boolean controlFlag = KokSertifikaTipi.controlFlag;
    int totLen = 0;

    if (kokSubjectName != null) {
      int len = kokSubjectName.encode(_b, false);
      totLen += len;
      totLen += _b.encodeTagAndLength ((short)0x80, (short)0x20, 3, len);
      if (controlFlag) {
        throw new Asn1MissingRequiredException (labels[10]);
      }
      if (kokIssuerName != null) {
        len = kokIssuerName.encode(_b, false);
        totLen += len;
        totLen += _b.encodeTagAndLength ((short)0x80, (short)0x20, 2, len);
        if (controlFlag) {
          throw new Asn1MissingRequiredException (labels[12]);
        }
        if (kokSerialNumber != null) {
          len = kokSerialNumber.encode(_b, false);
          totLen += len;
          totLen += _b.encodeTagAndLength ((short)0x80, (short)0, 1, len);
          if (controlFlag) {
            throw new Asn1MissingRequiredException (labels[9]);
          }
          if (kokSertifikaValue != null) {
            len = kokSertifikaValue.encode(_b, false);
            totLen += len;
            totLen += _b.encodeTagAndLength ((short)0x80, (short)0, 0, len);
            if (controlFlag) {
              throw new Asn1MissingRequiredException (labels[11]);
            }
            // The outer SEQUENCE header covers the sum of all four tagged fields.
            if (_explicit) {
              totLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);
            }

            return totLen;
          }
          else {
            throw new Asn1MissingRequiredException (labels[11]);
          }
        }
        else {
          throw new Asn1MissingRequiredException (labels[9]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (labels[12]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (labels[10]);
    }
  }

  /**
   * Prints a header line, then each non-null field one level deeper, then an empty line at the
   * starting indent.
   */
  public void print
    (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + labels[5]);
    if (kokSertifikaValue != null) {
      kokSertifikaValue.print(_out, labels[6], _level + 1);
    }
    if (kokSerialNumber != null) {
      kokSerialNumber.print(_out, labels[7], _level + 1);
    }
    if (kokIssuerName != null) {
      kokIssuerName.print(_out, labels[4], _level + 1);
    }
    if (kokSubjectName != null) {
      kokSubjectName.print(_out, labels[8], _level + 1);
    }
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Public fields that decode fills and encode reads; all four are required for encode to succeed.
   */
  public Asn1OctetString kokSertifikaValue;
  public Asn1BigInteger kokSerialNumber;
  public Name kokIssuerName;
  public Name kokSubjectName;
  private static final long serialVersionUID = 55L;

  /** labels are field names and constants used in debug messages. They help
      find syntax errors in encoded data being decoded. */
  private static final String[] labels;
  static {
    // decode and encode take their missing-field messages from indexes of this array.
    String[] encoded = new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "",
    };
    // Each label is unmasked character by character into an array of the same length.
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray ();
      // each character is XOR-masked with a key that repeats every five characters
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 83;
            break;
          case 3:
            mask = 43;
            break;
          default:
            mask = 18;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      // Interned so that equal labels share a single String instance.
      decoded[i] = new String (chars).intern ();
    }
    labels = decoded;
    setKey (SigningKeys.KeyMaterial);
  }
}
