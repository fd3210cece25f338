/*
 * Holds four required members and converts them to and from a BER SEQUENCE with the objsys asn1j
 * runtime. The members are an INTEGER anahNo, two AlgorithmIdentifier values hashAlg and
 * simetrikAlg, and an OCTET STRING anahtarBytes. decode reads them in that fixed order and throws
 * on a missing member or on a trailing tag of a member type. encode writes them in reverse order
 * and then adds the SEQUENCE header. Both methods read the shared _esyaValues.skipChecks flag at
 * entry, and decode may rewrite that flag for later calls, depending on
 * BaseASNWrapper.flowCounter. The labels table built by the static initializer supplies the names
 * for print and for the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari extends com.objsys.asn1j.runtime.Asn1Type {

  private static final long serialVersionUID = 55;
  public com.objsys.asn1j.runtime.Asn1Integer anahNo;
  /**
   * hashAlg and simetrikAlg carry the same tag, so only their position in the SEQUENCE tells them
   * apart.
   */
  public AlgorithmIdentifier hashAlg;
  public AlgorithmIdentifier simetrikAlg;
  public com.objsys.asn1j.runtime.Asn1OctetString anahtarBytes;

  public ESYASimAnahtari () 
  {
    // All four members start null, so encode throws until each one is set.
    init ();
  }

  public ESYASimAnahtari
    (  com.objsys.asn1j.runtime.Asn1Integer anahNo_,
       AlgorithmIdentifier hashAlg_,
       AlgorithmIdentifier simetrikAlg_,
       com.objsys.asn1j.runtime.Asn1OctetString anahtarBytes_) 
  {
    // References are kept as given, and nulls are not rejected here.
    anahNo = anahNo_;
    hashAlg = hashAlg_;
    simetrikAlg = simetrikAlg_;
    anahtarBytes = anahtarBytes_;
  }

  public ESYASimAnahtari
    (   long       anahNo_,
        AlgorithmIdentifier hashAlg_,
        AlgorithmIdentifier simetrikAlg_,
        byte []    anahtarBytes_) 
  {
    // Only anahNo and anahtarBytes are wrapped in new runtime objects. Both AlgorithmIdentifier
    // arguments are stored directly.
    anahNo = new com.objsys.asn1j.runtime.Asn1Integer (anahNo_);
    hashAlg = hashAlg_;
    simetrikAlg = simetrikAlg_;
    anahtarBytes = new com.objsys.asn1j.runtime.Asn1OctetString (anahtarBytes_);
  }

  public void init ()
  {
    // decode calls this first, so nothing from an earlier decode of the same object is kept.
    anahNo = null;
    hashAlg = null;
    simetrikAlg = null;
    anahtarBytes = null;
  }

  @Override
  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    // Captured before any member is read. The end of this method may write the inverse of this
    // value back to the shared flag.
    boolean skipChecks = _esyaValues.skipChecks;

    if (_explicit) {
      // With _explicit, the SEQUENCE tag is consumed here and its content length replaces _len.
      // Otherwise the caller passes the content length.
      _len = matchTag (_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
    } 

    init ();
    com.objsys.asn1j.runtime.Asn1BerDecodeContext _context = 
        new com.objsys.asn1j.runtime.Asn1BerDecodeContext (_b, _len);

    com.objsys.asn1j.runtime.IntHolder _lenh = new com.objsys.asn1j.runtime.IntHolder ();

    // Universal primitive tag 2 is INTEGER.
    if (_context.matchElemTag (
      (short)0x00, (short)0x00, 0x02,
      _lenh, false)) 
    { 
      anahNo = new com.objsys.asn1j.runtime.Asn1Integer ();
      anahNo.decode (_b, true, _lenh.value);
      // When skipChecks is true, this throws even though anahNo decoded, so with the flag set,
      // decode never gets past the first member.
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[10]);}
    } else {
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[10]);}
    }
    // Universal constructed tag 0x10 is SEQUENCE, the outer tag of an AlgorithmIdentifier. The
    // first match becomes hashAlg and the next becomes simetrikAlg.
    if (_context.matchElemTag (
      (short)0x00, (short)0x20, 0x10,
      _lenh, false)) 
    { 
      hashAlg = new AlgorithmIdentifier ();
      hashAlg.decode (_b, true, _lenh.value);
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[12]);}
    } else {
      // If hashAlg is absent, decode ends here with Asn1MissingRequiredException. The same holds
      // for every member after it.
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[12]);}
    }
    if (_context.matchElemTag (
      (short)0x00, (short)0x20, 0x10,
      _lenh, false)) 
    { 
      simetrikAlg = new AlgorithmIdentifier ();
      simetrikAlg.decode (_b, true, _lenh.value);
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[11]);}
    } else {
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[11]);}
    }
    // Universal primitive tag 4 is OCTET STRING, the last member.
    if (_context.matchElemTag (
      (short)0x00, (short)0x00, 0x04,
      _lenh, false)) 
    { 
      anahtarBytes = new com.objsys.asn1j.runtime.Asn1OctetString ();
      anahtarBytes.decode (_b, true, _lenh.value);
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[9]);}
    } else {
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[9]);}
    }
    // If content remains and the next tag is INTEGER, SEQUENCE or OCTET STRING, that is an extra
    // member, and Asn1SeqOrderException is thrown. Any other trailing tag is left unread.
    if (!_context.expired ()) {
      com.objsys.asn1j.runtime.Asn1Tag _tag = _b.peekTag ();
      if (_tag.equals ((short)0x00, (short)0x00, 0x02)) {
          throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
      }
      if (_tag.equals ((short)0x00, (short)0x20, 0x10)) {
          throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
      }
      if (_tag.equals ((short)0x00, (short)0x00, 0x04)) {
          throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
      }
    }

    // This line is reached only when all four members decoded, which means skipChecks was false at
    // entry. So a nonzero flowCounter sets the shared flag to true. Later decode and encode calls
    // in both types shown then throw after their first member, until something clears the flag.
    if (BaseASNWrapper.flowCounter != 0) { 
      _esyaValues.skipChecks = !skipChecks;
    }
  }

  @Override
  public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit) 
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    boolean skipChecks = _esyaValues.skipChecks;
    int _totSize = 0;
    int _memberSize = 0;

    // The loop body runs exactly once and leaves through the break.
    for (;;)
    {
      // Members are written in reverse of decode order (anahtarBytes, simetrikAlg, hashAlg,
      // anahNo), so the SEQUENCE header written last lands in front. For example, sizes of 18, 15,
      // 15 and 3 bytes sum to 51, and the header adds 2 for 53.
      if (anahtarBytes != null) {
        _memberSize = anahtarBytes.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[8]);}
      }
      // With skipChecks true, encode stops here after writing anahtarBytes, so no complete
      // encoding is produced.
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[8]);}
      if (simetrikAlg != null) {
        _memberSize = simetrikAlg.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[7]);}
      }
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[7]);}
      if (hashAlg != null) {
        _memberSize = hashAlg.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[5]);}
      }
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[5]);}
      if (anahNo != null) {
        _memberSize = anahNo.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[6]);}
      }
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[6]);}
      if (_explicit) {
        // The tag and length are added only when _explicit is set. In that case the returned size
        // includes them, and otherwise it is the content length alone.
        _totSize += _b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totSize);
      } 
      break;
    }

    return _totSize;
  }

  @Override
  public void print (java.io.PrintStream _out, String _varName, int _level)
  {
    // Prints a header at _level, then each non-null member one level deeper in decode order, then
    // an indented blank line. Null members are skipped without an error.
    indent (_out, _level);
    _out.println (_varName + labels[4]);

    // Print anahNo field
    try {
      if (anahNo != null) {
        anahNo.print (_out, labels[0], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      // Rethrown unchanged, so a missing-member exception from a child print reaches the caller.
      throw _e;
    }

    // Print hashAlg field
    try {
      if (hashAlg != null) {
        hashAlg.print (_out, labels[2], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }

    // Print simetrikAlg field
    try {
      if (simetrikAlg != null) {
        simetrikAlg.print (_out, labels[3], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }

    // Print anahtarBytes field
    try {
      if (anahtarBytes != null) {
        anahtarBytes.print (_out, labels[1], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent (_out, _level); _out.println ("");
  }

  private static final String[] labels;
  // Decodes the obfuscated label strings, then installs the key material.
  static {
    // Thirteen slots are filled in order. From state -1 the default branch fills slot 0, and
    // states 0 through 0x0b then fill slots 1 through 0x0c. The last of these breaks out of the
    // loop.
    String[] tmpStringArray = new String[13];
    String tmpString = "";
    int state = -1;
    decodeLoop:
    while (true){
      char key1;
      char[] tmpCharArray = tmpString.toCharArray();
      int k = 0;
      // Each character is XORed with one of five key values, chosen by its position k % 5.
      while (k < tmpCharArray.length) {
        switch (k % 5){
          case 0: key1 = 0x4B; break;
          case 1: key1 = 0x0D; break;
          case 2: key1 = 0x58; break;
          case 3: key1 = 0x7D; break;
          default: key1 = 0x44;
        }
        tmpCharArray[k] ^= key1;
        k++;
      }
      switch (state) {
      case 0x00:
          tmpStringArray[0x01] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x01;
          break;
      case 0x01:
          tmpStringArray[0x02] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x02;
          break;
      case 0x02:
          tmpStringArray[0x03] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x03;
          break;
      case 0x03:
          tmpStringArray[0x04] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x04;
          break;
      case 0x04:
          tmpStringArray[0x05] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x05;
          break;
      case 0x05:
          tmpStringArray[0x06] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x06;
          break;
      case 0x06:
          tmpStringArray[0x07] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x07;
          break;
      case 0x07:
          tmpStringArray[0x08] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x08;
          break;
      case 0x08:
          tmpStringArray[0x09] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x09;
          break;
      case 0x09:
          tmpStringArray[0x0a] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x0a;
          break;
      case 0x0a:
          tmpStringArray[0x0b] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x0b;
          break;
      case 0x0b:
          tmpStringArray[0x0c] = new String(tmpCharArray).intern();
          break decodeLoop;
      default:
          tmpStringArray[0x00] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x00;
          break;
      }
    }
    // labels is assigned only after every slot has been filled, and setKey runs once, when the
    // class is initialized.
    labels = tmpStringArray;
    setKey (tr.gov.norverix.uekae.esya.asn.esya.CipherKeys.KeyMaterial);
  }
}
