/*
 * An INTEGER version type with a named value v0 = 0, which prints itself as one indented line of
 * field name, prefix and value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

public class DocumentTypeListVersion extends Asn1Integer
{

  private static final long serialVersionUID = 0x37L;

  public DocumentTypeListVersion ()
  {
    super ();
  }

  public DocumentTypeListVersion (long value)
  {
    super (value);
  }

  public void print (java.io.PrintStream ps, String fieldName, int level)
  {
    indent (ps, level);
    ps.println (fieldName + printPrefix + toString ());
  }

  /**
   * v0 is the only named version value.
   */
  public static final int v0 = 0;

  /**
   * The prefix between the field name and the printed number is built once in the static
   * initializer.
   */
  private static final String printPrefix;

  static {
{char[] __b = "".toCharArray (); for (int _i = 0; _i < __b.length; _i++) __b[_i] ^= (((_i % 5) == 0 ? 74 : ((_i % 5) == 1 ? 84 : ((_i % 5) == 2 ? 65 : ((_i % 5) == 3 ? (int) 8 : (int) 'l')))));printPrefix = new String (__b).intern ();}
    setKey (Key.licenseKey);
  }
}
