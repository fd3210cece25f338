/*
 * Holds the version number of an evidence record as an ASN.1 INTEGER, inheriting BER encoding and
 * decoding, and prints it as the label, a separator and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer {

  public EvidenceRecord_version() {}

  public EvidenceRecord_version(long data)
  { super(data); }

  /**
   * v1 is the only named version value.
   */
  static public final int v1 = 1;

  @Override
  public void
  print(java.io.PrintStream _ps_, String var, int indent)
  { indent(_ps_, indent); _ps_.println(var + valueSeparator + toString()); }

  private static final long serialVersionUID = 55L;
  private static final String valueSeparator;

  static {
    // the separator is stored XOR-masked with a repeating five-value key
    char[] chars = "".toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 50;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 71;
          break;
        default:
          mask = 122;
          break;
      }
      // Each character is unmasked with a key value chosen by pos % 5, the same scheme as the
      // labels of EvidenceRecord but with different key numbers.
      chars[pos] = (char) (chars[pos] ^ mask);
    }

    valueSeparator = new String(chars).intern();
    setKey(CertKeys.key);
  }

}
