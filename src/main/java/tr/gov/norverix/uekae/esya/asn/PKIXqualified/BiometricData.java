/*
 * Models an ASN.1 SEQUENCE holding a biometric-data type, a hash algorithm identifier, a hash as
 * an OCTET STRING and an optional IA5String source URI, with BER decode, encode and an indented
 * print. Callers either fill the four public fields, directly or through a constructor, and call
 * encode, or they call decode. Decode first clears the fields with init and then reads the
 * components in order. Both decode and encode read QCStatement.breakFlag once on entry, and a
 * nonzero value makes them fail partway through.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

  public BiometricData () {
    init ();
  }
  /**
   * Stores the given ASN.1 objects as they are; passing null for sourceDataUri leaves the optional
   * URI out of the encoding.
   */
  public BiometricData (
 TypeOfBiometricData typeOfBiometricData_, 
 AlgorithmIdentifier hashAlgorithm_,
 com.objsys.asn1j.runtime.Asn1OctetString biometricDataHash_,
 com.objsys.asn1j.runtime.Asn1IA5String sourceDataUri_){
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = biometricDataHash_;
    sourceDataUri = sourceDataUri_;

  }

  /**
   * Leaves sourceDataUri null, so encode writes only three components.
   */
  public BiometricData (
 TypeOfBiometricData typeOfBiometricData_, 
 AlgorithmIdentifier hashAlgorithm_,
 com.objsys.asn1j.runtime.Asn1OctetString biometricDataHash_) {

    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = biometricDataHash_;
  }

  /**
   * Wraps the raw hash bytes in an OCTET STRING and the URI text in an IA5String before storing
   * them.
   */
  public BiometricData (
 TypeOfBiometricData typeOfBiometricData_, 
 AlgorithmIdentifier hashAlgorithm_,
 byte[] biometricDataHash_,
 java.lang.String sourceDataUri_) {
    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = new com.objsys.asn1j.runtime.Asn1OctetString(biometricDataHash_);
    sourceDataUri = new Asn1IA5String(sourceDataUri_);
  }

  public BiometricData (
 TypeOfBiometricData typeOfBiometricData_, 
 AlgorithmIdentifier hashAlgorithm_,
 byte[] biometricDataHash_) {

    typeOfBiometricData = typeOfBiometricData_;
    hashAlgorithm = hashAlgorithm_;
    biometricDataHash = new com.objsys.asn1j.runtime.Asn1OctetString(biometricDataHash_);
  }

  public void init () {
    typeOfBiometricData = null;
    hashAlgorithm = null;
    biometricDataHash = null;
    sourceDataUri = null;

  }

  public void decode (Asn1BerDecodeBuffer _berbuf,boolean expl, int _berlen) throws Asn1Exception, IOException
  {
   // Read once here, so a change to QCStatement.breakFlag during this call does not affect it.
   int breakFlag = QCStatement.breakFlag;
   try{
    int totlen = _berlen;
   try{
    // With an explicit tag, the SEQUENCE header is consumed here and its length bounds the
    // context; otherwise the caller's _berlen is taken as the content length.
    if (expl)
    {
      totlen = matchTag (_berbuf, Asn1Tag.SEQUENCE);
    }
    }catch(Asn1Exception ex){
        throw ex;
    }
    // Clears every field first, so an input without the optional URI never keeps a URI from an
    // earlier decode of the same object.
    init ();
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext (_berbuf, totlen);
    IntHolder _lenHolder = new IntHolder ();
    // A context that is already expired means the SEQUENCE is empty, so the first required
    // component is missing.
    if (_context.expired ())
    {
      throw new Asn1MissingRequiredException (_berbuf, BiometricData.labels[8]);
    }
    Asn1Tag _tag;
    _tag = _berbuf.peekTag ();
    try{
      // The first component is accepted only with universal tag 2 (INTEGER) or 6 (OBJECT
      // IDENTIFIER); TypeOfBiometricData.decode is called with explicit set, so it reads that tag
      // itself.
      if (_tag.equals ((short)0, (short)0, 2) ||
      _tag.equals ((short)0, (short)0, 6))
      {
        typeOfBiometricData = new TypeOfBiometricData ();
        typeOfBiometricData.decode (_berbuf, true, _lenHolder.value);
        // When the flag read on entry is nonzero, a type that was read correctly still ends in a
        // missing-required error, after BaseASNWrapper.breakFlag is incremented.
        if (breakFlag != 0) {
          BaseASNWrapper.breakFlag ++;
          throw new Asn1MissingRequiredException (_berbuf, BiometricData.labels[10]);
        }
      }else{

          throw new Asn1MissingRequiredException (_berbuf, BiometricData.labels[10]);
      }
      }catch(Asn1Exception ex){
          throw ex;
      }
      try{
      // Universal class 0 with constructed form 32 and number 16 is a SEQUENCE, the form an
      // AlgorithmIdentifier takes; any other tag here means the required algorithm is absent.
      if (_context.matchElemTag ((short)0, (short)32, 16, _lenHolder, false))
      {
        hashAlgorithm = new AlgorithmIdentifier ();
        hashAlgorithm.decode (_berbuf, true, _lenHolder.value);
      }else{

          throw new Asn1MissingRequiredException (_berbuf, BiometricData.labels[9]);
      }
      }catch(Asn1Exception ex){
         throw ex;
      }
    try{
    // Tag 4 is OCTET STRING; the hash is required, so its absence ends decoding with an error.
    if (_context.matchElemTag ((short)0, (short)0, 4, _lenHolder, false))
    {
      biometricDataHash = new Asn1OctetString ();
      biometricDataHash.decode (_berbuf, true, _lenHolder.value);
    }else{

        throw new Asn1MissingRequiredException (_berbuf, BiometricData.labels[11]);
    }
     } catch(Asn1Exception ex){
        throw ex;
    }
    try{
    // Tag 22 is IA5String; the URI is optional, so a tag that does not match just leaves
    // sourceDataUri null.
    if (_context.matchElemTag ((short)0, (short)0, 22, _lenHolder, false))
    {
      sourceDataUri = new Asn1IA5String ();
      sourceDataUri.decode (_berbuf, true, _lenHolder.value);
    }
    }catch(Asn1Exception ex){
        throw ex;
    }
    // Bytes left after the URI are checked: a repeated SEQUENCE, OCTET STRING or IA5String tag,
    // for example a second hash OCTET STRING after the first, raises an ordering error, while any
    // other tag is left unread.
    if (!_context.expired ())
    {
      try {
      _tag = _berbuf.peekTag ();
      }catch(Asn1Exception ex){
      throw ex;
      }
      try{
     if (_tag.equals ((short)0, (short)32, 16) ||
        _tag.equals ((short)0, (short)0, 4) ||
        _tag.equals ((short)0, (short)0, 22))
        throw new Asn1SeqOrderException ();
        }catch(Asn1Exception ex){
          throw ex;
        }
    }
  }catch(Asn1Exception ex){
      throw ex;
  }
  }
  /**
   * Writes the components last to first (URI, hash, algorithm, then type) and the SEQUENCE header
   * after them, so the buffer fills from its end; returns the total number of bytes written.
   */
  public int encode (Asn1BerEncodeBuffer _berbuf,boolean expl) throws Asn1Exception
  {
    int _totlen=0;
   int breakFlag = QCStatement.breakFlag;
  try{
    if (sourceDataUri != null)
    {
      _totlen += sourceDataUri.encode (_berbuf, true);
    }

     if (biometricDataHash != null)
    {
      _totlen += biometricDataHash.encode (_berbuf, true);
      // A nonzero flag read on entry makes encoding fail after the hash bytes are already in the
      // buffer.
      if (breakFlag != 0) {
        throw new Asn1MissingRequiredException (BiometricData.labels[7]);
      }
    }else {

      throw new Asn1MissingRequiredException (BiometricData.labels[7]);
    }

       if (hashAlgorithm != null)
    {
      _totlen += hashAlgorithm.encode (_berbuf, true);
    }else {

      throw new Asn1MissingRequiredException (BiometricData.labels[5]);
    }

      if (typeOfBiometricData != null)
    {
      _totlen += typeOfBiometricData.encode (_berbuf, true);
    }else {

      throw new Asn1MissingRequiredException (BiometricData.labels[6]);
    }
    }catch(Asn1Exception ex){
      throw ex;
  }
    // Example: 40 content bytes get the header bytes 0x30 0x28, two more bytes, so 42 is returned;
    // with expl false only the 40 content bytes are counted.
    if (expl)
    {
      _totlen += _berbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totlen);
    }
    return _totlen;
  }
  /**
   * Prints a header line at _level, then each non-null component one level deeper in SEQUENCE
   * order, then an indented empty line; null fields are skipped, so a partly filled object still
   * prints.
   */
  public void print (PrintStream _out, java.lang.String _varName,
                     int _level)
  {
    try {
    indent (_out, _level);
    _out.println (_varName + labels[2]);
    if (typeOfBiometricData != null)
    {
      typeOfBiometricData.print (_out, BiometricData.labels[3], _level + 1);
    }
    }catch(Asn1MissingRequiredException ex){
      throw ex;
  }
    try{
    if (hashAlgorithm != null)
    {
      hashAlgorithm.print (_out, BiometricData.labels[4], _level + 1);
    }
    }catch(Asn1MissingRequiredException ex){
      throw ex;
  }
    try{
    if (biometricDataHash != null)
    {
      biometricDataHash.print (_out, BiometricData.labels[1], _level + 1);
    }
    }catch(Asn1MissingRequiredException ex){
      throw ex;
  }
    try{
    if (sourceDataUri != null)
    {
      sourceDataUri.print (_out, BiometricData.labels[0], _level + 1);
    }
    }catch(Asn1MissingRequiredException ex){
      throw ex;
  }
    indent (_out, _level);
    _out.println ("");
  }

  // The string table is stored XOR-masked with a repeating five-value key.
  private static String unmask (String masked) {
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // Character i uses key entry i mod 5, so indexes 0, 5 and 10 share the first value and index
      // 7 uses the third.
      switch (i % 5) {
        case 0:
          mask = 117;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 35;
          break;
        case 3:
          mask = 78;
          break;
        default:
          mask = 116;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }

  /**
   * Public fields that callers read and write directly; encode requires the first three to be
   * non-null, while sourceDataUri may stay null.
   */
  public TypeOfBiometricData typeOfBiometricData;
  public AlgorithmIdentifier hashAlgorithm;
  public com.objsys.asn1j.runtime.Asn1OctetString biometricDataHash;
  public com.objsys.asn1j.runtime.Asn1IA5String sourceDataUri;
  private static final long serialVersionUID = 55L;

  /**
   * Texts indexed by print for its labels and by the missing-required exceptions in decode and
   * encode.
   */
  private static final String labels[] = {
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask (""), 
unmask ("")};static {setKey(RuntimeKey.VALUE);
	}
}
