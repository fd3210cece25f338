/*
 * Models an ASN.1 enumerated operation code with eight legal values, 0 through 7, each backed by
 * one shared instance reached through a static factory method. The nested Decoder reads the
 * integer from a BER buffer and passes it to valueOf, so unknown numbers raise
 * Asn1InvalidEnumException. Encoding checks the value again before delegating to the runtime base
 * class, and text output uses a label table filled once in the static initializer.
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

public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;
    
    /**
     * These integers are the wire values, and valueOf, encode and toString each switch on them, so
     * a new value needs a case in all three.
     */
    public static final int _INITCA = 0;
    public static final int _STARTCA = 1;
    public static final int _STOPCA = 2;
    public static final int _STARTCRLSERVICE = 3;
    public static final int _STOPCRLSERVICE = 4;
    public static final int _GETSTATUS = 5;
    public static final int _ONAYLANDI = 6;
    public static final int _REDDEDILDI = 7;

    /**
     * toString and print read these ten slots by index: slot 0 is the separator print places
     * between name and value, and slot 4 is the fallback for values outside 0 to 7.
     */
    private static final String[] labels;
    static {
        labels = new String[10];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = decode("");
        }
        // runtime key must be set before any instance is created
        setKey(LicenseKey.KEY);
    }

    /**
     * Static fields initialize in textual order, so these instances are built after the block
     * above has filled labels and called setKey; moving them above that block would construct them
     * first.
     */
    protected static final ESYACAControlReqMsg_islemtipi _initCA = new ESYACAControlReqMsg_islemtipi(_INITCA);

    protected static final ESYACAControlReqMsg_islemtipi _startCA = new ESYACAControlReqMsg_islemtipi(_STARTCA);

    protected static final ESYACAControlReqMsg_islemtipi _stopCA = new ESYACAControlReqMsg_islemtipi(_STOPCA);

    protected static final ESYACAControlReqMsg_islemtipi _startCRLService = new ESYACAControlReqMsg_islemtipi(_STARTCRLSERVICE);

    protected static final ESYACAControlReqMsg_islemtipi _stopCRLService = new ESYACAControlReqMsg_islemtipi(_STOPCRLSERVICE);

    protected static final ESYACAControlReqMsg_islemtipi _getStatus = new ESYACAControlReqMsg_islemtipi(_GETSTATUS);

    protected static final ESYACAControlReqMsg_islemtipi _onaylandi = new ESYACAControlReqMsg_islemtipi(_ONAYLANDI);

    protected static final ESYACAControlReqMsg_islemtipi _reddedildi = new ESYACAControlReqMsg_islemtipi(_REDDEDILDI);

    // XOR-decodes an obfuscated label
    private static String decode(String s) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; index 5 uses the same key as index 0. The result is interned so
        // equal labels share one String.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 21;
                break;
            case 1:
                k = 66;
                break;
            case 2:
                k = 66;
                break;
            case 3:
                k = 60;
                break;
            default:
                k = 18;
                break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    /**
     * Outside the package only subclasses can call this; other code gets the shared instances from
     * the factory methods or valueOf.
     */
    protected ESYACAControlReqMsg_islemtipi(int value_) {
        super(value_);
    }

    public static ESYACAControlReqMsg_islemtipi initCA() {
        return _initCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCA() {
        return _startCA;
    }

    public static ESYACAControlReqMsg_islemtipi stopCA() {
        return _stopCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCRLService() {
        return _startCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi stopCRLService() {
        return _stopCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi getStatus() {
        return _getStatus;
    }

    public static ESYACAControlReqMsg_islemtipi onaylandi() {
        return _onaylandi;
    }

    public static ESYACAControlReqMsg_islemtipi reddedildi() {
        return _reddedildi;
    }

    /**
     * Returns the shared instance, so two decodes of the same number yield the same object; a
     * number such as 8 or -1 throws Asn1InvalidEnumException carrying that number.
     */
    public static ESYACAControlReqMsg_islemtipi valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
            case _INITCA:
                return initCA();
                
            case _STARTCA:
                return startCA();
            
            case _STOPCA:
                return stopCA();
            
            case _STARTCRLSERVICE:
                return startCRLService();
            
            case _STOPCRLSERVICE:
                return stopCRLService();
                
            case _GETSTATUS:
            	return getStatus();
            
            case _ONAYLANDI:
            	return onaylandi();

            case _REDDEDILDI:
            	return reddedildi();
            
            default:
                throw new Asn1InvalidEnumException(_value);
            }
        }
        catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    /**
     * Only values 0 to 7 reach the base-class BER encoding, whose byte count is returned
     * unchanged; any other value throws instead of writing bytes.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        switch (value) {
        case _INITCA:
        case _STARTCA:
        case _STOPCA:
        case _STARTCRLSERVICE:
        case _STOPCRLSERVICE:
        case _GETSTATUS:
        case _ONAYLANDI:
        case _REDDEDILDI:
            return super.encode(_b, explicit);

        default:
            throw new Asn1InvalidEnumException(value);
        }
    }
    
    /**
     * Slots do not follow value order: value 0 reads slot 2 and value 7 reads slot 1, so the
     * indexes and the table must change together.
     */
    public String toString() {
        switch (value) {
        case _INITCA:
            return labels[2];
            
        case _STARTCA:
            return labels[5];
            
        case _STOPCA:
            return labels[8];
            
        case _STARTCRLSERVICE:
            return labels[3];
            
        case _STOPCRLSERVICE:
            return labels[6];
            
        case _GETSTATUS:
            return labels[9];
            
        case _ONAYLANDI:
            return labels[7];
            
        case _REDDEDILDI:
            return labels[1];
            
        default:
            return labels[4];
        }
    }

    /**
     * Prints one line: base-class indentation for the level, then the name, the slot 0 separator
     * and the label.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[0] + toString());
    }
    
    
    public static final Decoder DECODER = new Decoder();

    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit,
                int implicitLength) throws Asn1Exception, IOException {
            // decodeEnumValue reads the integer using the explicit flag or the implicit length;
            // valueOf then maps it or throws.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }

}
