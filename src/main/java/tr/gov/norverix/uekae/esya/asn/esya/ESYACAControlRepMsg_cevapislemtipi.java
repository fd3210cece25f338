/*
 * Represents an ASN.1 ENUMERATED with four allowed values, 0 to 3, on top of Asn1Enumerated. The
 * static block runs once at class initialization and creates every instance and the decoder up
 * front, so the accessors only return fields. valueOf maps integers to those instances. Decoder
 * feeds BER-decoded enum numbers through valueOf. encode refuses values outside 0 to 3 before
 * delegating, and toString and print format the value using a fixed label table.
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

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated {

    /**
     * This pins the version stamp that Java serialization compares when reading a stored instance.
     */
    private static final long serialVersionUID = 55L;
    public static final int _SIFRECOZME = 0;
    public static final int _SLOTSECPAROLAGIR = 1;
    public static final int _MESAJGOSTER = 2;
    public static final int _ONAYISTE = 3;
    protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;
    protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;
    protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;
    protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;
    public static final Decoder DECODER;
    private static final String[] enumLabels;

    static {
        // The table is filled first so that it exists before any instance is built. toString uses
        // indices 0 to 4, and print uses index 5.
        enumLabels = new String[]{"", "", "", "", "", ""};
        // the key is set before the enum values are created
        setKey(CipherKeys.KEY);
        _sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(_SIFRECOZME);
        _slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(_SLOTSECPAROLAGIR);
        _mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(_MESAJGOSTER);
        _onayIste = new ESYACAControlRepMsg_cevapislemtipi(_ONAYISTE);
        // The decoder is created last, after every instance it can return through valueOf exists.
        DECODER = new Decoder();
    }

    protected ESYACAControlRepMsg_cevapislemtipi(int val) {
        super(val);
    }

    /**
     * No null check is needed here, because the static block has already assigned all four fields
     * by the time any static method runs.
     */
    public static ESYACAControlRepMsg_cevapislemtipi sifrecozme() {
        return _sifrecozme;
    }

    public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir() {
        return _slotsecparolagir;
    }

    public static ESYACAControlRepMsg_cevapislemtipi mesajGoster() {
        return _mesajGoster;
    }

    public static ESYACAControlRepMsg_cevapislemtipi onayIste() {
        return _onayIste;
    }

    /**
     * For example, 3 returns onayIste(); 4 or -1 throws Asn1InvalidEnumException.
     */
    public static ESYACAControlRepMsg_cevapislemtipi valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case 0:
                    return sifrecozme();
                case 1:
                    return slotsecparolagir();
                case 2:
                    return mesajGoster();
                case 3:
                    return onayIste();
            }
            throw new Asn1InvalidEnumException(_value);
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        try {
            // Only 0 to 3 reach super.encode. Any other held value throws before anything is
            // written by this method.
            switch (value) {
                case 0:
                case 1:
                case 2:
                case 3:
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
            // The labels are mapped out of order: 0 reads index 3, 1 reads index 4, 2 reads index
            // 0, 3 reads index 1, and an unknown value reads index 2.
            switch (value) {
                case 0:
                    return enumLabels[3];
                case 1:
                    return enumLabels[4];
                case 2:
                    return enumLabels[0];
                case 3:
                    return enumLabels[1];
            }
            return enumLabels[2];
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Index 5 is the separator between the variable name and the value label, printed after
        // the indentation.
        _out.println(_varName + enumLabels[5] + toString());
    }

    public static class Decoder implements Asn1BerDecoder {

        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
            // Decoded numbers pass through valueOf, so the result is one of the shared instances,
            // or the call throws on an unknown number.
            return valueOf(_b.decodeEnumValue(explicit, implicitLength));
        }
    }
}
