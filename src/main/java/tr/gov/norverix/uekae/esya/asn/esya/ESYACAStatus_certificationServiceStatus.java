/*
 * Models a three-valued BER enumerated type (0, 1, 2) as a fixed set of shared instances built
 * once in the static initializer. Values come in through valueOf or the nested Decoder, which
 * reads the raw enumeration from a decode buffer and maps it to one of those instances, so the
 * same number always yields the same object and an unknown number fails with
 * Asn1InvalidEnumException. On the way out, encode rechecks the value before handing off to the
 * Asn1Enumerated encoder, while toString and print take display text from the _names table by
 * index.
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

public class ESYACAStatus_certificationServiceStatus extends Asn1Enumerated {
    /**
     * Returns the shared instance for 0 rather than a new object, so it is the same reference
     * valueOf(0) gives.
     */
    public static ESYACAStatus_certificationServiceStatus notstarted() {
        return _notstarted;
    }

    public static ESYACAStatus_certificationServiceStatus started() {
        return _started;
    }

    public static ESYACAStatus_certificationServiceStatus stopped() {
        return _stopped;
    }

    /**
     * Maps a wire number to its shared instance: 1 gives the object from started(), while anything
     * outside 0 to 2, such as 3 or -1, throws instead of building a new value.
     */
    public static ESYACAStatus_certificationServiceStatus valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case 0:
                return notstarted();
            case 1:
                return started();
            case 2:
                return stopped();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    /**
     * The switch only validates: 0, 1 and 2 fall through to the superclass encoder, and any other
     * value in the inherited field throws before super.encode runs. The result is whatever the
     * superclass encode returns.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        switch (super.value) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                throw new Asn1InvalidEnumException(super.value);
        }

        return super.encode(_b, explicit);
    }

    public String toString() {
        // Name slots are not in value order: 1 reads slot 3 and 2 reads slot 1, and a value
        // outside 0 to 2 falls back to slot 2 instead of throwing as encode does.
        switch (super.value) {
            case 0:
                return ESYACAStatus_certificationServiceStatus._names[0];
            case 1:
                return ESYACAStatus_certificationServiceStatus._names[3];
            case 2:
                return ESYACAStatus_certificationServiceStatus._names[1];
            default:
                return ESYACAStatus_certificationServiceStatus._names[2];
        }
    }

    public static final int _NOTSTARTED = 0;
    public static final int _STARTED = 1;
    public static final int _STOPPED = 2;

    protected ESYACAStatus_certificationServiceStatus(int value_) {
        super(value_);
    }

    private static final long serialVersionUID = 55L;
    protected static final ESYACAStatus_certificationServiceStatus _notstarted;
    protected static final ESYACAStatus_certificationServiceStatus _started;
    protected static final ESYACAStatus_certificationServiceStatus _stopped;
    public static final ESYACAStatus_certificationServiceStatus.Decoder DECODER;
    private static final String _names[];

    public void print(PrintStream _out, String _varName, int _level) {
        // Indentation for the nesting level comes first, then one line made of the variable name,
        // the text in slot 4 and toString's text.
        indent(_out, _level);
        _out.println(_varName + _names[4] + this.toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        public Decoder() {
        }

        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
            // The integer is read explicitly or with the given implicit length and passed through
            // valueOf, so an out-of-range number on the wire surfaces as Asn1InvalidEnumException.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }

    // Stored names are XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Index i uses the key chosen by i mod 5, so index 7 takes the case-2 key; the result is
        // interned so equal texts share one String.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Five slots: toString reads slots 0 to 3 and print reads slot 4.
        _names = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")};
        // The runtime key is registered before any value is created.
        setKey(KeyHolder.KEY);
        // These shared objects are the only instances this class creates; valueOf and the Decoder
        // hand them out.
        _notstarted = new ESYACAStatus_certificationServiceStatus(0);
        _started = new ESYACAStatus_certificationServiceStatus(1);
        _stopped = new ESYACAStatus_certificationServiceStatus(2);
        DECODER = new ESYACAStatus_certificationServiceStatus.Decoder();
    }
}
