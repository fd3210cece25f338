/*
 * Models an ASN.1 ENUMERATED type that allows only the values 0 and 1, and keeps one shared
 * instance for each of them. valueOf maps an integer to its shared instance and rejects any other
 * integer. encode checks the held value before handing off to the inherited BER encoding. The
 * nested Decoder reads an enumerated integer from a BER buffer and passes it through valueOf, so
 * decoded objects are those same shared instances. toString and print take their text from a
 * static string table chosen by value.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;

	public static final int _ASKIDA = 0;
	public static final int _GECERLI = 1;

	// Strings are stored XOR-masked with a five-value cycling key.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Display text for toString and print: entries 2 and 0 name values 0 and 1, entry 1 covers any
	 * other value, and entry 3 goes between the variable name and the value in print.
	 */
	private static final String $valueNames[] = {
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt("")
	};
	static {
		// Runs at class load after the table above and before the singletons below are built, so
		// the runtime key is registered before any instance exists.
		setKey(RuntimeKey.KEY);
	}

	/**
	 * valueOf and the two factory methods return these instances, so decoded values are these same
	 * objects.
	 */
	protected static final ESYAYeniSertifikaDurumu_durum _askida = new ESYAYeniSertifikaDurumu_durum(_ASKIDA);
	protected static final ESYAYeniSertifikaDurumu_durum _gecerli = new ESYAYeniSertifikaDurumu_durum(_GECERLI);

	protected ESYAYeniSertifikaDurumu_durum(int value_) {
		super(value_);
	}
	public static ESYAYeniSertifikaDurumu_durum askida() {
		return _askida;
	}
	public static ESYAYeniSertifikaDurumu_durum gecerli() {
		return _gecerli;
	}

	/**
	 * For example, 1 returns gecerli(), while 2 throws Asn1InvalidEnumException carrying 2.
	 */
	public static ESYAYeniSertifikaDurumu_durum valueOf(int _value) throws Asn1InvalidEnumException {
		try {
			switch (_value) {
				case _ASKIDA: 
					return askida();
				case _GECERLI: 
					return gecerli();
				default:
					throw new Asn1InvalidEnumException(_value);
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e; 
		}
	} 

	/**
	 * An out-of-range value throws before super.encode runs, so this method writes no bytes for
	 * it; values 0 and 1 are encoded by Asn1Enumerated.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		try
		{
			switch (value)
			{
				case _ASKIDA: 
				case _GECERLI: break;
				default:
					throw new Asn1InvalidEnumException(value); 
			}
		}
		catch (Asn1Exception _ex)
		{
			throw _ex; 
		}
		return super.encode(_buf, explicit);
	} 

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int _len) 
			throws Asn1Exception, IOException {
			// Going through valueOf means a decoded integer other than 0 or 1 fails with
			// Asn1InvalidEnumException.
			return valueOf(_buf.decodeEnumValue(explicit, _len));
		}
	}

	public static final Decoder DECODER = new Decoder();

	/**
	 * Unlike encode, an unknown value does not throw here; it falls to the default entry of the
	 * table.
	 */
	public String toString() {
		try {
			switch (value) {
				case _ASKIDA: 
					return $valueNames[2];
				case _GECERLI: 
					return $valueNames[0];
				default:
					return $valueNames[1];
			}
		}
		catch (Asn1InvalidEnumException _ex) {
			throw _ex; 
		}
	} 

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Writes one indented line: the variable name, the separator entry, then the toString
		// text.
		_out.println(_varName + $valueNames[3] + toString());
	}

}
