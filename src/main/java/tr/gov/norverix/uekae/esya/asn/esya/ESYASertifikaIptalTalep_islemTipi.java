/*
 * Represents a BER ENUMERATED value limited to the codes 0, 1 and 2, with one shared instance per
 * code. Decoder reads the raw integer from the buffer and passes it to valueOf, so decoded objects
 * are the same instances the factory methods return. Any other integer raises
 * Asn1InvalidEnumException. encode repeats the range check before handing off to the ASN.1
 * runtime, and toString and print take their text from a label table filled once at class load.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;


    public static final int _ASKIYAAL = 0;
    public static final int _ASKIDANINDIR = 1;
    public static final int _IPTAL = 2;

    /**
     * Text used by toString and print: indexes 1 to 3 hold the text for the three codes, index 0
     * is the fallback, and index 4 goes between the name and the value in print.
     */
    private static final String[] labels = new String[5];

    static {
        // Static initializers run in source order, so this block finishes before the shared
        // instances below are built.
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        labels[3] = decode("");
        labels[4] = decode("");
        setKey(RuntimeKey.VALUE);
    }
    
    protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl =
            new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);
    
    protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir =
            new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);
    
    protected static final ESYASertifikaIptalTalep_islemTipi _iptal =
            new ESYASertifikaIptalTalep_islemTipi(_IPTAL);
    
    public static final Decoder DECODER = new Decoder();
    
    protected ESYASertifikaIptalTalep_islemTipi(int value_) {
        super(value_);
    }

    
    public static ESYASertifikaIptalTalep_islemTipi askiyaAl() {
        return _askiyaAl;
    }
    
    public static ESYASertifikaIptalTalep_islemTipi askidanIndir() {
        return _askidanIndir;
    }
    
    public static ESYASertifikaIptalTalep_islemTipi iptal() {
        return _iptal;
    }

    
    /**
     * For example, 1 returns askidanIndir(). An input of 3 or -1 matches no case and throws
     * Asn1InvalidEnumException carrying that value.
     */
    public static ESYASertifikaIptalTalep_islemTipi valueOf(int _value)
        throws Asn1InvalidEnumException
    {
        switch (_value) {
        case _ASKIYAAL:
            return askiyaAl();
        case _ASKIDANINDIR:
            return askidanIndir();
        case _IPTAL:
            return iptal();
        }

        throw new Asn1InvalidEnumException(_value);
    }

    public int encode(Asn1BerEncodeBuffer _berbuf, boolean _explicit)
        throws Asn1Exception
    {
        // The protected constructor accepts any int from subclasses or this package, so the value
        // is checked again here; an out-of-range code throws before anything is written to the
        // buffer.
        switch (value) {
        case _ASKIYAAL:
        case _ASKIDANINDIR:
        case _IPTAL:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }
        
        return super.encode(_berbuf, _explicit);
    }

    public int getValue() { return value; }

    
    /**
     * The labels run in reverse order: code 0 uses labels[3], 1 uses labels[2], 2 uses labels[1],
     * and any other value falls back to labels[0].
     */
    public String toString() {
        switch (value) {
        case _ASKIYAAL:
            return labels[3];
        case _ASKIDANINDIR:
            return labels[2];
        case _IPTAL:
            return labels[1];
        default:
            return labels[0];
        }
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
            indent(_out, _level);
            _out.println(_varName + labels[4] +
                         toString());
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
            // The key depends on the position: index 0 uses 117, index 6 uses 116 (6 % 5 = 1), and
            // index 9 uses 25 from the default branch. intern() then returns the pooled canonical
            // String.
            switch (i % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 25;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
