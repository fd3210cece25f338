package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for <b>TerminalType</b> INTEGER type
 */
public class TerminalType extends Asn1Integer {

	private static final long serialVersionUID = 55;
	/** Value for <b>telex</b> */
	public static final int telex = 3;
	/** Value for <b>teletex</b> */
	public static final int teletex = 4;
	/** Value for <b>g3_facsimile</b> */
	public static final int g3_facsimile = 5;
	/** Value for <b>g4_facsimile</b> */
	public static final int g4_facsimile = 6;
	/** Value for <b>ia5_terminal</b> */
	public static final int ia5_terminal = 7;
	/** Value for <b>videotex</b> */
	public static final int videotex = 8;
	/** Table of constant strings used in error messages and printing */
	private static final String terminalStrings[];

	static {
		terminalStrings = new String[] { decodeConstant(""), decodeConstant(""), decodeConstant("") };
		setKey(RuntimeKey.KEY);
	}

	/** Decodes an entry of the constant string table */
	private static String decodeConstant(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0: key = 9; break;
			case 1: key = 27; break;
			case 2: key = 43; break;
			case 3: key = 82; break;
			default: key = 116; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	/** Create a TerminalType object */
	public TerminalType()

	{
	}

	/**
	 * Create a TerminalType object and assign a value
	 *
	 * @param value_  a long integer value
	 */
	public TerminalType(long value_)

	{
		super(value_);
	}

	/** Perform ASN.1 defined subtype constraint checks on this INTEGER value */
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit,
		int implicitLen)
		throws Asn1Exception, IOException
	{
		super.decode(_bb, explicit, implicitLen); 
		if (value < 0 || value > 256)
			throw new Asn1ConsVioException(terminalStrings[1], value);
	}

	/** Perform ASN.1 defined subtype constraint checks on this INTEGER value */
	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
		throws Asn1Exception
	{
		if (value < 0 || value > 256)
			throw new Asn1ConsVioException(terminalStrings[0], value);
		return super.encode(_bb, explicit); 
	}

	@Override
	public void print(PrintStream _out, java.lang.String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + terminalStrings[2] + toString());
	}
}
