/*
 * Holds the version-1 form of an attribute certificate version as an ASN.1 INTEGER. Encoding and
 * decoding are inherited from Asn1Integer, and only printing is overridden.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersionV1 extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   /**
    * Under this type, the number 0 carries the name v1.
    */
   public static final int v1 = 0;
   private static final String versionV1Label;

   static {
      // the print label is stored masked and unmasked on class load
      char[] chars = "".toCharArray();
      int[] mask = { 19, 45, 17, 37, 43 };
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      versionV1Label = new String(chars).intern();
      setKey(AttrKeys.KeyMaterial);
   }

   public AttCertVersionV1() {
   }

   public AttCertVersionV1(long value_) {
      super(value_);
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      // Writes one indented line: the variable name, the static label, then the integer's string
      // form.
      _out.println(_varName + versionV1Label + this.toString());
   }
}
