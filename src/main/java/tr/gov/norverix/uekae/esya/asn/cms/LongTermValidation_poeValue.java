/*
 * Represents an ASN.1 CHOICE whose value is either a ContentInfo time-stamp (choice id 1, context
 * tag [0]) or an EvidenceRecord (choice id 2, context tag [1]). decode reads one tag and length
 * from a BER buffer, picks the alternative by tag, delegates the body to that type and then checks
 * the bytes consumed against the declared length. encode writes the chosen element first and then
 * its tag and length header. print and getElemName draw their text from the label table built once
 * in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class LongTermValidation_poeValue extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice ids passed to setElement and tested by the switches in getElemName and encode.
     */
    public static final byte _TIMESTAMP = 1;
    public static final byte _EVIDENCERECORD = 2;
    /**
     * Index 0 is printed after the variable name; indexes 1 to 3 name the element according to the
     * choice id.
     */
    private static final String[] labels;

    public LongTermValidation_poeValue() {
    }

    public LongTermValidation_poeValue(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    /**
     * choiceID 1 maps to labels[2] and 2 to labels[3]; any other value, including an unset choice,
     * gets labels[1].
     */
    public String getElemName() {
        try {
            switch(this.choiceID) {
                case 1:
                    return labels[2];
                case 2:
                    return labels[3];
                default:
                    return labels[1];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_timeStamp(ContentInfo value) {
        this.setElement((byte)1, value);
    }

    public void set_evidenceRecord(EvidenceRecord value) {
        this.setElement((byte)2, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int length = buffer.decodeTagAndLength(tag);
        // Byte count taken after the tag and length, so the later difference measures only the
        // body.
        int startCount = buffer.getByteCount();
        decoded: {
            // Class 128 (context) with form 32 (constructed) and number 0 matches a leading byte
            // of 0xA0, selecting the time-stamp.
            if(tag.equals((short)128, (short)32, 0)) {
                ContentInfo info = new ContentInfo();

                try {
                    // explicit is true so ContentInfo reads its own inner tag inside the [0]
                    // wrapper.
                    info.decode(buffer, true, length);
                    this.setElement((byte)1, info);
                    if(CMSVersion.flowFlag == 0) {
                        break decoded;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            try {
                if(tag.equals((short)128, (short)32, 1)) {
                    EvidenceRecord record = new EvidenceRecord();
                    record.decode(buffer, true, length);
                    this.setElement((byte)2, record);
                    if(CMSVersion.flowFlag == 0) {
                        break decoded;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Reached when the tag matched neither [0] nor [1].
                throw new Asn1InvalidChoiceOptionException(buffer, tag);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        int consumed = buffer.getByteCount() - startCount;

        try {
            // A length of -9999 skips the check; otherwise a declared length of 20 with only 18
            // bytes consumed raises Asn1InvalidLengthException.
            if(length != -9999 && length != consumed) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int total = 0;

        switch(this.choiceID) {
            case 1: {
                // The body is encoded before its header because the header must carry the body's
                // length.
                int length = ((ContentInfo)this.getElement()).encode(buffer, true);
                // Total is body bytes plus header bytes; a 50-byte body with a 2-byte header
                // returns 52.
                total += length + buffer.encodeTagAndLength((short)128, (short)32, 0, length);
                if(CMSVersion.flowFlag == 0) {
                    return total;
                }
            }
            case 2: {
                int length = ((EvidenceRecord)this.getElement()).encode(buffer, true);
                total += length + buffer.encodeTagAndLength((short)128, (short)32, 1, length);
                if(CMSVersion.flowFlag == 0) {
                    return total;
                }
            }
            default:
                try {
                    // Reached when no alternative has been chosen.
                    throw new Asn1InvalidChoiceOptionException();
                } catch (Asn1Exception e) {
                    throw e;
                }
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[0]);
            // With no element set, only the opening and closing lines are printed.
            if(this.element != null) {
                this.element.print(_out, this.getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    static {
        // Decodes the obfuscated label strings with a rotating XOR key.
        String[] decoded = new String[4];
        String[] encoded = new String[] {"", "", "", ""};

        // Each entry is transformed character by character, with the key picked by pos % 5, so
        // position 5 reuses the key of position 0.
        for(int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;

            while (pos < chars.length) {
                int key;
                switch(pos % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 35;
                }

                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            }

            // Interning lets equal labels share one String instance.
            decoded[index] = (new String(chars)).intern();
        }

        labels = decoded;
        // Runs once when the class loads, after labels is assigned.
        setKey(CertKeys.KEY);
    }
}
