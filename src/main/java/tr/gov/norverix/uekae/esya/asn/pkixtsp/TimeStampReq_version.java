/*
 * Holds the version INTEGER of a time-stamp request. It adds no encoding rules to Asn1Integer and
 * only changes print to write the name, a label and the value on one line; v1 is the value 1.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TimeStampReq_version extends Asn1Integer
{
    private static final long serialVersionUID = 55L;
    public static final int v1 = 1;

    public TimeStampReq_version()
    {
    }
    public TimeStampReq_version(long val){
        super(val);
    }
    @Override
    public void print(PrintStream _ps, String _var, int _level)
    {
        // Unlike the composite types, this prints on a single line with no closing empty line.
        indent(_ps, _level);  _ps.println(_var + label + toString());
    }
    private static final String label;
    static {
        label = unscramble("");
        setKey(KeyHolder.KeyMaterial);
      }

    // String literals are stored XOR-scrambled with a rolling five-value key
    private static String unscramble(String encoded)
    {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        // Same five-step cycle as in the other classes, with its own key values; position 5 reuses
        // 76.
        switch (i % 5) {
          case 0: key = 76; break;
          case 1: key = 43; break;
          case 2: key = 16; break;
          case 3: key = 6; break;
          default: key = 73; break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
}
