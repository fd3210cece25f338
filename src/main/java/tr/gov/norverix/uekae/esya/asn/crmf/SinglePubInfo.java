/*
 * Holds one SEQUENCE made of a required publication-method INTEGER and an optional GeneralName
 * location, and turns it into BER and back through the asn1j runtime. decode reads the method
 * first. It then reads a location only when the next tag is one a GeneralName can start with, and
 * it rejects a further INTEGER. encode writes the same fields in reverse order, location first. A
 * static block fills the shared messages table, which supplies error text and print labels to
 * every instance.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {
    private static final long serialVersionUID = (long)55;

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null.
     */
    public SinglePubInfo_pubMethod pubMethod;
    /**
     * Optional: it stays null when decode finds no location tag, and encode and print then skip
     * it.
     */
    public GeneralName pubLocation;

    public SinglePubInfo() {
        init();
    }
    public SinglePubInfo(SinglePubInfo_pubMethod pubMethod_, GeneralName pubLocation_) {
        pubMethod = pubMethod_;
        pubLocation = pubLocation_;
    }
    public SinglePubInfo(long pubMethod_, GeneralName pubLocation_) {
        pubMethod = new SinglePubInfo_pubMethod(pubMethod_);
        pubLocation = pubLocation_;
    }
    /**
     * Leaves pubLocation null, so encode writes only the method.
     */
    public SinglePubInfo(SinglePubInfo_pubMethod pubMethod_) {
        pubMethod = pubMethod_;
    }
    public SinglePubInfo(long pubMethod_) {
        pubMethod = new SinglePubInfo_pubMethod(pubMethod_);
    }

    /**
     * decode calls this before reading, so a reused object does not keep a location from an
     * earlier decode.
     */
    public void init() {
        pubMethod = null;
        pubLocation = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int decodeLength=0;
        // When explicit, the SEQUENCE tag and length are read from the buffer; otherwise the
        // caller has already read the tag and passes the contents length.
        if (explicit) {
            try {
                decodeLength = matchTag (buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            decodeLength = implicitLength;
        }
        init();
        // The context limits reads to decodeLength bytes, so expired() reports when the sequence
        // contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, decodeLength);
        IntHolder elemLen = new IntHolder();

        try {
            // Class 0, form 0, id 2 is the universal primitive INTEGER tag; without it the
            // required method is missing.
            if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                pubMethod = new SinglePubInfo_pubMethod();
                pubMethod.decode (buffer, true, elemLen.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[0]);
            }
            if (!context.expired()) {
                Asn1Tag nextTag = buffer.peekTag();
                // Class 128 is context-specific and form 32 is constructed; the accepted tags are
                // [0] to [8] with the forms listed, and any other tag leaves pubLocation null.
                if ((
                        nextTag.equals((short)128, (short)32, 0)
                                || nextTag.equals((short)128, (short)0, 1)
                                || nextTag.equals((short)128, (short)0, 2)
                                || nextTag.equals((short)128, (short)32, 3)
                                || nextTag.equals((short)128, (short)32, 4)
                                || nextTag.equals((short)128, (short)32, 5)
                                || nextTag.equals((short)128, (short)0, 6)
                                || nextTag.equals((short)128, (short)0, 7)
                                || nextTag.equals((short)128, (short)0, 8)
                )) {
                    pubLocation = new GeneralName();
                    pubLocation.decode (buffer, true, elemLen.value);
                }
            }
            // An INTEGER after the fields already read means elements are out of order, so
            // Asn1SeqOrderException is raised.
            if (!context.expired()) {
                Asn1Tag nextTag = buffer.peekTag();
                if ((nextTag.equals((short)0, (short)0, 2))) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the total bytes written; for method 1 with no location, the INTEGER takes 3 bytes
     * and the SEQUENCE tag and length take 2, giving 5.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int encodedLength = 0;
        // The location is written before the method so that in the finished output it follows the
        // method.
        if (pubLocation != null) {
            encodedLength += pubLocation.encode (buffer, true);
        }
        if (pubMethod != null) {
            encodedLength += pubMethod.encode (buffer, true);
        } else {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        if (explicit) {
            encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }
        return encodedLength;
    }

    /**
     * Prints the variable name with a label, then each present field one indent level deeper.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println(_varName + messages[2]);
        if (pubMethod != null) {
            pubMethod.print (_out, messages[4], _level+1);
        }
        if (pubLocation != null) {
            pubLocation.print (_out, messages[3], _level+1);
        }
        indent (_out, _level);
        _out.println("");
    }

    private static final String [] messages;
    static {
        // Five entries, indexed 0 to 4 by decode, encode and print.
        String[] decoded = new String[5];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = unscramble("");
        }
        messages = decoded;
        setKey(SigningKeys.KeyMaterial);
    }

    // Reverses the XOR scrambling of the embedded strings.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends on the position modulo 5 and repeats every five characters; for
            // example, index 7 gives 7 % 5 = 2, so key 39.
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 38;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this twice returns the input.
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }

}
