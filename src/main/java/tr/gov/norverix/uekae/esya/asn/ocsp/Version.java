/*
 * Represents the version number as an ASN.1 INTEGER with one named value, and prints it as the
 * name, a fixed prefix and the value.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {
	private static final long serialVersionUID = 0x37L;

	/**
	 * TBSRequest uses this value, 0, as its default and does not encode it.
	 */
	public final static int v1 = 0;

	public Version() {
	}

	public Version(long _value) {
		super(_value);
	}

	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		// valuePrefix sits between the field name and the number.
		out.println(varName + valuePrefix + toString());
	}

	private static final String valuePrefix;

	static {
		// XOR with a repeating five-value key
		char[] chars = "".toCharArray();
		// Uses the same per-position XOR scheme as TBSRequest, with its own key values.
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 67;
					break;
				case 1:
					k = 72;
					break;
				case 2:
					k = 103;
					break;
				case 3:
					k = 49;
					break;
				default:
					k = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		valuePrefix = new String(chars).intern();
		setKey(RuntimeKey.key);
	}

}
