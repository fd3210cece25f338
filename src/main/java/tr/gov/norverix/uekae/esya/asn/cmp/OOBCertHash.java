/*
 * Maps an ASN.1 SEQUENCE of an optional algorithm identifier, an optional certificate identifier
 * and a required bit string onto public fields, and converts it to and from BER through the
 * runtime's Asn1Type contract. decode matches the SEQUENCE header (or takes a length from the
 * caller), clears the fields with init, then reads the members in order, the first two wrapped in
 * context tags [0] and [1]. encode writes the members in reverse order into a buffer that grows
 * toward the front, so each tag and length is written after its content. print and the exception
 * messages take their labels from the elementNames table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class OOBCertHash extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   /**
    * Required member: decode and encode both throw Asn1MissingRequiredException when it is absent.
    */
   public com.objsys.asn1j.runtime.Asn1BitString hashVal;
   /**
    * Optional member under context-specific constructed tag [1]; null means absent, and encode and
    * print then skip it.
    */
   public tr.gov.norverix.uekae.esya.asn.crmf.CertId certId;
   /**
    * Optional member under context-specific constructed tag [0]; null means absent.
    */
   public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlg;

   public OOBCertHash()
   {
      init();
   }

   public OOBCertHash(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlg,
                      tr.gov.norverix.uekae.esya.asn.crmf.CertId certId,
                      com.objsys.asn1j.runtime.Asn1BitString hashVal)
   {
      this.hashAlg = hashAlg;
      this.certId = certId;
      this.hashVal = hashVal;
   }

   /**
    * Sets only the required member; the two optional fields keep Java's default null.
    */
   public OOBCertHash(com.objsys.asn1j.runtime.Asn1BitString hashVal)
   {
      this.hashVal = hashVal;
   }

   public void init()
   {
      hashAlg = null;
      certId = null;
      hashVal = null;
   }


   // Decode OOBCertHash from the input stream
   @Override
   public void decode(Asn1BerDecodeBuffer _aBuf,
                      boolean _deep, int _len)
      throws Asn1Exception, java.io.IOException
   {
      int _tlen = -1;
      Asn1Tag _atag;

      // With _deep the outer SEQUENCE header is still in the buffer and is consumed here;
      // otherwise the caller has read it and passes the content length in _len.
      if (_deep) {
         _tlen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
      } else {
         _tlen = _len;
      }

      // Resets every field so an optional member missing from this input does not keep a value
      // from an earlier decode on the same object.
      init();

      // Bounds member matching to _tlen content bytes, so matchElemTag stops matching once the
      // SEQUENCE content is used up.
      Asn1BerDecodeContext _bc =
         new Asn1BerDecodeContext(_aBuf, _tlen);
      IntHolder _lenH = new IntHolder ();

      // decode "hashAlg" component;

      if (_bc.matchElemTag ((short)0x80, (short)0x20, 0, _lenH, true)) {
         // The wrapper's length is kept so it can be compared with the bytes the inner decode
         // consumes; for example, a [0] length of 12 where the AlgorithmIdentifier uses 11 bytes
         // raises Asn1InvalidLengthException.
         int _enclosingLen = _lenH.value;
         int _savedPos = _aBuf.getByteCount ();
         hashAlg = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
         // decode member value
         hashAlg.decode (_aBuf, true, _lenH.value);
         // _savedPos is reused here to hold the number of bytes the member consumed.
         _savedPos = _aBuf.getByteCount () - _savedPos;
         if (_savedPos != _enclosingLen && _enclosingLen != -9999) {
            throw new Asn1InvalidLengthException();
         }

      }

      // decode "certId" component;

      if (_bc.matchElemTag ((short)0x80, (short)0x20, 1, _lenH, true)) {
         // Same consumed-length check as for hashAlg, applied to the [1] wrapper.
         int _enclosingLen = _lenH.value;
         int _savedPos = _aBuf.getByteCount ();
         certId = new tr.gov.norverix.uekae.esya.asn.crmf.CertId ();
         // decode member value
         certId.decode (_aBuf, true, _lenH.value);
         _savedPos = _aBuf.getByteCount () - _savedPos;
         if (_savedPos != _enclosingLen && _enclosingLen != -9999) {
            throw new Asn1InvalidLengthException();
         }

      }

      // decode "hashVal" component;

      if (_bc.matchElemTag ((short)0x00, (short)0x00, 3, _lenH, false)) {
         // The bit string carries no context tag (universal tag 3); if it is not found, decoding
         // ends with an exception because the member is required.
         hashVal = new com.objsys.asn1j.runtime.Asn1BitString ();
         // decode member value
         hashVal.decode (_aBuf, true, _lenH.value);
         if (PKIStatusInfo.skipChecks) {
            throw new Asn1MissingRequiredException (_aBuf, elementNames[0]);
         }
      } else {
         throw new Asn1MissingRequiredException (_aBuf, elementNames[0]);
      }

      // Validate order and end of SEQUENCE Elements
      if (!_bc.expired()) {
         // Content left after the last member is allowed unless its next tag is one of this
         // SEQUENCE's member tags, which would mean a repeated or misplaced member; for example, a
         // second [0] after hashVal raises Asn1SeqOrderException.
         _atag = _aBuf.peekTag();
         if (_atag.equals ((short)0x80, (short)0x20, 0) ||
             _atag.equals ((short)0x80, (short)0x20, 1) ||
             _atag.equals ((short)0x00, (short)0x00, 3)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   // Encode OOBCertHash to the output stream
   @Override
   public int encode(Asn1BerEncodeBuffer _aBuf, boolean _deep)
      throws Asn1Exception
   {
      // _encLen holds the size of the latest piece; _totLen sums the content length that the outer
      // SEQUENCE header needs.
      int _encLen = 0, _totLen = 0;

      // Members are written last to first because the buffer fills from the end, so hashVal,
      // written first, comes out last.
      if (hashVal != null) {
         _encLen = hashVal.encode (_aBuf, true);
         if (PKIStatusInfo.skipChecks) {
            throw new Asn1MissingRequiredException (elementNames[5]);
         }
         _totLen += _encLen;
      } else {
         throw new Asn1MissingRequiredException (elementNames[5]);
      }

      if (certId != null) {
         _encLen = certId.encode (_aBuf, true);
         _totLen += _encLen;
         // The [1] tag and length are written after the CertId content so that they precede it in
         // the output; the length passed is the CertId encoding's size.
         _encLen = _aBuf.encodeTagAndLength ((short)0x80, (short)0x20, 1, _encLen);
         _totLen += _encLen;

      }

      if (hashAlg != null) {
         _encLen = hashAlg.encode (_aBuf, true);
         _totLen += _encLen;
         _encLen = _aBuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, _encLen);
         _totLen += _encLen;

      }

      // When _deep is false the caller writes the outer header, so only the content length is
      // returned.
      if (_deep) {
         _totLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
      }

      return _totLen;
   }



   @Override
   public void print(java.io.PrintStream _aStream, String _aTag, int _aLevel)
   {
      // Prints the type label, then each present member one level deeper; absent optional members
      // produce no line.
      indent (_aStream, _aLevel); _aStream.println (_aTag + elementNames[1]);
      if (hashAlg != null) {
         hashAlg.print (_aStream, elementNames[2], _aLevel+1);
      }
      if (certId != null) {
         certId.print (_aStream, elementNames[3], _aLevel+1);
      }
      if (hashVal != null) {
         hashVal.print (_aStream, elementNames[4], _aLevel+1);
      }

      indent (_aStream, _aLevel);
      _aStream.println ("");
   }

   /**
    * Filled once in the static block; decode, encode and print index into it for labels.
    */
   private static final String[] elementNames;


   // Decodes the XOR-masked element name strings
   static {
      // Each of the six entries is built by XORing every char of its literal with a value picked
      // by position mod 5; for example, position 7 gives 7 % 5 = 2 and so the value 33. The result
      // is then interned.
      String[] table = new String[6];
      for (int i = 0; i < table.length; i++) {
         char[] a = "".toCharArray();
         int n = a.length;
         int k = 0;
         while (k < n) {
            int b;
            switch (k % 5)
            {
            case 0:
               b = 106;
               break;
            case 1:
               b = 27;
               break;
            case 2:
               b = 33;
               break;
            case 3:
               b = 123;
               break;
            default:
               b = 102;
            }
            a[k] ^= b;
            k++;
         }
         table[i] = new String(a).intern();
      }
      elementNames = table;

      // Runs after the table is assigned and passes KeyConstants.KeyMaterial to setKey.
      setKey ( KeyConstants. KeyMaterial );
   }

}
