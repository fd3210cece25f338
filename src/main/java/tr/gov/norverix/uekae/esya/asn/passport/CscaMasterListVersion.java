/*
 * Holds the master list version as a BER INTEGER, inheriting encode and decode from Asn1Integer
 * and changing only how it prints.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion extends Asn1Integer
{

	private static final long serialVersionUID = 55;

	/**
	 * The only version number this class names.
	 */
	public static final int v1 = 1;
	private static final String valueLabel;

	// Decodes the XOR-masked label string.
	static {
		char[] text = "".toCharArray();
		int len = text.length;
		int xor = 0;
		int j = len;
		boolean cond = true;
		while (true) {
			if (!cond) {
				char[] chars = text;
				int key = xor;
				do {
					char c = chars[key];
					char decodedChar;
					switch (xor % 5) {
						case 0:
							decodedChar = 112;
							break;
						case 1:
							decodedChar = 115;
							break;
						case 2:
							decodedChar = 89;
							break;
						case 3:
							decodedChar = 78;
							break;
						default:
							decodedChar = 26;
					}
					chars[key] = (char) (c ^ decodedChar);
					xor++;
					key = j;
				} while (j == 0);
				cond = true;
			}
			if (len <= xor) {
				valueLabel = new String(text).intern();
				break;
			}
			cond = false;
		}
		setKey(SetKeyConstants.KEY);
	}

	public CscaMasterListVersion() {}

	public CscaMasterListVersion(long value)
	{
		super(value);
	}

	/**
	 * Prints the variable name, the label and the integer's text on a single indented line, with
	 * no nested levels.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level);
		out.println(varName + valueLabel + toString());
	}
}
