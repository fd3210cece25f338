/*
 * Represents a BER ENUMERATED value limited to the codes 0 through 3, each backed by one shared
 * instance returned by its factory method. Decoder reads the raw integer, and valueOf turns it
 * into the matching instance or throws Asn1InvalidEnumException for any other code. encode applies
 * the same check before handing off to the ASN.1 runtime. ESYAServiceConfigType decodes and
 * encodes its configType member through this class. toString and print take their text from a
 * label table filled once when the class loads.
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

public class ESYAServiceConfigType_configType extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;


    public static final int _UNDEFINED_ = 0;
    public static final int _ESYA = 1;
    public static final int _MOBIL = 2;
    public static final int _EKK = 3;

    /**
     * print places labels[0] between the name and the value; the other five entries are used by
     * toString.
     */
    private static final String[] labels = new String[6];

    static {
        // Static initializers run in source order, so this block finishes before the shared
        // instances below are built.
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        labels[3] = decode("");
        labels[4] = decode("");
        labels[5] = decode("");
        setKey(RuntimeKey.VALUE);
    }

    
    protected static final ESYAServiceConfigType_configType _undefined_ =
            new ESYAServiceConfigType_configType(_UNDEFINED_);

    
    protected static final ESYAServiceConfigType_configType _esya =
            new ESYAServiceConfigType_configType(_ESYA);

    
    protected static final ESYAServiceConfigType_configType _mobil =
            new ESYAServiceConfigType_configType(_MOBIL);

    
    protected static final ESYAServiceConfigType_configType _ekk =
            new ESYAServiceConfigType_configType(_EKK);

    
    public static final Decoder DECODER = new Decoder();

    protected ESYAServiceConfigType_configType(int value_) {
        super(value_);
    }


    public static ESYAServiceConfigType_configType undefined_() {
        return _undefined_;
    }

    public static ESYAServiceConfigType_configType esya() {
        return _esya;
    }

    public static ESYAServiceConfigType_configType mobil() {
        return _mobil;
    }

    public static ESYAServiceConfigType_configType ekk() {
        return _ekk;
    }


    
    /**
     * For example, 2 returns mobil(), while 4 matches no case and throws Asn1InvalidEnumException
     * carrying 4. Code 0 is a valid value here, not an error.
     */
    public static ESYAServiceConfigType_configType valueOf(int _value)
        throws Asn1InvalidEnumException
    {
        switch (_value) {
        case _UNDEFINED_:
            return undefined_();
        case _ESYA:
            return esya();
        case _MOBIL:
            return mobil();
        case _EKK:
            return ekk();
        }

        throw new Asn1InvalidEnumException(_value);
    }

    public int encode(Asn1BerEncodeBuffer _berbuf, boolean _explicit)
        throws Asn1Exception
    {
        // The protected constructor accepts any int from subclasses or this package, so the range
        // is checked again here; a bad code throws before the buffer is touched.
        switch (value) {
        case _UNDEFINED_:
        case _ESYA:
        case _MOBIL:
        case _EKK:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }
        
        return super.encode(_berbuf, _explicit);
    }

    
    public String toString() {
        // The labels are not in index order: 0 uses labels[1], codes 1 to 3 use labels[3] to
        // labels[5], and any other value falls back to labels[2].
        switch (value) {
        case _UNDEFINED_:
            return labels[1];
        case _ESYA:
            return labels[3];
        case _MOBIL:
            return labels[4];
        case _EKK:
            return labels[5];
        default:
            return labels[2];
        }
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
            indent(_out, _level);
            _out.println(_varName + labels[0] + toString());
    }


    /**
     * Supports generic decoding: it reads the integer using the caller's explicit flag and
     * implicit length and converts it through valueOf, so an unknown code fails at decode time.
     */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _berbuf,
                               boolean _explicit,
                               int _implicitLength)
            throws Asn1Exception, IOException
        {
            return valueOf(
                _berbuf.decodeEnumValue(_explicit, _implicitLength));
        }
    }


    // XOR-decodes an embedded string with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters: index 7 uses 39 (7 % 5 = 2), and indexes 4 and
            // 9 use 87 from the default branch. intern() returns the pooled canonical String.
            switch (i % 5) {
            case 0:
                key = 82;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 87;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
