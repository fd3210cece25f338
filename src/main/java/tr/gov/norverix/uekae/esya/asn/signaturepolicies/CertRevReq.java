/*
 * Holds an ASN.1 SEQUENCE with two required RevReq parts: endCertRevReq, read under a universal
 * SEQUENCE tag, then caCerts inside a context-specific [0] tag. decode clears both fields, reads
 * the two parts in that order, checks that caCerts used exactly the length its [0] header gave,
 * and rejects a repeat of either tag after them. encode writes the parts in reverse order and adds
 * the SEQUENCE header last, because the buffer is filled from the end. print shows both parts one
 * level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRevReq extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    /**
     * Required by encode; it is null after init() until decode or the two-argument constructor
     * sets it.
     */
    public RevReq endCertRevReq;

    /**
     * Carried inside the context-specific [0] tag; also required by encode.
     */
    public RevReq caCerts;

    private static final String[] messages;

    static {
        // The texts serve print labels (indexes 0 to 2), decode errors (3 and 4) and encode errors
        // (5 and 6).
        String[] decoded = new String[7];
        decoded[0] = decodeString("");
        decoded[1] = decodeString("");
        decoded[2] = decodeString("");
        decoded[3] = decodeString("");
        decoded[4] = decodeString("");
        decoded[5] = decodeString("");
        decoded[6] = decodeString("");
        messages = decoded;
        setKey(SigningKeys.KeyMaterial);
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Leaves both parts null, so encode throws Asn1MissingRequiredException until both are set.
     */
    public CertRevReq() {
        init();
    }

    /**
     * The references are stored as given with no null check; encode is where a missing part is
     * caught.
     */
    public CertRevReq(RevReq endCertRevReq_, RevReq caCerts_) {
        endCertRevReq = endCertRevReq_;
        caCerts = caCerts_;
    }

    /**
     * decode also calls this first, so a reused object keeps nothing from an earlier decode.
     */
    public void init() {
        endCertRevReq = null;
        caCerts = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception,
            IOException {
        boolean flag = SignPolExtensions.controlFlag;
        // When explicit is false, the caller has already read the outer tag and passes its length
        // in.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context limits the matches below to the length of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();

        // Class 0 with the constructed bit 32 and tag 16 is the universal SEQUENCE tag, which is
        // what endCertRevReq must start with.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, messages[4]);
        }
        endCertRevReq = new RevReq();
        endCertRevReq.decode(buffer, true, holder.value);
        if (flag) {
            throw new Asn1MissingRequiredException(buffer, messages[4]);
        }

        // Class 128 is context-specific, so this matches a constructed [0] tag, which caCerts
        // needs.
        if (!context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            throw new Asn1MissingRequiredException(buffer, messages[3]);
        }
        // Comparing the byte counts before and after the decode shows how much RevReq actually
        // read. For example, a [0] header of 12 where RevReq reads 10 throws
        // Asn1InvalidLengthException.
        int byteCount = buffer.getByteCount();
        caCerts = new RevReq();
        caCerts.decode(buffer, true, holder.value);
        int consumed = buffer.getByteCount() - byteCount;
        // -9999 marks an indefinite length
        if (consumed != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (flag) {
            throw new Asn1MissingRequiredException(buffer, messages[3]);
        }

        // A second copy of either tag means a repeated or out-of-order element. Any other trailing
        // tag is left unread with no error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean flag = SignPolExtensions.controlFlag;
        int length = 0;

        // caCerts is handled first because the buffer fills from the end, which puts its bytes
        // last on the wire.
        if (caCerts == null) {
            throw new Asn1MissingRequiredException(messages[5]);
        }
        int encoded = caCerts.encode(buffer, true);
        // Its share is its own encoding plus the [0] header. For example, 20 content bytes plus a
        // one-byte tag and a one-byte short-form length gives 22.
        length += encoded + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encoded);
        if (flag) {
            throw new Asn1MissingRequiredException(messages[5]);
        }

        if (endCertRevReq == null) {
            throw new Asn1MissingRequiredException(messages[6]);
        }
        // Written with its own tag and no extra wrapper, which matches how decode reads it.
        length += endCertRevReq.encode(buffer, true);
        if (flag) {
            throw new Asn1MissingRequiredException(messages[6]);
        }

        // The header goes on after the contents so it can carry their full length, which is
        // already known at this point.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Shows the name with messages[0], then each part that is not null one level deeper, under
        // the labels in messages[1] and messages[2], then an indented blank line.
        indent(_out, _level);
        _out.println(_varName + messages[0]);
        if (endCertRevReq != null) {
            endCertRevReq.print(_out, messages[1], _level + 1);
        }
        if (caCerts != null) {
            caCerts.print(_out, messages[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
