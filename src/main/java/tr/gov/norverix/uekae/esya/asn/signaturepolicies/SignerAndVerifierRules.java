/*
 * Maps an ASN.1 SEQUENCE of two required components, signer rules then verifier rules, to and from
 * BER. decode reads the outer header only when explicit, then each component in order, failing if
 * either is missing. encode writes the components back to front, so the finished bytes keep the
 * decode order. print dumps both components one level deeper. Field names used in errors and
 * output come from a table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class SignerAndVerifierRules extends Asn1Type {
  private static final long serialVersionUID = 55L;
  
  public SignerRules signerRules;
  
  public VerifierRules verifierRules;

  /**
   * Leaves both components null, so encode throws until both fields are set by the caller or by
   * decode.
   */
  public SignerAndVerifierRules () {
    super ();
    this.init ();
  }

  public SignerAndVerifierRules
    (SignerRules signerRules_,VerifierRules verifierRules_) {
    super ();
    this.signerRules = signerRules_;
    this.verifierRules = verifierRules_;
  }

  public void init () {
    signerRules = null;
    verifierRules = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int totalLength_)
    throws Asn1Exception, java.io.IOException {
    int decodeLength_;    Asn1BerDecodeContext lcxt_;
    
    if (explicit) {
      try {
        decodeLength_ = matchTag (buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      // In the implicit case the caller has already consumed the tag and passes the content length
      // to bound the context.
      decodeLength_ = totalLength_;
    }
    
    // Resetting both fields first means a reused object keeps nothing from an earlier decode if
    // this one fails partway.
    init ();
    lcxt_ = new Asn1BerDecodeContext (buffer, decodeLength_);
    IntHolder holder_ = new IntHolder ();
    
    // Universal class, constructed, tag 16 is a SEQUENCE header, checked against the next element
    // inside the content bounds set by the context.
    if (lcxt_.matchElemTag ((short)0, (short)32, 16, holder_, false)) {
      signerRules = new SignerRules ();
      try {
        signerRules.decode (buffer, true, holder_.value);
        }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      try {
        throw new Asn1MissingRequiredException (buffer, elementNames[4]);
        
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
    // The same SEQUENCE tag test is repeated, so the second matching element in the content is
    // taken as the verifier rules.
    if (lcxt_.matchElemTag ((short)0, (short)32, 16, holder_, false)) {
      verifierRules = new VerifierRules ();
      try {
        verifierRules.decode (buffer, true, holder_.value);
        }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      try {
        throw new Asn1MissingRequiredException (buffer, elementNames[3]);
        
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // A third SEQUENCE left in the content is treated as out of order; any other trailing element
    // is not consumed here.
    if (! lcxt_.expired ()) {
      Asn1Tag tag = buffer.peekTag ();
      try {
        if (tag.equals ((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException ();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    
  }

  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    int totalLength_ = 0;
    
    // The encode buffer fills from the end, so the last component is written first and lands after
    // the signer rules in the output.
    if (verifierRules != null) {
      totalLength_ += verifierRules.encode (buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException (elementNames[5]);
    }
    
    if (signerRules != null) {
      totalLength_ += signerRules.encode (buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException (elementNames[6]);
    }
    
    // The header counts the content already written; for 40 content bytes, one tag byte and one
    // short-form length byte make the result 42.
    if (explicit) {
      totalLength_ += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength_);
    }
    return totalLength_;
  }

  @Override
  public void print (java.io.PrintStream ps_, String varName_, int indentLevel) {
    try {
      indent (ps_, indentLevel);
      ps_.println (varName_ + elementNames[0]);
      // Null components are skipped rather than reported, so print works on partly filled objects.
      if (signerRules != null) {
        signerRules.print (ps_, elementNames[2], indentLevel + 1);
      }
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (verifierRules != null) {
        verifierRules.print (ps_, elementNames[1], indentLevel + 1);
      }
    }
    catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    indent (ps_, indentLevel);
    ps_.println ("");
  }

  private static final String[] elementNames;
  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] names = new String[encoded.length];
    // Each table entry is run through decodeName once, before any instance can use the names.
    for (int n = 0; n < encoded.length; n++) {
      names[n] = decodeName (encoded[n]);
    }
    elementNames = names;
    setKey (RuntimeKey.key);
  }

  // XORs each character with a repeating five-value mask
  private static String decodeName (String s) {
    char[] chars = s.toCharArray ();
    int i = 0;
    while (i < chars.length) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 111;
          break;
        case 1:
          mask = 111;
          break;
        case 2:
          mask = 11;
          break;
        case 3:
          mask = 92;
          break;
        default:
          mask = 108;
          break;
      }
      // The mask repeats every five positions, so index 7 uses the same value as index 2, which is
      // 11.
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    // Interning lets every later use of the same name share one String instance.
    return new String (chars).intern ();
  }

}

/*
 TOTAL NUMBER OF CLASSES 1
 |_ SignerAndVerifierRules    SEQUENCE
 TOTAL NUMBER OF STRUCTURED TYPES 1
*/
