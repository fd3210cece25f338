/*
 * Encodes and decodes a BER SEQUENCE with two required components: a KeyAgreeRecipientIdentifier
 * followed by an octet string holding the encrypted key. decode clears the fields, then reads rid
 * and then encryptedKey inside a context bounded by the sequence length. encode writes the same
 * components in reverse order and then prepends the SEQUENCE header. Every step also reads the
 * shared CMSVersion.controlFlag and throws when it is nonzero. The static labels table supplies
 * the names used in error messages and in print, so it must be filled before any of these methods
 * run.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientEncryptedKey extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first component; decode builds it only when the next tag is a universal constructed
     * SEQUENCE or a context-specific constructed [0], and encode throws when it is null.
     */
    public KeyAgreeRecipientIdentifier rid;
    public Asn1OctetString encryptedKey;
    /**
     * Eight names filled by the static initializer: indices 0 to 2 label missing components in
     * decode, 3 and 4 in encode, and 5 to 7 are used by print.
     */
    private static final String[] labels;

    /**
     * Both components stay null, so encode throws until rid and encryptedKey are assigned.
     */
    public RecipientEncryptedKey() {
        this.init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_, Asn1OctetString encryptedKey_) {
        this.rid = rid_;
        this.encryptedKey = encryptedKey_;
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_, byte[] encryptedKey_) {
        this.rid = rid_;
        // Wraps the raw bytes in a new Asn1OctetString.
        this.encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    public void init() {
        this.rid = null;
        this.encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // The flag is read once; any nonzero value turns each component step that just completed
        // into a missing-required exception.
        int flag = CMSVersion.controlFlag;
        // With explicit set, the SEQUENCE tag is consumed here and its content length is returned;
        // otherwise the caller has already read the tag and passes the length in. The value -9999
        // is handled as indefinite length at the end of this method.
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clears both fields before reading, so a failed decode does not keep values from an
        // earlier call.
        this.init();
        // The context tracks how many content bytes remain, so expired() reports an empty sequence
        // before any component is read.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, labels[2]);
        }

        Asn1Tag tag = buffer.peekTag();
        if (!tag.equals((short)0, (short)32, 16) && !tag.equals((short)128, (short)32, 0)) {
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        }
        this.rid = new KeyAgreeRecipientIdentifier();
        // explicit is true, so the identifier reads its own tag; elemLength has not been filled at
        // this point and is still zero.
        this.rid.decode(buffer, true, elemLength.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        }

        // Only a universal primitive tag 4 (OCTET STRING) is accepted; the call fills elemLength
        // with that element's length.
        if (!context.matchElemTag((short)0, (short)0, 4, elemLength, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }
        this.encryptedKey = new Asn1OctetString();
        this.encryptedKey.decode(buffer, true, elemLength.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }

        // Leftover content is tolerated, except that a second OCTET STRING in this position is
        // rejected as out of order.
        if (!context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Only an explicit, indefinite-length encoding ends with an end-of-contents marker, so
        // only that case consumes one here.
        if (!explicit || length != -9999) {
            return;
        }

        this.matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.controlFlag;
        int length = 0;

        // The encode buffer grows backward, so encryptedKey is written before rid and still ends
        // up after it in the output.
        if (this.encryptedKey == null) {
            throw new Asn1MissingRequiredException(labels[3]);
        }
        length += this.encryptedKey.encode(buffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[3]);
        }

        if (this.rid == null) {
            throw new Asn1MissingRequiredException(labels[4]);
        }
        length += this.rid.encode(buffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(labels[4]);
        }

        // Example: an 18-byte encryptedKey plus a 20-byte rid gives 38; the SEQUENCE tag and a
        // one-byte length add 2, returning 40. When explicit is false, the caller writes its own
        // tag.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each non-null component one level deeper, then a closing
        // blank line.
        indent(_out, _level);
        _out.println(_varName + labels[5]);
        if (this.rid != null) {
            this.rid.print(_out, labels[7], _level + 1);
        }

        if (this.encryptedKey != null) {
            this.encryptedKey.print(_out, labels[6], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Builds the label table by XOR-decoding each stored string, then registers the key.
    static {
        // decoded has eight slots, one for each pass of outer: step -1 fills index 0 through the
        // default case, and each later step fills the next index.
        String[] decoded = new String[8];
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
                        // The mask depends on the character position modulo 5, so it cycles
                        // through five values.
                        switch (pos % 5) {
                            case 0:
                                mask = 23;
                                break;
                            case 1:
                                mask = 122;
                                break;
                            case 2:
                                mask = 10;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            default:
                                mask = 68;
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
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            // The last step fills index 7, publishes the array as labels and calls
                            // setKey; because this runs at class load, labels is set before
                            // decode, encode or print can use it.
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
