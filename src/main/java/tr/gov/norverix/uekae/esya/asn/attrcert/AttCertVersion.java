/*
 * Holds the attribute certificate version as an ASN.1 INTEGER. BER handling is inherited from
 * Asn1Integer, and only printing is overridden.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersion extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   /**
    * The version number 1 carries the name v2.
    */
   public static final int v2 = 1;
   private static final String versionLabel;

   static {
      // the print label is stored masked and unmasked on class load
      char[] chars = "".toCharArray();
      int[] mask = { 66, 38, 70, 53, 81 };
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      versionLabel = new String(chars).intern();
      setKey(AttrKeys.KeyMaterial);
   }

   public AttCertVersion() {
   }

   public AttCertVersion(long value_) {
      super(value_);
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      // Prints one line at the given indent: the variable name, the label from the static block,
      // then the integer's string form.
      _out.println(_varName + versionLabel + this.toString());
   }
}
