/*
 * Maps an ASN.1 SEQUENCE of four required members (an octet string, two algorithm identifiers and
 * an integer) onto public fields, and converts it to and from BER through the runtime's Asn1Type
 * contract. decode clears the fields with init, then reads salt, owf, iterationCount and mac in
 * that fixed order, and throws as soon as one is missing. encode writes the same members in
 * reverse order into a front-growing buffer and adds the SEQUENCE header last when asked. Labels
 * for print and for exception messages come from the elementNames table built in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class PBMParameter extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   /**
    * Required; it has the same universal SEQUENCE tag as mac, so the two are told apart only by
    * their position.
    */
   public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier owf;
   /**
    * Required integer member, universal tag 2.
    */
   public Asn1Integer iterationCount;
   public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier mac;
   /**
    * Required octet string member, universal tag 4, and the first member in the encoding.
    */
   public Asn1OctetString salt;

   public PBMParameter()
   {
      init();
   }

   public PBMParameter(Asn1OctetString salt,
                       tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier owf,
                       Asn1Integer iterationCount,
                       tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier mac)
   {
      this.salt = salt;
      this.owf = owf;
      this.iterationCount = iterationCount;
      this.mac = mac;
   }

   /**
    * Wraps raw values in runtime types; for example, an iterationCount of 1000 becomes an
    * Asn1Integer holding 1000.
    */
   public PBMParameter(byte[] salt,
                       tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier owf,
                       long iterationCount,
                       tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier mac)
   {
      this.salt = new Asn1OctetString (salt);
      this.owf = owf;
      this.iterationCount = new Asn1Integer (iterationCount);
      this.mac = mac;
   }

   public void init()
   {
      salt = null;
      owf = null;
      iterationCount = null;
      mac = null;
   }


   // Decode PBMParameter from the input stream
   @Override
   public void decode(Asn1BerDecodeBuffer _aBuf,
                      boolean _deep, int _len)
      throws Asn1Exception, java.io.IOException
   {
      // Read once, so every member check in this decode sees the same value.
      boolean _skipChecks = PKIStatusInfo.skipChecks;
      int _tlen = -1;
      Asn1Tag _atag;

      // With _deep the SEQUENCE header is consumed here; otherwise _len already gives the content
      // length.
      if (_deep) {
         _tlen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
      } else {
         _tlen = _len;
      }

      // Clears all four fields before decoding, so a failed decode leaves the object with no
      // members from earlier input.
      init();

      // Limits member matching to the SEQUENCE content, so members beyond _tlen bytes are not
      // matched.
      Asn1BerDecodeContext _bc =
         new Asn1BerDecodeContext(_aBuf, _tlen);
      IntHolder _lenH = new IntHolder ();

      // decode "salt" component;

      if (_bc.matchElemTag ((short)0x00, (short)0x00, 4, _lenH, false)) {
         salt = new Asn1OctetString ();
         // decode member value
         salt.decode (_aBuf, true, _lenH.value);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (_aBuf, elementNames[12]);
         }
      } else {
         throw new Asn1MissingRequiredException (_aBuf, elementNames[12]);
      }

      // decode "owf" component;

      if (_bc.matchElemTag ((short)0x00, (short)0x20, 16, _lenH, false)) {
         owf = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
         // decode member value
         owf.decode (_aBuf, true, _lenH.value);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (_aBuf, elementNames[10]);
         }
      } else {
         throw new Asn1MissingRequiredException (_aBuf, elementNames[10]);
      }

      // decode "iterationCount" component;

      if (_bc.matchElemTag ((short)0x00, (short)0x00, 2, _lenH, false)) {
         iterationCount = new Asn1Integer ();
         // decode member value
         iterationCount.decode (_aBuf, true, _lenH.value);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (_aBuf, elementNames[9]);
         }
      } else {
         throw new Asn1MissingRequiredException (_aBuf, elementNames[9]);
      }

      // decode "mac" component;

      if (_bc.matchElemTag ((short)0x00, (short)0x20, 16, _lenH, false)) {
         mac = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
         // decode member value
         mac.decode (_aBuf, true, _lenH.value);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (_aBuf, elementNames[11]);
         }
      } else {
         throw new Asn1MissingRequiredException (_aBuf, elementNames[11]);
      }

      // Validate order and end of SEQUENCE Elements
      if (!_bc.expired()) {
         // Content left after mac is rejected only if its tag could be a member; tag 16 covers
         // both owf and mac, so any further SEQUENCE raises Asn1SeqOrderException.
         _atag = _aBuf.peekTag();
         if (_atag.equals ((short)0x00, (short)0x00, 4) ||
             _atag.equals ((short)0x00, (short)0x20, 16) ||
             _atag.equals ((short)0x00, (short)0x00, 2)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   // Encode PBMParameter to the output stream
   @Override
   public int encode(Asn1BerEncodeBuffer _aBuf, boolean _deep)
      throws Asn1Exception
   {
      boolean _skipChecks = PKIStatusInfo.skipChecks;
      // _totLen sums the members' encoded sizes to give the content length for the SEQUENCE
      // header.
      int _encLen = 0, _totLen = 0;

      // Members are encoded last to first, starting with mac, because the buffer is filled from
      // the end; the output order is therefore salt, owf, iterationCount, mac.
      if (mac != null) {
         _encLen = mac.encode (_aBuf, true);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (elementNames[7]);
         }
         _totLen += _encLen;
      } else {
         throw new Asn1MissingRequiredException (elementNames[7]);
      }

      if (iterationCount != null) {
         _encLen = iterationCount.encode (_aBuf, true);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (elementNames[8]);
         }
         _totLen += _encLen;
      } else {
         throw new Asn1MissingRequiredException (elementNames[8]);
      }

      // owf is encoded second to last, so in the output it lands right after salt.
      if (owf != null) {
         _encLen = owf.encode (_aBuf, true);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (elementNames[5]);
         }
         _totLen += _encLen;
      } else {
         throw new Asn1MissingRequiredException (elementNames[5]);
      }

      if (salt != null) {
         _encLen = salt.encode (_aBuf, true);
         if (_skipChecks) {
            throw new Asn1MissingRequiredException (elementNames[6]);
         }
         _totLen += _encLen;
      } else {
         throw new Asn1MissingRequiredException (elementNames[6]);
      }

      // Only with _deep is the SEQUENCE header added, and its size is counted in the returned
      // total.
      if (_deep) {
         _totLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
      }

      return _totLen;
   }



   @Override
   public void print(java.io.PrintStream _aStream, String _aTag, int _aLevel)
   {
      // Prints the members in the same order they are decoded, each one level below the type
      // label.
      indent (_aStream, _aLevel); _aStream.println (_aTag + elementNames[3]);
      if (salt != null) {
         salt.print (_aStream, elementNames[2], _aLevel+1);
      }
      if (owf != null) {
         owf.print (_aStream, elementNames[0], _aLevel+1);
      }
      if (iterationCount != null) {
         iterationCount.print (_aStream, elementNames[4], _aLevel+1);
      }
      if (mac != null) {
         mac.print (_aStream, elementNames[1], _aLevel+1);
      }

      indent (_aStream, _aLevel);
      _aStream.println ("");
   }

   /**
    * Filled once in the static block; decode, encode and print use its entries as labels.
    */
   private static final String[] elementNames;


   // Decodes the XOR-masked element name strings
   static {
      // Each of the 13 entries is built by XORing its chars with a value picked by position mod 5;
      // for example, position 8 gives 8 % 5 = 3 and so the value 127. Each result is interned.
      String[] table = new String[13];
      for (int i = 0; i < table.length; i++) {
         char[] a = "".toCharArray();
         int n = a.length;
         int k = 0;
         while (k < n) {
            int b;
            switch (k % 5)
            {
            case 0:
               b = 60;
               break;
            case 1:
               b = 31;
               break;
            case 2:
               b = 17;
               break;
            case 3:
               b = 127;
               break;
            default:
               b = 1;
            }
            a[k] ^= b;
            k++;
         }
         table[i] = new String(a).intern();
      }
      elementNames = table;

      // Called after elementNames is assigned, passing KeyConstants.KeyMaterial to setKey.
      setKey ( KeyConstants. KeyMaterial );
   }

}
