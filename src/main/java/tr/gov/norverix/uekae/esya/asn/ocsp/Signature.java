/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE made of an algorithm identifier, a BIT STRING
 * signature and an optional list of certificates wrapped in a context tag [0]. decode reads the
 * three parts in that order and rejects a missing required part, a wrong wrapper length or a
 * repeated or out-of-order part. encode writes the parts last-to-first and the SEQUENCE header
 * after them, so the buffer fills from its end backward. print writes an indented tree of the
 * parts that are set.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type {

  public AlgorithmIdentifier signatureAlgorithm;

  public com.objsys.asn1j.runtime.Asn1BitString signature;
  
  /**
   * Optional part: null means absent, so encode omits the [0] element and print skips it.
   */
  public _SeqOfCertificate certs;


  public Signature() { init(); }

  public Signature(AlgorithmIdentifier signatureAlgorithm_,
                   com.objsys.asn1j.runtime.Asn1BitString signature_,
                   _SeqOfCertificate certs_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    certs = certs_;
  }

  /**
   * certs is left null here, so encode writes no [0] element.
   */
  public Signature(AlgorithmIdentifier signatureAlgorithm_,
                   com.objsys.asn1j.runtime.Asn1BitString signature_
                   ) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  public void init() {
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    if (explicit)
      try { implicitLength = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE); }
    catch (Asn1Exception xe) {
      throw xe;
    }

    // Clears earlier results so a reused object never keeps certs from a previous decode; certs
    // stays null unless the [0] tag follows.
    init();
    Asn1BerDecodeContext pc = new Asn1BerDecodeContext(buffer, implicitLength);
    IntHolder lh = new IntHolder();

    try {
      // Universal class (0), constructed form (32), tag 16, which is SEQUENCE; lh receives the
      // element length for the nested decode.
      if (pc.matchElemTag((short) 0, (short) 32, 16, lh, false)) {
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(buffer, true, lh.value);
      } else
          throw new Asn1MissingRequiredException(buffer, decodedStrings[7]);
    } catch (Asn1Exception xe) {
      throw xe;
    }
    try {
      // Universal, primitive BIT STRING (tag 3); like the algorithm, it is required and its
      // absence throws.
      if (pc.matchElemTag((short) 0, (short) 0, 3, lh, false)) {
        signature = new com.objsys.asn1j.runtime.Asn1BitString();
        signature.decode(buffer, true, lh.value);
      } else
          throw new Asn1MissingRequiredException(buffer, decodedStrings[6]);
    } catch (Asn1Exception xe) {
      throw xe;
    }

    // Context-specific (128), constructed [0] wrapper; the certificate list inside carries its own
    // tag, which is why it is decoded with explicit set to true.
    if (pc.matchElemTag((short) 128, (short) 32, 0, lh, true)) {
      int xstart = buffer.getByteCount();

      certs = new _SeqOfCertificate();
      certs.decode(buffer, true, lh.value);

      // Bytes used by the inner decode must equal the wrapper length: a [0] length of 300 with 298
      // bytes used throws.
      int xlen = buffer.getByteCount() - xstart;

      // -9999 marks an indefinite length
      try { if (xlen != lh.value
              && lh.value != -9999)
                throw new Asn1InvalidLengthException(); }
      catch (Asn1Exception xe) {
        throw xe;
      }
    }

    // If content remains and the next tag matches any of the three parts, it is a repeat or out of
    // order; other trailing tags are left unread.
    if (!pc.expired()) {
      com.objsys.asn1j.runtime.Asn1Tag lt = buffer.peekTag();

      try { if (lt.equals((short) 0, (short) 32, 16)
                || lt.equals((short) 0, (short) 0, 3)
                || lt.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException(); }
      catch (Asn1Exception xe) {
        throw xe;
      }
    }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
    int xt, xlen = 0;

    // xlen adds up each part's size as it is written; the wrapper's tag and length go in after its
    // content.
    if (certs != null) {
      xt = certs.encode(buf, true);
      xlen += (xt + buf.encodeTagAndLength((short) 128, (short) 32, 0, xt));
    }
    
    if (signature != null) {
      xt = signature.encode(buf, true);
      xlen += xt;
    } else
        try { throw new Asn1MissingRequiredException(decodedStrings[5]); }
    catch (Asn1Exception xe) {
      throw xe;
    }

    if (signatureAlgorithm != null) {
      xt = signatureAlgorithm.encode(buf, true);
      xlen += xt;
    } else
        try { throw new Asn1MissingRequiredException(decodedStrings[4]); }
    catch (Asn1Exception xe) {
      throw xe;
    }

    // Adds the outer header. Example: 70 signature bytes plus 15 algorithm bytes with no certs
    // gives 85; a one-byte tag and one-byte length make 87 returned.
    if (explicit) {
      xt = buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, xlen);
      xlen += xt;
    }

    return xlen;
  }

  /**
   * Prints a heading, then each set part one level deeper, then an indented blank line.
   */
  @Override
  public void print(java.io.PrintStream ps, String idStr, int level) {
    indent(ps, level);

    ps.println(idStr + decodedStrings[1]);

    try { if (signatureAlgorithm != null) signatureAlgorithm.print(ps, decodedStrings[0], level + 1); }
    catch (Asn1MissingRequiredException xe) {
      throw xe;
    }

    try { if (signature != null) signature.print(ps, decodedStrings[3], level + 1); }
    catch (Asn1MissingRequiredException xe) {
      throw xe;
    }

    try { if (certs != null) certs.print(ps, decodedStrings[2], level + 1); }
    catch (Asn1MissingRequiredException xe) {
      throw xe;
    }

    indent(ps, level);  ps.println("");
  }

  // Builds the table of XOR-encoded strings used for element names and error messages
  private static String[] initDecodedStrings() {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      strings[i] = decodeString(encoded[i]);
    return strings;
  }

  /**
   * XORs each char with a key picked by position modulo 5, so position 6 uses 33; the result is
   * interned.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 90; break;
        case 1: key = 33; break;
        case 2: key = 104; break;
        case 3: key = 47; break;
        default: key = 12; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }



  private static final long serialVersionUID = 55;


  /**
   * Filled at class load, before any decode, encode or print can index it.
   */
  private static final String [] decodedStrings = initDecodedStrings();

  static {
    // Runs once when the class loads, after the string table is built.
    setKey(_ocspKey.key);
  }

}
