/*
 * Models an ASN.1 ENUMERATED revocation-requirement value limited to the integers 0 through 5,
 * with one shared instance per value built in the static block. valueOf turns an integer into that
 * shared instance and rejects anything else. encode checks the range before handing off to the
 * inherited BER encoding. Decoder reads the integer from a BER buffer and routes it through
 * valueOf, so decoded results are the same shared instances.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class EnuRevReq extends Asn1Enumerated
{
  /**
   * The integer constants are the wire values; valueOf, encode and toString each treat exactly 0
   * through 5 as valid.
   */
  public static final int _CLRCHECK = (int)0L;
  public static final int _OCSPCHECK = (int)1L;
  public static final int _BOTHCHECK = (int)2L;
  public static final int _EITHERCHECK = (int)3L;
  public static final int _NOCHECK = (int)4L;
  public static final int _OTHER = (int)5L;
  /**
   * These instances are returned by the accessors and by valueOf, so results from either path can
   * be compared by reference.
   */
  protected static final EnuRevReq _clrCheck;
  protected static final EnuRevReq _ocspCheck;
  protected static final EnuRevReq _bothCheck;
  protected static final EnuRevReq _eitherCheck;
  protected static final EnuRevReq _noCheck;
  protected static final EnuRevReq _other;
  
  public static final Decoder DECODER;
  
  private static final String[] stringTable;
  private static final long serialVersionUID = 55L;
  
  /**
   * Protected, so code outside the package and its subclasses obtains instances through the
   * accessors or valueOf.
   */
  protected EnuRevReq(int value_)
  {
    super(value_);
  }
  
  public static EnuRevReq clrCheck()
  {
    return _clrCheck;
  }
  
  public static EnuRevReq ocspCheck()
  {
    return _ocspCheck;
  }
  
  public static EnuRevReq bothCheck()
  {
    return _bothCheck;
  }
  
  public static EnuRevReq eitherCheck()
  {
    return _eitherCheck;
  }
  
  public static EnuRevReq noCheck()
  {
    return _noCheck;
  }
  
  public static EnuRevReq other()
  {
    return _other;
  }
  
  /**
   * For example, valueOf(2) returns the bothCheck instance, while 6 or -1 reaches the throw at the
   * end.
   */
  public static EnuRevReq valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    switch (_value)
    {
    case (int)0L: 
      return clrCheck();
    case (int)1L: 
      return ocspCheck();
    case (int)2L: 
      return bothCheck();
    case (int)3L: 
      return eitherCheck();
    case (int)4L: 
      return noCheck();
    case (int)5L: 
      return other();
    }
    throw new Asn1InvalidEnumException(_value);
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    try
    {
      // The empty branches only let 0 through 5 pass; any other value throws before super.encode
      // writes anything into the buffer.
      if (value == 0L) {}
      else if (value == 1L) {}
      else if (value == 2L) {}
      else if (value == 3L) {}
      else if (value == 4L) {}
      else if (value == 5L) {}
      else {
        throw new Asn1InvalidEnumException(value);
      }
    }
    catch (Asn1Exception e)
    {
      // Rethrown unchanged, so callers see the same exception as if there were no try block.
      throw e;
    }
    return super.encode(buffer, explicit);
  }
  
  @Override
  public String toString()
  {
    // Values map to table slots out of order, for example 0 to slot 6 and 2 to slot 3. Slot 5
    // covers any value outside 0 through 5, and slot 0 is left for print.
    switch ((int)value)
    {
    case (int)0L: 
      return stringTable[6];
    case (int)1L: 
      return stringTable[7];
    case (int)2L: 
      return stringTable[3];
    case (int)3L: 
      return stringTable[2];
    case (int)4L: 
      return stringTable[4];
    case (int)5L: 
      return stringTable[1];
    }
    return stringTable[5];
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    // Writes the indent, then the variable name, table slot 0 and the toString result on one line.
    _out.println(_varName + stringTable[0] + toString());
  }
  
  /** XOR-decodes an obfuscated string constant with a repeating five-value mask. */
  private static String decode(String encoded)
  {
    // The mask depends only on position, so index 7 gives 7 % 5 = 2 and mask 15. Interning makes
    // equal results share one String.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
      case 0: 
        mask = 17;
        break;
      case 1: 
        mask = 112;
        break;
      case 2: 
        mask = 15;
        break;
      case 3: 
        mask = 54;
        break;
      default: 
        mask = 113;
      }
      chars[index] = (char)(chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  
  static
  {
    // The table is assigned before any instance is created, because toString and print read it.
    String[] strings = new String[8];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    stringTable = strings;
    setKey(RuntimeKey.KEY);
    _clrCheck = new EnuRevReq((int)0L);
    _ocspCheck = new EnuRevReq((int)1L);
    _bothCheck = new EnuRevReq((int)2L);
    _eitherCheck = new EnuRevReq(
        (int)3L);
    _noCheck = new EnuRevReq(
        (int)4L);
    _other = new EnuRevReq((int)5L);
    DECODER = new Decoder();
  }
  
  /**
   * An out-of-range value on the wire makes valueOf throw Asn1InvalidEnumException instead of
   * yielding an object.
   */
  public static class Decoder
    implements Asn1BerDecoder
  {
    @Override
    public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
    {
      return EnuRevReq.valueOf(buffer
        .decodeEnumValue(explicit, implicitLength));
    }
  }
}
