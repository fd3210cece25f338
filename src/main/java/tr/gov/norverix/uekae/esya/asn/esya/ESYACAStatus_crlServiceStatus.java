/*
 * Represents a three-valued BER enumerated type (0, 1, 2) whose only values are shared instances
 * created once when the class initializes. Incoming data reaches them through the nested Decoder,
 * which reads the enumeration's integer and resolves it with valueOf, so equal numbers give the
 * same object and an unknown number raises Asn1InvalidEnumException. encode checks the current
 * value before delegating to Asn1Enumerated, and toString and print read their text from the
 * _names table.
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

public class ESYACAStatus_crlServiceStatus extends Asn1Enumerated {
    public static ESYACAStatus_crlServiceStatus notstarted() {
        return _notstarted;
    }

    /**
     * Hands out the shared instance for 1; callers comparing by reference get the same object that
     * valueOf(1) returns.
     */
    public static ESYACAStatus_crlServiceStatus started() {
        return _started;
    }

    public static ESYACAStatus_crlServiceStatus stopped() {
        return _stopped;
    }

    /**
     * Unknown numbers, for example 5, throw rather than create an instance, so every result is one
     * of the three shared objects.
     */
    public static ESYACAStatus_crlServiceStatus valueOf(int _value) throws Asn1InvalidEnumException {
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

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        // Cases 0 to 2 just break to reach the superclass encoder; any other stored value throws
        // before anything is passed on.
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
        // The slot order differs from the value order: 1 reads slot 2 and 2 reads slot 3, and any
        // other value reads slot 1 rather than failing.
        switch (super.value) {
            case 0:
                return ESYACAStatus_crlServiceStatus._names[0];
            case 1:
                return ESYACAStatus_crlServiceStatus._names[2];
            case 2:
                return ESYACAStatus_crlServiceStatus._names[3];
            default:
                return ESYACAStatus_crlServiceStatus._names[1];
        }
    }

    public static final int _NOTSTARTED = 0;
    public static final int _STARTED = 1;
    public static final int _STOPPED = 2;

    protected ESYACAStatus_crlServiceStatus(int value_) {
        super(value_);
    }

    private static final long serialVersionUID = 55L;
    protected static final ESYACAStatus_crlServiceStatus _notstarted;
    protected static final ESYACAStatus_crlServiceStatus _started;
    protected static final ESYACAStatus_crlServiceStatus _stopped;
    public static final ESYACAStatus_crlServiceStatus.Decoder DECODER;
    private static final String _names[];

    public void print(PrintStream _out, String _varName, int _level) {
        // Writes indentation for the level, then the variable name, slot 4 and this value's text
        // on one line.
        indent(_out, _level);
        _out.println(_varName + _names[4] + this.toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        public Decoder() {
        }

        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
            // Reads the enumeration's integer from the buffer, explicit or with the implicit
            // length, and returns the matching shared instance via valueOf, which throws on an
            // unknown number.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }

    // Stored names are XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XOR-ed with the key for its index mod 5, so index 5 reuses the case-0
        // key; the output is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // toString uses slots 0 to 3 and print uses slot 4, so all five entries are read.
        _names = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")};
        // The runtime key is registered before any value is created.
        setKey(KeyHolder.KEY);
        // The three values are built once here; valueOf and the Decoder return these objects.
        _notstarted = new ESYACAStatus_crlServiceStatus(0);
        _started = new ESYACAStatus_crlServiceStatus(1);
        _stopped = new ESYACAStatus_crlServiceStatus(2);
        DECODER = new ESYACAStatus_crlServiceStatus.Decoder();
    }
}
