/*
 * Models an ASN.1 SEQUENCE of a type identifier and a value whose form that identifier selects,
 * decoded from and encoded to BER through the asn1j runtime. Unlike OtherKeyAttribute, both fields
 * are required here: decoding fails if the value is absent, and encoding fails if either field is
 * null. Decode reads the identifier and then the value in order, while encode writes the value
 * first and the identifier second, because the encode buffer is filled from the end. Six labels,
 * built once when the class loads, name the fields in error messages and in print output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55;

    public Asn1ObjectIdentifier oriType;
    public Asn1OpenType oriValue;
    /**
     * Index 5 names the identifier in decode errors, 0 and 1 name the value and the identifier in
     * encode errors, 2 is the print header suffix, and 3 and 4 label the fields in print.
     */
    private static final String[] strArray;

    static {
        String[] list = new String[6];
        String enc = new String();
        // idx starts at -1, so the default branch fills slot 0; each case then fills the next slot
        // until case 4 fills the sixth and last.
        int idx = -1;
        loop:
        while (true) {
            char[] array = enc.toCharArray();
            for (int x = 0; x < array.length; x ++) {
                 // Each character is XORed with a key chosen by its position modulo 5; for
                 // example, position 3 uses 106 and position 5 wraps back to 57.
                 switch (x % 5){
                    case 0:
                        array[x] = (char) (array[x] ^ 57);
                        break;
                    case 1:
                        array[x] = (char) (array[x] ^ 91);
                        break;
                    case 2:
                        array[x] = (char) (array[x] ^ 13);
                        break;
                    case 3:
                        array[x] = (char) (array[x] ^ 106);
                        break;
                    default:
                        array[x] = (char) (array[x] ^ 78);
                        break;
               }
            }
            String tmp = new String(array).intern();
            switch (idx){
                case 0:
                    list[1] = tmp;
                    enc = "";
                    idx = 1;
                    break;
                case 1:
                    list[2] = tmp;
                    enc = "";
                    idx = 2;
                    break;
                case 2:
                    list[3] = tmp;
                    enc = "";
                    idx = 3;
                    break;
                case 3:
                    list[4] = tmp;
                    enc = "";
                    idx = 4;
                    break;
                case 4:
                    list[5] = tmp;
                    // The table is published only once all six slots are set, and setKey runs
                    // after that, at the end of class initialisation.
                    strArray = list;
                    setKey(KeySource.key);
                    break loop;
                default:
                    list[0] = tmp;
                    enc = "";
                    idx = 0;
                    break;
            }
        }
    }


    /**
     * Leaves both fields null for decode to fill; either encode check then fails until both are
     * set.
     */
    public OtherRecipientInfo() {
        init();
    }

    public OtherRecipientInfo(Asn1ObjectIdentifier oriType_, Asn1OpenType oriValue_) {
        this.oriType = oriType_;
        this.oriValue = oriValue_;
    }

    /**
     * The int array gives the arcs of the type identifier.
     */
    public OtherRecipientInfo(int[] oriType_, Asn1OpenType oriValue_) {
        this.oriType = new Asn1ObjectIdentifier(oriType_);
        this.oriValue = oriValue_;
    }

    public void init() {
        oriType = null;
        oriValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean nested, int length) throws Asn1Exception, IOException {

        // CMSVersion.flag is read once into a local, so every check in this decode sees the same
        // value.
        int flag = CMSVersion.flag;
        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();
        int tlvLength = length;

        try {
            // With nested false, the caller has already consumed the SEQUENCE tag and passes the
            // content length in.
            if (nested) {
                tlvLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            init();
            context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, tlvLength);

            // The identifier must come first as a universal primitive tag 6, which is OBJECT
            // IDENTIFIER; its length arrives in lenHolder.
            if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
                oriType = new Asn1ObjectIdentifier();
                oriType.decode(asn1BerDecodeBuffer, true, lenHolder.value);
                if (flag != 0)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strArray[5]);
            } else
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strArray[5]);

            // The value is required, so an exhausted SEQUENCE after the identifier is reported as
            // a missing element; the open type reads the next complete TLV.
            if (!context.expired()) {
                oriValue = new Asn1OpenType();
                oriValue.decode(asn1BerDecodeBuffer, true, 0);
                if (flag != 0)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);

            } else
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);

            // check for end of sequence
            if (!context.expired()) {
                // A further OBJECT IDENTIFIER after both fields is reported as an out-of-order
                // element, not skipped.
                Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
                if (tag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            }

            // A length of -9999 means indefinite-length form, so the trailing end-of-contents tag
            // is read to finish the SEQUENCE.
            if (nested && tlvLength == -9999)
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.flag;
        // Counts every byte written so the SEQUENCE header can carry the content length; the
        // total, including any header, is returned.
        int totalCount = 0;

        try {
            // The value is written before the identifier because the buffer grows backwards; a
            // null value fails before the identifier is checked.
            if (oriValue != null) {
                totalCount += oriValue.encode(asn1BerEncodeBuffer, true);
                if (flag != 0)
                    throw new Asn1MissingRequiredException(strArray[0]);
            } else
                throw new Asn1MissingRequiredException(strArray[0]);

            if (oriType != null) {
                totalCount += oriType.encode(asn1BerEncodeBuffer, true);
                if (flag != 0)
                    throw new Asn1MissingRequiredException(strArray[1]);
            } else
                throw new Asn1MissingRequiredException(strArray[1]);

            // explicit is false when an enclosing type writes its own tag, for example under
            // implicit tagging.
            if (explicit)
                totalCount += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        } catch (Asn1Exception re) {
            throw re;
        }

        return totalCount;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strArray[2]);
            if (oriType != null)
                oriType.print(_out, strArray[3], _level + 1);
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }

        try {
            if (oriValue != null)
                oriValue.print(_out, strArray[4], _level + 1);
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }

        indent(_out, _level);
        _out.println("");
    }
}
