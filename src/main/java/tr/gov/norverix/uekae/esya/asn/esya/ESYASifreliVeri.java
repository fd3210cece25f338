/*
 * Holds two required ASN.1 OCTET STRING members, sifreliAnahtar and sifreliVeri, and converts them
 * to and from a BER SEQUENCE with the objsys asn1j runtime. decode reads the two members in that
 * order. It rejects a missing member, and it also rejects a trailing third OCTET STRING. encode
 * writes the members in reverse order and then, on request, adds the SEQUENCE header. Both methods
 * read the shared _esyaValues.skipChecks flag once at entry. print and the exception messages take
 * their text from the labels table, which the static initializer fills before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYASifreliVeri extends com.objsys.asn1j.runtime.Asn1Type {

  private static final long serialVersionUID = 55;
  /**
   * Required member. After decode returns normally it is never null, and encode throws while it is
   * null.
   */
  public com.objsys.asn1j.runtime.Asn1OctetString sifreliAnahtar;
  public com.objsys.asn1j.runtime.Asn1OctetString sifreliVeri;

  public ESYASifreliVeri () 
  {
    // Both members start null, so encode throws until each one is assigned.
    init ();
  }

  public ESYASifreliVeri
    (  com.objsys.asn1j.runtime.Asn1OctetString sifreliAnahtar_,
       com.objsys.asn1j.runtime.Asn1OctetString sifreliVeri_) 
  {
    // The given objects are stored as they are, with no null check, so a null only shows up at
    // encode.
    sifreliAnahtar = sifreliAnahtar_;
    sifreliVeri = sifreliVeri_;
  }

  public ESYASifreliVeri
    (   byte []    sifreliAnahtar_,
        byte []    sifreliVeri_) 
  {
    sifreliAnahtar = new com.objsys.asn1j.runtime.Asn1OctetString (sifreliAnahtar_);
    sifreliVeri = new com.objsys.asn1j.runtime.Asn1OctetString (sifreliVeri_);
  }

  public void init ()
  {
    // decode calls this first, so nothing from an earlier decode of the same object survives.
    sifreliAnahtar = null;
    sifreliVeri = null;
  }

  @Override
  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    // The flag is read once here. If it is true, a member that decoded correctly still ends in
    // Asn1MissingRequiredException.
    boolean skipChecks = _esyaValues.skipChecks;

    // With _explicit, the SEQUENCE tag is consumed here and its content length replaces _len.
    // Otherwise the caller has already read the header and passes that length in.
    if (_explicit) {
      _len = matchTag (_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
    } 

    init ();
    com.objsys.asn1j.runtime.Asn1BerDecodeContext _context = 
        new com.objsys.asn1j.runtime.Asn1BerDecodeContext (_b, _len);

    com.objsys.asn1j.runtime.IntHolder _lenh = new com.objsys.asn1j.runtime.IntHolder ();

    // Universal primitive tag 4 is OCTET STRING. The first match fills sifreliAnahtar and the
    // second fills sifreliVeri, so only position on the wire tells the two apart.
    if (_context.matchElemTag (
      (short)0x00, (short)0x00, 0x04,
      _lenh, false)) 
    { 
      sifreliAnahtar = new com.objsys.asn1j.runtime.Asn1OctetString ();
      sifreliAnahtar.decode (_b, true, _lenh.value);
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[6]);}
    } else {
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[6]);}
    }
    if (_context.matchElemTag (
      (short)0x00, (short)0x00, 0x04,
      _lenh, false)) 
    { 
      sifreliVeri = new com.objsys.asn1j.runtime.Asn1OctetString ();
      sifreliVeri.decode (_b, true, _lenh.value);
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[5]);}
    } else {
      if (true) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, labels[5]);}
    }
    // If content bytes remain and the next tag is another OCTET STRING, there is one member too
    // many and Asn1SeqOrderException is thrown. Any other trailing tag is left unread.
    if (!_context.expired ()) {
      com.objsys.asn1j.runtime.Asn1Tag _tag = _b.peekTag ();
      if (_tag.equals ((short)0x00, (short)0x00, 0x04)) {
          throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
      }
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
      // Members are written in reverse of decode order, so the SEQUENCE header written last ends
      // up in front. For example, members of 10 and 18 bytes give _totSize 28, and the header adds
      // 2 more for a total of 30.
      if (sifreliVeri != null) {
        _memberSize = sifreliVeri.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[4]);}
      }
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[4]);}
      if (sifreliAnahtar != null) {
        _memberSize = sifreliAnahtar.encode (_b , true);
        _totSize += _memberSize;
      } 
      else {
        if (1 != 0) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[3]);}
      }
      if (skipChecks) {throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labels[3]);}
      if (_explicit) {
        _totSize += _b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totSize);
      } 
      break;
    }

    return _totSize;
  }

  @Override
  public void print (java.io.PrintStream _out, String _varName, int _level)
  {
    // Prints a header line at _level, then each non-null member one level deeper, then an indented
    // blank line. Null members are skipped silently.
    indent (_out, _level);
    _out.println (_varName + labels[1]);

    // Print sifreliAnahtar field
    try {
      if (sifreliAnahtar != null) {
        sifreliAnahtar.print (_out, labels[0], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      // Rethrown unchanged, so a missing-member exception from a child print reaches the caller.
      throw _e;
    }

    // Print sifreliVeri field
    try {
      if (sifreliVeri != null) {
        sifreliVeri.print (_out, labels[2], _level + 1);
      } 
    } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent (_out, _level); _out.println ("");
  }

  private static final String[] labels;
  // Decodes the obfuscated label strings, then installs the key material.
  static {
    // Seven slots are filled in index order. state starts at -1, so the default branch fills slot
    // 0. Each later state fills the next slot until state 5 fills slot 6 and leaves the loop.
    String[] tmpStringArray = new String[7];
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
          case 0: key1 = 0x53; break;
          case 1: key1 = 0x0D; break;
          case 2: key1 = 0x79; break;
          case 3: key1 = 0x47; break;
          default: key1 = 0x05;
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
          break decodeLoop;
      default:
          tmpStringArray[0x00] = new String(tmpCharArray).intern();
          tmpString = "";
          state = 0x00;
          break;
      }
    }
    labels = tmpStringArray;
    setKey (tr.gov.norverix.uekae.esya.asn.esya.CipherKeys.KeyMaterial);
  }
}
