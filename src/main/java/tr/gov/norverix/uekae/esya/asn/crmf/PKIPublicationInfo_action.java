/*
 * Represents the publication action as an INTEGER, names its two defined values, and prints the
 * value after a fixed label.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

 /**
  * 0 asks not to publish and 1 asks to publish; the constructors accept any long, so the value is
  * not limited to these.
  */
 public static final int dontPublish = 0; public static final int pleasePublish = 1;


  private static final String label;

	// unmasks the print label
	static {
		String data = "".intern();
		char[] chars = data.toCharArray();
		int length = chars.length;
		int key = 0;
		boolean hasNext = true;
		while (true) {
			if (!hasNext) {
				int mask;
				// Each character is XORed with a mask picked by its position modulo 5.
				switch (key % 5) {
				case 0: mask=37; break;
				case 1: mask=60; break;
				case 2: mask=122; break;
				case 3: mask=93; break;
				default: mask=25; break;
				}
				chars[key] = (char) ( chars[key]^mask );
				key++;
				hasNext = true;
				continue;
			}
			if (length <= key)
				break;
			hasNext = false;
		}
		data = new String(chars).intern();
		label = data;
		setKey( SigningKeys.KeyMaterial );
	}




  public
    PKIPublicationInfo_action()
  {
    super();
  }
  public
    PKIPublicationInfo_action( long value_ )
  {
    super( value_ );
  }
  @Override
  public void
    print( PrintStream out, String varName, int level )
  {
    indent( out, level );
    // The value is printed through toString on the same line as the name.
    out.println( varName + label + this.toString() );
  }
}
