/*
 * Wraps an ASN.1 INTEGER that holds a certificate version; v1, v2 and v3 stand for the stored
 * values 0, 1 and 2. print writes the variable name, a label built in the static block and the
 * integer on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version
	extends Asn1Integer
{
	private static final long serialVersionUID = 55;
	public Version()
	{

	}

	public Version(long value_)
	{
		super(value_);
	}
	public static final int v1 = 0;
	public static final int v2 = 1;
	public static final int v3 = 2;
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level); out.println(varName + printLabel + toString());
	}
	private static final String printLabel;
	static
	{
		// the label is stored XOR-masked and unmasked once at class load
		char[] chars = "".toCharArray();
		int pos = 0;
		while (pos < chars.length)
		{
			int mask;
			// The mask repeats every five characters, so position 6 gives 6 % 5 = 1 and mask 116.
			switch (pos % 5) {
			case 0:
				mask = 120;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 67;
				break;
			case 3:
				mask = 1;
				break;
			default:
				mask = 6;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
			pos++;
		}
		printLabel = new String(chars).intern();
		setKey(CommonNameKeys.KeyMaterial);
	}
}
