/*
 * Represents a BER CHOICE between an IssuerAndSerialNumber (choice 1, carried as a universal
 * SEQUENCE) and a subject key identifier (choice 2, an octet string implicitly tagged as
 * context-specific primitive [0]). decode reads one tag and length, picks the alternative from
 * that tag, and checks that the bytes consumed match the declared length. encode branches on
 * choiceID and writes the chosen element with its tag. Both methods read the shared
 * CMSVersion.controlFlag, and a nonzero value ends in an invalid-choice exception. The static
 * labels table names the alternatives for getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice numbers held in choiceID; the setters, decode and encode all use 1 and 2 with these
     * meanings.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    /**
     * Four names: indices 0 to 2 name the element for getElemName, and index 3 heads the print
     * output.
     */
    private static final String[] labels;

    @Override
    public String getElemName() {
        // Choice 1 maps to labels[2] and choice 2 to labels[1]; any other choiceID, such as that
        // of an unset choice, gets labels[0].
        switch (this.choiceID) {
            case 1:
                return labels[2];
            case 2:
                return labels[1];
            default:
                return labels[0];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        this.setElement((byte)1, value);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        this.setElement((byte)2, value);
    }

    public RecipientIdentifier() {
    }

    /**
     * choiceId_ should be 1 or 2; encode throws for any other value.
     */
    public RecipientIdentifier(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flag = CMSVersion.controlFlag;
        Asn1Tag tag = new Asn1Tag();
        // The mark allows rewinding to before the tag and length read next, which the SEQUENCE
        // branch depends on.
        buffer.mark(8);
        int length = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();

        decoded:
        {
            // For a SEQUENCE the buffer is rewound, so IssuerAndSerialNumber can re-read its own
            // tag with explicit decoding.
            if (tag.equals((short)0, (short)32, 16)) {
                buffer.reset();
                IssuerAndSerialNumber number = new IssuerAndSerialNumber();
                number.decode(buffer, true, length);
                this.setElement((byte)1, number);
                // A zero flag exits the block; a nonzero flag falls through to the next tag test
                // and finally to the exception.
                if (flag == 0) {
                    break decoded;
                }
            }

            // Context-specific primitive [0] is the implicitly tagged key identifier: its tag is
            // already consumed, so only the length's worth of content is decoded.
            if (tag.equals((short)128, (short)0, 0)) {
                Asn1OctetString keyIdentifier = new Asn1OctetString();
                keyIdentifier.decode(buffer, false, length);
                this.setElement((byte)2, keyIdentifier);
                if (flag == 0) {
                    break decoded;
                }
            }

            // Reached for any other tag, or when a nonzero flag keeps both branches from leaving
            // the block.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        // For a definite length, the bytes read since the tag must equal the declared length; for
        // example, a [0] identifier of length 20 must consume exactly 20 bytes. Indefinite length
        // (-9999) skips this check.
        int consumed = buffer.getByteCount() - startCount;
        if (length != -9999 && length != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.controlFlag;
        int length = 0;

        valid:
        {
            // choiceID selects the branch; any value other than 1 or 2 leaves the block and
            // throws.
            switch (this.choiceID) {
                case 1:
                    // IssuerAndSerialNumber writes its own SEQUENCE tag, so nothing is added here.
                    length += ((IssuerAndSerialNumber)this.getElement()).encode(buffer, true);
                    if (flag != 0) {
                        break;
                    }
                    return length;
                case 2:
                    break;
                default:
                    break valid;
            }

            // The octet string content is written without a tag, and the [0] primitive header is
            // then put in front of it. Example: a 20-byte identifier gives 20 plus 2 header bytes,
            // returning 22.
            int encoded = ((Asn1OctetString)this.getElement()).encode(buffer, false);
            length += encoded + buffer.encodeTagAndLength((short)128, (short)0, 0, encoded);
            if (flag == 0) {
                return length;
            }
        }

        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[3]);
        // An unset choice prints only the header and the closing blank line.
        if (this.element != null) {
            this.element.print(_out, this.getElemName(), _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Builds the label table by XOR-decoding each stored string, then registers the key.
    static {
        // Four slots: step -1 fills index 0, and steps 0, 1 and 2 fill indices 1 to 3. The last
        // step assigns labels and calls setKey at class load, before any method reads labels.
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] work = chars;
            int xorDone;
            if (length <= 1) {
                xorDone = 1;
            } else {
                xorDone = 1;
            }
            while (true) {
                if (xorDone == 0) {
                    char[] block = work;
                    int at = pos;
                    while (true) {
                        char c = block[at];
                        int mask;
                        // The mask depends on the character position modulo 5, cycling through
                        // five values.
                        switch (pos % 5) {
                            case 0:
                                mask = 73;
                                break;
                            case 1:
                                mask = 13;
                                break;
                            case 2:
                                mask = 99;
                                break;
                            case 3:
                                mask = 19;
                                break;
                            default:
                                mask = 18;
                                break;
                        }
                        block[at] = (char) (c ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        block = work;
                        at = limit;
                    }
                    xorDone = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(work).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            labels = decoded;
                            setKey(KeyConstants.KeyMaterial);
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                xorDone = 0;
            }
        }
    }
}
