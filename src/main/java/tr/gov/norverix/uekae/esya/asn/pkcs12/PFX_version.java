/*
 * An ASN.1 INTEGER for the PFX version whose print writes the variable name, a prefix built once
 * at class load, and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PFX_version extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   /**
    * Version 3; no constructor checks values against it.
    */
   public static final int v3 = 3;
   private static final String prefix;

   public PFX_version() {
   }

   public PFX_version(long value_) {
      super(value_);
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + prefix + this.toString());
   }

   static {
      // The prefix is stored XOR-masked with a five-value repeating key.
      char[] chars = "".toCharArray();
      int pos = 0;
      while (pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 24;
            break;
         default:
            key = 123;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         ++pos;
      }

      // Interned, so every instance prints with the same prefix String.
      prefix = (new String(chars)).intern();
      setKey(SigningKeys.KeyMaterial);
   }
}
