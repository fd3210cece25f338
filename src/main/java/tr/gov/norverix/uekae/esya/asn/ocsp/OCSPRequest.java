package tr.gov.norverix.uekae.esya.asn.ocsp;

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

/**
 * The definition of a sequence.
 */
public class OCSPRequest extends Asn1Type {

  private static final long serialVersionUID = 55;

  /** Mandatory component. */
  public TBSRequest tbsRequest;

  /** Optional component. */
  public Signature optionalSignature;

  /**
   * Default constructor.
   */
  public OCSPRequest() {

    init();

  } //end constructor

  /**
   * Sets the value of the mandatory component of the sequence.
   *
   * @param tbsRequest_
   */
  public OCSPRequest(TBSRequest tbsRequest_) {

    tbsRequest = tbsRequest_;
  
  } //end constructor

  /**
   * Sets the value of each component of the sequence.
   *
   * @param tbsRequest_
   * @param optionalSignature_
   */
  public OCSPRequest(TBSRequest tbsRequest_, Signature optionalSignature_) {

    tbsRequest = tbsRequest_;
    optionalSignature = optionalSignature_;
  
  } //end constructor

  /**
   * Initialize all members of sequence/set/choice prior to decoding.
   */
  public void init() {
  
    tbsRequest = null;
    optionalSignature = null;
  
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

    // Decode mandatory field : tbsRequest
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      tbsRequest = new TBSRequest();
      tbsRequest.decode(buffer, true, elemLen.value);
    }
    else {
      try {
        throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    if (_ocspValues.forceMissingRequired) {
      throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
    }

    // Decode optional field : optionalSignature
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      bytesDecoded = buffer.getByteCount();
      optionalSignature = new Signature();
      optionalSignature.decode(buffer, true, elemLen.value);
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
        if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)
            || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0))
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

    if (optionalSignature != null) {
      // Encode optional field : optionalSignature
      bytesEncoded = optionalSignature.encode(buffer, true);
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, bytesEncoded);
      componentsEncoded += bytesEncoded;
    }

    // Encode mandatory field : tbsRequest
    if (tbsRequest != null) {
      bytesEncoded = tbsRequest.encode(buffer, true);
      componentsEncoded += bytesEncoded;
    }
    else {
      try {
        throw new Asn1MissingRequiredException(fieldNames[0]);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    if (_ocspValues.forceMissingRequired) {
      throw new Asn1MissingRequiredException(fieldNames[0]);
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
        case 0: mask = 34; break;
        case 1: mask = 95; break;
        case 2: mask = 12; break;
        case 3: mask = 70; break;
        default: mask = 107; break;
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
    out.println(fname + fieldNames[3]);
    if (tbsRequest != null)
      tbsRequest.print(out, fieldNames[2], level);
    if (optionalSignature != null)
      optionalSignature.print(out, fieldNames[4], level);
    indent(out, --level);
    out.println("");
  } //end print

  static {
    setKey(RuntimeKey.value);
  }
}
