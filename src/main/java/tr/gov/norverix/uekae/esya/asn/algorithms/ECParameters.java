/*
 * Holds elliptic-curve domain parameters and converts them to and from a BER SEQUENCE whose
 * elements are, in order, version, fieldID, curve, base, order and an optional cofactor. decode
 * clears the fields with init, then reads each element in sequence order into a fresh object.
 * encode writes the same elements in reverse order and adds the SEQUENCE header last. print writes
 * an indented tree of whichever fields are set. A static initializer fills lookupStrings, which
 * supplies the element names used in exception messages and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ECParameters extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Required first element. decode matches it by the universal primitive INTEGER tag (class 0,
   * form 0, id 2).
   */
  public ECPVer version;
  public FieldID fieldID;
  public Curve curve;
  /**
   * Required element carried as raw octets under the universal OCTET STRING tag (id 4).
   */
  public Asn1OctetString base;
  public Asn1BigInteger order;
  /**
   * OPTIONAL
   */
  public Asn1BigInteger cofactor;

  /**
   * All fields start null, so decode can fill them and encode rejects the object until the
   * required ones are set.
   */
  public ECParameters() {
    init();
  }

  public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_, Asn1OctetString base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {
    super();
    version = version_;
    fieldID = fieldID_;
    curve = curve_;
    base = base_;
    order = order_;
    cofactor = cofactor_;
  }

  /**
   * Leaves cofactor null, so encode omits that optional element.
   */
  public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_, Asn1OctetString base_, Asn1BigInteger order_) {
    super();
    version = version_;
    fieldID = fieldID_;
    curve = curve_;
    base = base_;
    order = order_;
  }

  /**
   * Wraps the long version in ECPVer and the byte array in Asn1OctetString instead of taking
   * prebuilt ASN.1 objects.
   */
  public ECParameters(long version_, FieldID fieldID_, Curve curve_, byte[] base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {
    super();
    version = new ECPVer(version_);
    fieldID = fieldID_;
    curve = curve_;
    base = new Asn1OctetString(base_);
    order = order_;
    cofactor = cofactor_;
  }

  public ECParameters(long version_, FieldID fieldID_, Curve curve_, byte[] base_, Asn1BigInteger order_) {
    super();
    version = new ECPVer(version_);
    fieldID = fieldID_;
    curve = curve_;
    base = new Asn1OctetString(base_);
    order = order_;
  }

  /**
   * decode calls this after reading the outer length, so a reused instance keeps no fields from an
   * earlier decode.
   */
  public void init() {
    version = null;
    fieldID = null;
    curve = null;
    base = null;
    order = null;
    cofactor = null;
  }

  /**
   * With explicit true the SEQUENCE tag and length are read from the buffer. With false the caller
   * has already consumed them and passes the content length as implicitLength.
   */
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception,
                                                                                         IOException {
    boolean skipChecks = _algorithmsValues.skipChecks;
    int len;
    try {
      len = (explicit) ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
    } catch (Asn1Exception e) {
      throw e;
    }
    init();
    // The context limits element matching to len bytes, which lets expired() report when the
    // sequence content is used up.
    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, len);
    IntHolder l = new IntHolder();
    try {
      // A missing required element raises Asn1MissingRequiredException, with the element name
      // taken from lookupStrings.
      if (_bc.matchElemTag((short) 0, (short) 0, 2, l, false)) {
        version = new ECPVer();
        version.decode(_b, true, l.value);
        if (skipChecks) {
          BaseASNWrapper.checkCount++;
          throw new Asn1MissingRequiredException(_b, lookupStrings[8]);
        }
      } else
        throw new Asn1MissingRequiredException(_b, lookupStrings[8]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      // Form 32 with id 16 is a constructed SEQUENCE. fieldID and curve share this tag and are
      // told apart only by their position.
      if (_bc.matchElemTag((short) 0, (short) 32, 16, l, false)) {
        fieldID = new FieldID();
        fieldID.decode(_b, true, l.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException(_b, lookupStrings[7]);
      } else
        throw new Asn1MissingRequiredException(_b, lookupStrings[7]);
    } catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (_bc.matchElemTag((short) 0, (short) 32, 16, l, false)) {
        curve = new Curve();
        curve.decode(_b, true, l.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException(_b, lookupStrings[5]);
      } else
        throw new Asn1MissingRequiredException(_b, lookupStrings[5]);
    } catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (_bc.matchElemTag((short) 0, (short) 0, 4, l, false)) {
        base = new Asn1OctetString();
        base.decode(_b, true, l.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException(_b, lookupStrings[6]);
      } else
        throw new Asn1MissingRequiredException(_b, lookupStrings[6]);
    } catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (_bc.matchElemTag((short) 0, (short) 0, 2, l, false)) {
        order = new Asn1BigInteger();
        order.decode(_b, true, l.value);
        if (skipChecks)
          throw new Asn1MissingRequiredException(_b, lookupStrings[9]);
      } else
        throw new Asn1MissingRequiredException(_b, lookupStrings[9]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      // cofactor is optional. If the tag does not match, it stays null and no error is raised.
      if (_bc.matchElemTag((short) 0, (short) 0, 2, l, false)) {
        cofactor = new Asn1BigInteger();
        cofactor.decode(_b, true, l.value);
      }
    } catch (Asn1Exception e) {
      throw e;
    }
    // If bytes remain, a further INTEGER, SEQUENCE or OCTET STRING tag means an element appeared
    // out of order, for example a third INTEGER after cofactor. Any other leftover tag passes
    // without error.
    if (!_bc.expired()) {
      Asn1Tag _t = _b.peekTag();
      try {
        if (_t.equals((short) 0, (short) 0, 2))
          throw new Asn1SeqOrderException();
        else
          if (_t.equals((short) 0, (short) 32, 16))
            throw new Asn1SeqOrderException();
          else
            if (_t.equals((short) 0, (short) 0, 4))
              throw new Asn1SeqOrderException();
      } catch (Asn1Exception e) {
        throw e;
      }
    }
  }

  /**
   * Elements are written last to first (cofactor down to version) and the header is written after
   * the content size is known, which matches a buffer filled from its end. Returns the bytes
   * written. For example, 200 content bytes get tag 0x30 plus long-form length 0x81 0xC8, giving
   * 203.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
    boolean skipChecks = _algorithmsValues.skipChecks;
    int _totalBytes = 0;
    // A null cofactor is skipped, which leaves the optional element out.
    if (cofactor != null) {
      _totalBytes += cofactor.encode(_b, true);
    }
    try {
      // Any null required field raises Asn1MissingRequiredException before the SEQUENCE header is
      // written.
      if (order != null) {
        _totalBytes += order.encode(_b, true);
        if (skipChecks)
          throw new Asn1MissingRequiredException(lookupStrings[3]);
      } else
        throw new Asn1MissingRequiredException(lookupStrings[3]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      if (base != null) {
        _totalBytes += base.encode(_b, true);
        if (skipChecks)
          throw new Asn1MissingRequiredException(lookupStrings[4]);
      } else
        throw new Asn1MissingRequiredException(lookupStrings[4]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      if (curve != null) {
        _totalBytes += curve.encode(_b, true);
        if (skipChecks)
          throw new Asn1MissingRequiredException(lookupStrings[2]);
      } else
        throw new Asn1MissingRequiredException(lookupStrings[2]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      if (fieldID != null) {
        _totalBytes += fieldID.encode(_b, true);
        if (skipChecks)
          throw new Asn1MissingRequiredException(lookupStrings[0]);
      } else
        throw new Asn1MissingRequiredException(lookupStrings[0]);
    } catch (Asn1Exception e) {
      throw e;
    }
    try {
      if (version != null) {
        _totalBytes += version.encode(_b, true);
        if (skipChecks)
          throw new Asn1MissingRequiredException(lookupStrings[1]);
      } else
        throw new Asn1MissingRequiredException(lookupStrings[1]);
    } catch (Asn1Exception e) {
      throw e;
    }

    // With explicit false, only the content is written, and the caller supplies its own tag around
    // the returned length.
    if (explicit) {
      _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
    }
    return _totalBytes;
  }

  /**
   * Prints a heading line, then each non-null field one indent level deeper, then a blank indented
   * line. Null fields are left out without notice.
   */
  public void print(PrintStream _out, String fieldName, int indentLevel) {
    try {
      indent(_out, indentLevel);
      _out.println(fieldName + lookupStrings[15]);
      if (version != null)
        version.print(_out, lookupStrings[13], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (fieldID != null)
        fieldID.print(_out, lookupStrings[10], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (curve != null)
        curve.print(_out, lookupStrings[11], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (base != null)
        base.print(_out, lookupStrings[12], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (order != null)
        order.print(_out, lookupStrings[14], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (cofactor != null)
        cofactor.print(_out, lookupStrings[16], indentLevel + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent(_out, indentLevel);
    _out.println("");
  }

  /**
   * Element names, looked up by index. decode, encode and print each use fixed indexes into this
   * array.
   */
  static private final String lookupStrings[];

  static {
    // Each entry passes through decodeString once, when the class is loaded.
    String helperStrings[] = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    for (int i = 0; i < helperStrings.length; i++) {
      helperStrings[i] = decodeString(helperStrings[i]);
    }
    lookupStrings = helperStrings;
    setKey(KeyConstants.KEY);
  }

  // XOR-decodes a stored string with a repeating five-value mask
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int k = 0; k < chars.length; k++) {
      int mask;
      switch (k % 5) {
        case 0:
          mask = 88;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 113;
          break;
        case 3:
          mask = 115;
          break;
        default:
          mask = 6;
          break;
      }
      chars[k] = (char) (chars[k] ^ mask);
    }
    return new String(chars).intern();
  }
}
