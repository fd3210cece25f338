/*
 * Maps a PKI message SEQUENCE to and from BER: a required header, a required body chosen by
 * context tags [0] through [27], an optional protection bit string under explicit [0], and
 * optional extra certificates under [1]. decode reads the elements in that order through a bounded
 * decode context, delegating each to its own type, and rejects leftovers that arrive out of order.
 * encode writes them in reverse because the encode buffer fills from its end toward its start. The
 * public fields are the shared state: init clears them, decode fills them, and encode and print
 * read them.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage
        extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when it is null, and a successful decode always creates it.
     */
    public PKIHeader header;

    public PKIBody body;

    /**
     * Optional: when set, encode wraps it in an explicit constructed context tag [0].
     */
    public Asn1BitString protection;

    /**
     * Optional: encode writes it first, which places it last in the output.
     */
    public PKIMessage_extraCerts extraCerts;

    public PKIMessage() {
        init();
    }

    public PKIMessage(PKIHeader header_, PKIBody body_, Asn1BitString protection_, PKIMessage_extraCerts extraCerts_)
    {
        header = header_;
        body = body_;
        protection = protection_;
        extraCerts = extraCerts_;
    }

    /**
     * Leaves protection and extraCerts at their null defaults, so encode omits both.
     */
    public PKIMessage(PKIHeader header_, PKIBody body_) {
        header = header_;
        body = body_;
    }

    public void init() {
        header = null;
        body = null;
        protection = null;
        extraCerts = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        boolean bool = PKIStatusInfo.skipChecks;
        int i = 0;

        if (explicit) {
            // An explicit call reads the SEQUENCE tag and takes the content length from the
            // buffer, while an implicit call relies on the length the caller passes.
            i = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            i = implicitLength;
        }

        // Clearing first makes optional fields that are absent from this input read as null,
        // instead of keeping values from an earlier decode of the same object.
        init();
        // The context limits matching to the i content bytes, so later lookups stop at the end of
        // this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
        IntHolder holder = new IntHolder();

        // The header must come first, as a universal constructed SEQUENCE (class 0, form 32,
        // number 16).
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, elementNames[4]);
        }
        this.header = new PKIHeader();
        this.header.decode(buffer, true, holder.value);
        if (bool) {
            throw new Asn1MissingRequiredException(buffer, elementNames[4]);
        }

        // Running out of content right after the header means the body is missing.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, elementNames[2]);
        }
        // the body is a CHOICE tagged [0]..[27]
        Asn1Tag tag = buffer.peekTag();
        // The tag is only peeked, which leaves it in the buffer for PKIBody.decode to read; any
        // class or number outside that range fails here.
        if (!(tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1) ||
                tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 32, 3) ||
                tag.equals((short) 128, (short) 32, 4) || tag.equals((short) 128, (short) 32, 5) ||
                tag.equals((short) 128, (short) 32, 6) || tag.equals((short) 128, (short) 32, 7) ||
                tag.equals((short) 128, (short) 32, 8) || tag.equals((short) 128, (short) 32, 9) ||
                tag.equals((short) 128, (short) 32, 10) || tag.equals((short) 128, (short) 32, 11) ||
                tag.equals((short) 128, (short) 32, 12) || tag.equals((short) 128, (short) 32, 13) ||
                tag.equals((short) 128, (short) 32, 14) || tag.equals((short) 128, (short) 32, 15) ||
                tag.equals((short) 128, (short) 32, 16) || tag.equals((short) 128, (short) 32, 17) ||
                tag.equals((short) 128, (short) 32, 18) || tag.equals((short) 128, (short) 32, 19) ||
                tag.equals((short) 128, (short) 32, 20) || tag.equals((short) 128, (short) 32, 21) ||
                tag.equals((short) 128, (short) 32, 22) || tag.equals((short) 128, (short) 32, 23) ||
                tag.equals((short) 128, (short) 32, 24) || tag.equals((short) 128, (short) 32, 25) ||
                tag.equals((short) 128, (short) 32, 26) || tag.equals((short) 128, (short) 32, 27))) {
            throw new Asn1MissingRequiredException(buffer, elementNames[3]);
        }
        this.body = new PKIBody();
        this.body.decode(buffer, true, holder.value);
        if (bool) {
            throw new Asn1MissingRequiredException(buffer, elementNames[3]);
        }

        // Each of the two trailing elements is optional, and a tag that does not match leaves its
        // field null.
        if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            this.protection = new Asn1BitString();
            this.protection.decode(buffer, true, holder.value);
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, holder, false)) {
            this.extraCerts = new PKIMessage_extraCerts();
            this.extraCerts.decode(buffer, true, holder.value);
        }
        // Leftover content that starts with a header, protection or extraCerts tag means the
        // elements came out of order, for example a [0] after a [1]. Leftovers with other tags are
        // not rejected here.
        if (!context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals((short) 0, (short) 32, 16) || nextTag.equals((short) 128, (short) 32, 0) ||
                    nextTag.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        boolean bool = PKIStatusInfo.skipChecks;
        int i = 0;

        // The BER encode buffer fills back to front, so elements go in reverse order, extraCerts
        // first and header last, and i adds up each part's byte count.
        if (this.extraCerts != null) {
            i += this.extraCerts.encode(buffer, true);
        }
        if (this.protection != null) {
            int length = this.protection.encode(buffer, true);
            // The explicit [0] wrapper adds its own tag and length. For example, a 10-byte bit
            // string gets one tag byte and one length byte, so it contributes 12 to i.
            i += length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }
        if (this.body == null) {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }
        i += this.body.encode(buffer, true);
        if (bool) {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }
        if (this.header == null) {
            throw new Asn1MissingRequiredException(elementNames[1]);
        }
        i += this.header.encode(buffer, true);
        if (bool) {
            throw new Asn1MissingRequiredException(elementNames[1]);
        }
        if (explicit) {
            // The SEQUENCE header is written last so that it lands in front and covers all of i;
            // an implicit call returns only the content length.
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    /**
     * Labels used in the exception messages of decode and encode and in the names print writes;
     * the static block fills them once.
     */
    private static final String[] elementNames;

    static {
        String[] names = new String[10];
        names[0] = unmask("");
        names[1] = unmask("");
        names[2] = unmask("");
        names[3] = unmask("");
        names[4] = unmask("");
        names[5] = unmask("");
        names[6] = unmask("");
        names[7] = unmask("");
        names[8] = unmask("");
        names[9] = unmask("");
        elementNames = names;
        setKey(RuntimeKey.key);
    }

    // XOR-decodes an element name
    private static String unmask(String s) {
        // Each character is XORed with one of five fixed values, picked by its position modulo 5,
        // so index 7 uses the third value; the result is interned.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name with a label, then each non-null field one level deeper in
        // header, body, protection, extraCerts order, and ends with an indented empty line.
        indent(_out, _level);
        _out.println(_varName + elementNames[9]);
        if (this.header != null)
            this.header.print(_out, elementNames[7], _level + 1);
        if (this.body != null)
            this.body.print(_out, elementNames[8], _level + 1);
        if (this.protection != null)
            this.protection.print(_out, elementNames[6], _level + 1);
        if (this.extraCerts != null)
            this.extraCerts.print(_out, elementNames[5], _level + 1);
        indent(_out, _level);
        _out.println("");
    }
}
