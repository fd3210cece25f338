/*
 * Holds a BER CHOICE between a PredefinedBiometricType, tagged as a universal INTEGER, and an
 * object identifier, and records which one is set in the inherited choiceID. Decode peeks at the
 * outer tag, rewinds and lets the matching element read its own tag and length. It then checks the
 * bytes consumed against the declared length. Both decode and encode accept a predefined type only
 * when its value is 0 or 1, and encode writes the chosen element with no wrapper tag of its own.
 * getElemName and print share a string table that a static block builds, and print uses that table
 * to name the chosen element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class TypeOfBiometricData extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Values stored in choiceID by setElement; getElemName and encode switch on them, and any
     * other value counts as no valid choice.
     */
    public static final byte _PREDEFINEDBIOMETRICTYPE = 1;
    public static final byte _BIOMETRICDATAOID = 2;

    public TypeOfBiometricData() {
    }

    public TypeOfBiometricData(byte code, Asn1Type value) {
        setElement(code, value);
    }

    @Override
    public String getElemName() {
        // Choice 1 maps to name 0 and choice 2 to name 2, while any other choiceID, including an
        // unset choice, falls back to name 1.
        try {
            switch (choiceID) {
                case _PREDEFINEDBIOMETRICTYPE:
                    return decodedStrings[0];
                case _BIOMETRICDATAOID:
                    return decodedStrings[2];
                default:
                    return decodedStrings[1];
            }
        } catch (Asn1ConsVioException __ee) {
            throw __ee;
        }
    }

    public void set_predefinedBiometricType(PredefinedBiometricType value) {
        setElement(_PREDEFINEDBIOMETRICTYPE, value);
    }

    public void set_biometricDataOid(Asn1ObjectIdentifier value) {
        setElement(_BIOMETRICDATAOID, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLength) throws Asn1Exception,
            IOException {
        int __inDecodeLength = implicitLength;
        Asn1Tag __t = new Asn1Tag();
        // The mark lets the tag and length be read just to pick the alternative; reset then
        // rewinds so the element's explicit decode reads its own header.
        __b.mark(8);
        int __len = __b.decodeTagAndLength(__t);
        // Byte count after the header, used below as the baseline for measuring how much the
        // element consumed.
        int __lenLen = __b.getByteCount();
        try {
            if (__t.equals((short) 0, (short) 0, 2)) {
                __b.reset();
                PredefinedBiometricType __element = new PredefinedBiometricType();
                try {
                    __element.decode(__b, true, __len);
                    try {
                        // Only 0 and 1 are allowed; a value of 2 decodes but throws before
                        // setElement, so the choice is left as it was.
                        if (__element.value != 0 && __element.value != 1)
                            throw new Asn1ConsVioException(decodedStrings[5], __element.value);
                    } catch (Asn1Exception __ee) {
                        throw __ee;
                    }
                    setElement(_PREDEFINEDBIOMETRICTYPE, __element);
                } catch (Asn1Exception __ee) {
                    throw __ee;
                }
            } else if (__t.equals((short) 0, (short) 0, 6)) {
                __b.reset();
                Asn1ObjectIdentifier __element = new Asn1ObjectIdentifier();
                try {
                    __element.decode(__b, true, __len);
                    setElement(_BIOMETRICDATAOID, __element);
                } catch (Asn1Exception __ee) {
                    throw __ee;
                }
            } else {
                // Any tag other than universal INTEGER (2) or OID (6) is rejected as an invalid
                // choice option.
                throw new Asn1InvalidChoiceOptionException(__b, __t);
            }
        } catch (Asn1Exception __ee) {
            throw __ee;
        }
        {
            // Bytes consumed beyond the baseline must equal the declared length unless that length
            // is the -9999 sentinel, otherwise Asn1InvalidLengthException is thrown.
            int __actLen = __b.getByteCount() - __lenLen;
            try {
                if ((__len != -9999) && (__len != __actLen)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception __ee) {
                throw __ee;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        int __bytesEncoded = 0;
        try {
            switch (choiceID) {
                case _PREDEFINEDBIOMETRICTYPE: {
                    PredefinedBiometricType __element = (PredefinedBiometricType) getElement();
                    try {
                        // The same 0 or 1 rule is checked again, so an out-of-range value given
                        // through set_predefinedBiometricType fails at encode time.
                        if (__element.value != 0 && __element.value != 1)
                            throw new Asn1ConsVioException(decodedStrings[3], __element.value);
                    } catch (Asn1Exception __ee) {
                        throw __ee;
                    }
                    __bytesEncoded += __element.encode(__b, true);
                }
                break;
                case _BIOMETRICDATAOID: {
                    Asn1ObjectIdentifier __element = (Asn1ObjectIdentifier) getElement();
                    __bytesEncoded += __element.encode(__b, true);
                }
                break;
                default:
                    // Reached when no alternative has been set or choiceID holds an unknown code.
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception __ee) {
            throw __ee;
        }
        return __bytesEncoded;
    }

    @Override
    public void print(PrintStream __out, String __var, int __level) {
        try {
            indent(__out, __level);
            // Prints a header line, then the chosen element under its name from getElemName one
            // level deeper.
            __out.println(__var + decodedStrings[4]);
            if (element != null) {
                element.print(__out, getElemName(), __level + 1);
            }
        } catch (Asn1ConsVioException __ee) {
            throw __ee;
        }
        indent(__out, __level);
        __out.println("");
    }

    private static final String[] decodedStrings;

    // XOR-decodes the element names and messages, then registers the runtime key
    static {
        // Each character is XORed with one of five constants chosen by k % 5, and each result is
        // interned before the table is shared by getElemName, print and the exception messages.
        String[] encoded = {"", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                char deChar;
                switch (k % 5) {
                    case 0:
                        deChar = 0x6F;
                        break;
                    case 1:
                        deChar = 0x4E;
                        break;
                    case 2:
                        deChar = 0x51;
                        break;
                    case 3:
                        deChar = 0x6E;
                        break;
                    default:
                        deChar = 0x7F;
                        break;
                }
                chars[k] = (char) (chars[k] ^ deChar);
            }
            strings[i] = new String(chars).intern();
        }
        decodedStrings = strings;
        // Called only after decodedStrings is assigned, once when the class loads.
        setKey(SigningKeys.KeyMaterial);
    }
}
