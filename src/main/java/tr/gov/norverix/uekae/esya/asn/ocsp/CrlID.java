package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The definition of a sequence.
 */
public class CrlID extends Asn1Type {

  private static final long serialVersionUID = 55;

  /** Optional component. */
  public Asn1IA5String crlUrl;

  /** Optional component. */
  public Asn1Integer crlNum;

  /** Optional component. */
  public Asn1GeneralizedTime crlTime;

  /**
   * Default constructor.
   */
  public CrlID() {

    init();

  } //end constructor

  /**
   * Sets the value of each component of the sequence.
   *
   * @param crlUrl_
   * @param crlNum_
   * @param crlTime_
   */
  public CrlID(String crlUrl_, long crlNum_, String crlTime_) {

    crlUrl = new Asn1IA5String(crlUrl_);
    crlNum = new Asn1Integer(crlNum_);
    crlTime = new Asn1GeneralizedTime(crlTime_);
  
  } //end constructor

  /**
   * Sets the value of each component of the sequence.
   *
   * @param crlUrl_
   * @param crlNum_
   * @param crlTime_
   */
  public CrlID(Asn1IA5String crlUrl_, Asn1Integer crlNum_, Asn1GeneralizedTime crlTime_) {

    crlUrl = crlUrl_;
    crlNum = crlNum_;
    crlTime = crlTime_;
  
  } //end constructor

  /**
   * Initialize all members of sequence/set/choice prior to decoding.
   */
  public void init() {
  
    crlUrl = null;
    crlNum = null;
    crlTime = null;
  
  } //end init

  /**
   * Decode the ASN.1 using the specified ASN.1 decoding rules.
   *
   * @param buffer The source of the encoded data.
   * @param explicit <code>true</code> if the SEQUENCE tag and length precede the contents.
   * @param len The length of the data to be decoded.
   * @exception com.objsys.asn1j.runtime.Asn1Exception
   * @exception java.io.IOException
   */
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len) 
      throws Asn1Exception, IOException {

    try {
      if (explicit)
        len = matchTag(buffer, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception e) {
      throw e;
    }
    
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
    IntHolder elemLen = new IntHolder();
    int bytesDecoded;

    // Decode optional field : crlUrl
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      bytesDecoded = buffer.getByteCount();
      crlUrl = new Asn1IA5String();
      crlUrl.decode(buffer, true, elemLen.value);
      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      try {
        if (bytesDecoded != elemLen.value && elemLen.value != -9999)
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    // Decode optional field : crlNum
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      bytesDecoded = buffer.getByteCount();
      crlNum = new Asn1Integer();
      crlNum.decode(buffer, true, elemLen.value);
      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      try {
        if (bytesDecoded != elemLen.value && elemLen.value != -9999)
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    // Decode optional field : crlTime
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      bytesDecoded = buffer.getByteCount();
      crlTime = new Asn1GeneralizedTime(true);
      crlTime.decode(buffer, true, elemLen.value);
      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      try {
        if (bytesDecoded != elemLen.value && elemLen.value != -9999)
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      try {
        if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)
            || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)
            || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 2))
          throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  

  } //End method decode    

  /**
   * Encode the ASN.1 using the specified ASN.1 encoding rules.
   *
   * @param buffer The destination for the encoded data.
   * @param explicit <code>true</code> to also encode the SEQUENCE tag and length.
   * @return The length of the encoded data.
   * @exception com.objsys.asn1j.runtime.Asn1Exception
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

    int bytesEncoded = 0;
    int componentsEncoded = 0;

    if (crlTime != null) {
      // Encode optional field : crlTime
      bytesEncoded = crlTime.encode(buffer, true);
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, bytesEncoded);
      componentsEncoded += bytesEncoded;
    }

    if (crlNum != null) {
      // Encode optional field : crlNum
      bytesEncoded = crlNum.encode(buffer, true);
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, bytesEncoded);
      componentsEncoded += bytesEncoded;
    }

    if (crlUrl != null) {
      // Encode optional field : crlUrl
      bytesEncoded = crlUrl.encode(buffer, true);
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, bytesEncoded);
      componentsEncoded += bytesEncoded;
    }

    bytesEncoded = componentsEncoded;
    if (explicit) {
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,componentsEncoded);
    }

    return bytesEncoded;
  } //End method encode

  /**
   * Restores a masked field name literal by XOR-ing it with a repeating five-value pattern.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 42; break;
        case 1: mask = 101; break;
        case 2: mask = 43; break;
        case 3: mask = 59; break;
        default: mask = 120; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private static final String[] fieldNames = {
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
  };

  /**
   * Prints the value of this ASN.1 type.
   * @param out The output stream.
   * @param fname The field name to be printed.
   * @param level The level of indentation to be used.
   */
  @Override
  public void print(PrintStream out, String fname, int level) {
  
    indent(out, level++);
    out.println(fname + fieldNames[0]);
    if (crlUrl != null)
      crlUrl.print(out, fieldNames[3], level);
    if (crlNum != null)
      crlNum.print(out, fieldNames[2], level);
    if (crlTime != null)
      crlTime.print(out, fieldNames[1], level);
    indent(out, --level);
    out.println("");
  } //end print

  static {
    setKey(RuntimeKey.value);
  }
}
