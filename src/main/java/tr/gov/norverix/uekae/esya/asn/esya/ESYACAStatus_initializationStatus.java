/*
 * Represents a two-valued BER enumerated type (0 and 1) as two shared instances created in the
 * static initializer. The nested Decoder reads the enumeration's integer and resolves it through
 * valueOf, which returns one of those instances or throws Asn1InvalidEnumException, so decoded
 * values can be compared by reference. encode validates the stored value before the Asn1Enumerated
 * encoder runs, and toString and print select their text from the _names table.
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

public class ESYACAStatus_initializationStatus extends Asn1Enumerated {

    /**
     * Returns the shared instance for 0, the same reference valueOf(0) yields.
     */
    public static ESYACAStatus_initializationStatus notinitialized() {
        return _notinitialized;
    }

    public static ESYACAStatus_initializationStatus initialized() {
        return _initialized;
    }

    /**
     * Only 0 and 1 map to instances; 2 or any other number throws, so no further values can be
     * created through decoding.
     */
    public static ESYACAStatus_initializationStatus valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case 0:
                return notinitialized();
            case 1:
                return initialized();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    /**
     * Validates the stored value only: 0 and 1 reach the superclass encoder, and anything else
     * throws before encoding starts.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        switch (super.value) {
            case 0:
                break;
            case 1:
                break;
            default:
                throw new Asn1InvalidEnumException(super.value);
        }

        return super.encode(_b, explicit);
    }

    public String toString() {
        // 0 reads slot 3 and 1 reads slot 1, so the table is not in value order; any other value
        // reads slot 2 instead of throwing.
        switch (super.value) {
            case 0:
                return ESYACAStatus_initializationStatus._names[3];
            case 1:
                return ESYACAStatus_initializationStatus._names[1];
            default:
                return ESYACAStatus_initializationStatus._names[2];
        }
    }

    public static final int _NOTINITIALIZED = 0;
    public static final int _INITIALIZED = 1;

    protected ESYACAStatus_initializationStatus(int value_) {
        super(value_);
    }

    private static final long serialVersionUID = 55L;
    protected static final ESYACAStatus_initializationStatus _notinitialized;
    protected static final ESYACAStatus_initializationStatus _initialized;
    public static final ESYACAStatus_initializationStatus.Decoder DECODER;
    private static final String _names[];

    public void print(PrintStream _out, String _varName, int _level) {
        // Unlike its three-valued counterparts, this print takes its separator text from slot 0;
        // it writes indentation, then the variable name, that slot and toString's text.
        indent(_out, _level);
        _out.println(_varName + _names[0] + this.toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        public Decoder() {
        }

        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
            // The decoded integer goes through valueOf, so a wire value other than 0 or 1 surfaces
            // as Asn1InvalidEnumException.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }

    // Stored names are XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Index i takes the key for i mod 5, so index 6 uses the case-1 key; results are interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Four slots: print reads slot 0 and toString reads slots 1 to 3.
        _names = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("")};
        // The runtime key is registered before any value is created.
        setKey(KeyHolder.KEY);
        // The two values are built once here; valueOf and the Decoder return these objects.
        _notinitialized = new ESYACAStatus_initializationStatus(0);
        _initialized = new ESYACAStatus_initializationStatus(1);
        DECODER = new ESYACAStatus_initializationStatus.Decoder();
    }
}
