/*
 * Holds an ASN.1 ENUMERATED limited to 0, 1 and 2, extending Asn1Enumerated. One instance per
 * value is created lazily by its accessor and reused afterwards. valueOf routes integers to those
 * accessors. The nested Decoder converts a BER enum number through valueOf. encode validates the
 * value before the superclass writes it, and toString and print pick labels from a fixed table.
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

public class ESYACAControlRepMsg_crlServiceStatus extends Asn1Enumerated {

    /**
     * valueOf, encode and toString all switch on these wire values, so changing the set means
     * editing each switch.
     */
    public static final int _NOTSTARTED = 0;
    public static final int _STARTED = 1;
    public static final int _STOPPED = 2;
    /**
     * These fields stay null until the matching accessor is called.
     */
    protected static ESYACAControlRepMsg_crlServiceStatus _notstarted = null;
    protected static ESYACAControlRepMsg_crlServiceStatus _started = null;
    protected static ESYACAControlRepMsg_crlServiceStatus _stopped = null;
    public static final Decoder DECODER = new Decoder();

    /**
     * Index 0 is the separator used by print, indices 1 to 3 are labels for the known values, and
     * index 4 is the fallback.
     */
    static private final String[] enumLabels = new String[]{"", "", "", "", ""};

    protected ESYACAControlRepMsg_crlServiceStatus(int val) {
        super(val);
    }

    public static ESYACAControlRepMsg_crlServiceStatus notstarted() {
        try {
            // The instance is built on the first call that sees null and returned unchanged
            // afterwards. started and stopped follow the same pattern.
            if (_notstarted == null) {
                _notstarted = new ESYACAControlRepMsg_crlServiceStatus(_NOTSTARTED);
            }
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
        return _notstarted;
    }
    public static ESYACAControlRepMsg_crlServiceStatus started() {
        try {
            if (_started == null) {
                _started = new ESYACAControlRepMsg_crlServiceStatus(_STARTED);
            }
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
        return _started;
    }
    public static ESYACAControlRepMsg_crlServiceStatus stopped() {
        try {
            if (_stopped == null) {
                _stopped = new ESYACAControlRepMsg_crlServiceStatus(_STOPPED);
            }
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
        return _stopped;
    }

    /**
     * For example, 0 returns notstarted(), and a number such as 5 throws Asn1InvalidEnumException.
     */
    public static ESYACAControlRepMsg_crlServiceStatus valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case _NOTSTARTED:
                    return notstarted();
                case _STARTED:
                    return started();
                case _STOPPED:
                    return stopped();
            }
            throw new Asn1InvalidEnumException(_value);
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }

    @Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception {
        try {
            // A held value outside 0 to 2 throws here, before super.encode can write it.
            switch (value) {
                case _NOTSTARTED:
                case _STARTED:
                case _STOPPED:
                    break;
                default:
                    throw new Asn1InvalidEnumException(value);
            }
            return super.encode(_b, explicit);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
	public String toString() {
        try {
            switch (value) {
                case _NOTSTARTED:
                    // Here 0 reads index 2, 1 reads index 1 and 2 reads index 3, which is a
                    // different order from the certification status enum.
                    return enumLabels[2];
                case _STARTED:
                    return enumLabels[1];
                case _STOPPED:
                    return enumLabels[3];
            }
            return enumLabels[4];
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }

    @Override
	public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The output is the indentation, then the variable name, the separator at index 0 and the
        // value label.
        _out.println(_varName + enumLabels[0] + toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
            // Mapping through valueOf yields the shared instances and turns an unknown decoded
            // number into an exception.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }
}
