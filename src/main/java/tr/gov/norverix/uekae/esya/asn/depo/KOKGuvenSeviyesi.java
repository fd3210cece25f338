/*
 * An ASN.1 ENUMERATED type that allows only the values 1, 2 and 3, each backed by a single shared
 * instance. valueOf and the three factory methods hand out those instances. encode checks the
 * value before passing it to Asn1Enumerated. DECODER reads the raw integer from BER and maps it
 * through valueOf, so any other number fails while decoding.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import java.io.PrintStream;

/**
 *  ASN.1 type:
 *	<pre>
 *	KOKGuvenSeviyesi ::= ENUMERATED  {KANUNI (1), KURUMSAL (2), KISISEL (3) }
 *	</pre>
 */

public class KOKGuvenSeviyesi
  extends com.objsys.asn1j.runtime.Asn1Enumerated
{
  /**
   * Protected, so code outside the package and subclasses cannot create instances; the three
   * static constants are normally the only ones.
   */
  protected KOKGuvenSeviyesi (int value) {
    super (value);
  }

  public static KOKGuvenSeviyesi kanuni () { return _kanuni; }
  public static KOKGuvenSeviyesi kurumsal () { return _kurumsal; }
  public static KOKGuvenSeviyesi kisisel () { return _kisisel; }

  /**
   * Maps an integer to its shared instance; for example 2 returns kurumsal(), and 0 or 4 throws
   * Asn1InvalidEnumException carrying that number.
   */
  public static KOKGuvenSeviyesi valueOf(int _value)
    throws com.objsys.asn1j.runtime.Asn1InvalidEnumException {
    
    try {
      switch (_value) {
        case _KANUNI:
          return kanuni();
        case _KURUMSAL:
          return kurumsal();
        case _KISISEL:
          return kisisel();
      }
      throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException (_value);
    } catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e) {
      throw e;
    }
  }

  /**
   * A value outside 1 to 3, which is possible only through the protected constructor, is rejected
   * before any bytes are written.
   */
  public int encode
    (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    try {
      switch (value) {
        case _KANUNI:
        case _KURUMSAL:
        case _KISISEL:
          break;
        default:
          throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException (value);
      }
    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
      throw e;
    }
    return super.encode (_b, _explicit);
  }

  public int getValue () {
    return value;
  }

  /**
   * Values 1 to 3 map to labels[0] to labels[2]; any other value falls back to labels[3].
   */
  public String toString () {
    switch (value) {
      case _KANUNI:
        return labels[0];
      case _KURUMSAL:
        return labels[1];
      case _KISISEL:
        return labels[2];
    }
    return labels[3];
  }

  /**
   * Prints one line made of the variable name, the separator in labels[4] and the toString text.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println(_varName + labels[4] + toString());
  }

  /**
   * These must be compile-time constants because they serve as switch case labels in valueOf,
   * encode and toString.
   */
  public static final int _KANUNI = 1;
  public static final int _KURUMSAL = 2;
  public static final int _KISISEL = 3;

  private static final long serialVersionUID = 55L;

  /** labels are field names and constants used in debug messages. They help
      find syntax errors in encoded data being decoded. */
  private static final String[] labels;
  static {
    String[] encoded = new String[] {
        "", "", "", "", "",
    };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray ();
      // each character is XOR-masked with a key that repeats every five characters
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 38;
            break;
          default:
            mask = 81;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      decoded[i] = new String (chars).intern ();
    }
    labels = decoded;
    setKey (SigningKeys.KeyMaterial);
  }

  /**
   * Values obtained through valueOf or the factory methods are these same objects, so they can be
   * compared with ==.
   */
  protected static final KOKGuvenSeviyesi _kanuni = new KOKGuvenSeviyesi(_KANUNI);
  protected static final KOKGuvenSeviyesi _kurumsal = new KOKGuvenSeviyesi(_KURUMSAL);
  protected static final KOKGuvenSeviyesi _kisisel = new KOKGuvenSeviyesi(_KISISEL);

  /**
   * The decoder keeps no state, so this single instance can be shared.
   */
  public static final Decoder DECODER = new Decoder ();

  public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder {
    public com.objsys.asn1j.runtime.Asn1Type decode
      (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit,
       int implLen)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
      // decodeEnumValue reads the tag when _explicit is true, then the integer content; valueOf
      // turns it into a shared instance or throws.
      return KOKGuvenSeviyesi.valueOf(_b.decodeEnumValue(_explicit, implLen));
    }
  }
}
