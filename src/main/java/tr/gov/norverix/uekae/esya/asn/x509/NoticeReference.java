/*
 * Holds a required organization DisplayText and a required noticeNumbers value, and converts them
 * to and from BER as a SEQUENCE. decode expects the organization first, under one of four
 * universal string tags, then a SEQUENCE for the numbers. It throws a missing-required error for
 * whichever element is absent. encode throws the same kind of error when either field is null.
 * equals and hashCode treat null as a value, and print dumps the fields that are set, taking its
 * labels and error texts from the strings table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class NoticeReference extends Asn1Type {

	private static final long serialVersionUID = 55L;

    /**
     * Required on encode; decode fills it from a universal UTF8String, IA5String, VisibleString or
     * BMPString element.
     */
    public DisplayText organization;

    /**
     * Required; both decode and encode pass true, so it carries its own SEQUENCE tag.
     */
    public NoticeReference_noticeNumbers noticeNumbers;

    /**
     * Both fields start null, so encode throws until they are assigned or filled by decode.
     */
    public NoticeReference () {
        init();
    }

    public NoticeReference (DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_) {
        organization = organization_;
        noticeNumbers = noticeNumbers_;
    }

    // Methods
    public void init () {
        organization = null;
        noticeNumbers = null;
    }

    public boolean equals (Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof NoticeReference))
            return false;

        NoticeReference that = (NoticeReference) obj;

        // Null-safe per field: two nulls match, a null and a non-null differ, and otherwise the
        // field's equals decides.
        if (this.organization == null) {
            if (that.organization != null)
                return false;
        }
        else if (!this.organization.equals(that.organization))
            return false;

        if (this.noticeNumbers == null) {
            if (that.noticeNumbers != null)
                return false;
        }
        else if (!this.noticeNumbers.equals(that.noticeNumbers))
            return false;

        return true;
    }

    public int hashCode () {
        // Same folding as in NameConstraints: 1 for both null and 31 + h when only organization,
        // with hash h, is set.
        int coder = 1;
        if (organization != null)
            coder = 31 * coder + organization.hashCode();
        if (noticeNumbers != null)
            coder = 31 * coder + noticeNumbers.hashCode();
        return coder;
    }

    public void decode (Asn1BerDecodeBuffer __berbuf, boolean __explicit, int implicitLen) throws Asn1Exception, java.io.IOException {

        // The flag is read once on entry; when it is true, decode throws a missing-required error
        // right after each component is decoded.
        boolean flag = AlgorithmIdentifier.guardFlag;
        int explicitLen;
        explicitLen = implicitLen;
        if (__explicit)
            explicitLen = matchTag(__berbuf, Asn1Tag.SEQUENCE);

        // Resets both fields so a failed or partial decode cannot leave values from a previous
        // one.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(__berbuf, explicitLen);
        IntHolder lenHolder = new IntHolder();
        // Empty content means the first required element, the organization, is missing.
        if (context.expired())
            throw new Asn1MissingRequiredException(__berbuf, strings[4]);

        Asn1Tag peekedTag = __berbuf.peekTag();
        // Tags 12, 22, 26 and 30 are the universal UTF8String, IA5String, VisibleString and
        // BMPString tags; any other first tag counts as a missing organization, and DisplayText
        // then reads its own tag because it is decoded explicitly.
        if (!(peekedTag.equals((short) 0x00, (short) 0x00, 12) || peekedTag.equals((short) 0x00, (short) 0x00, 22) || peekedTag.equals((short) 0x00, (short) 0x00, 26) || peekedTag.equals((short) 0x00, (short) 0x00, 30)))
            throw new Asn1MissingRequiredException(__berbuf, strings[3]);
        organization = new DisplayText();
        organization.decode(__berbuf, true, lenHolder.value);
        if (flag)
            throw new Asn1MissingRequiredException(__berbuf, strings[3]);

        // The numbers must come next under a universal constructed tag 16, the SEQUENCE tag;
        // anything else is reported as missing noticeNumbers.
        if (!context.matchElemTag((short) 0x00, (short) 0x20, 16, lenHolder, false))
            throw new Asn1MissingRequiredException(__berbuf, strings[5]);
        noticeNumbers = new NoticeReference_noticeNumbers();
        noticeNumbers.decode(__berbuf, true, lenHolder.value);
        if (flag)
            throw new Asn1MissingRequiredException(__berbuf, strings[5]);

        // A further SEQUENCE left in the content means a second numbers element and raises an
        // order error; other trailing tags are not checked.
        if (!context.expired()) {
            Asn1Tag nextTag = __berbuf.peekTag();
            if (nextTag.equals((short) 0x00, (short) 0x20, 16))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode (Asn1BerEncodeBuffer __berbuf, boolean __explicit) throws Asn1Exception {

        boolean flag = AlgorithmIdentifier.guardFlag;
        int explicitLen = 0;

        // Fields go into the back-filled buffer in reverse order, so a null organization is
        // detected only after noticeNumbers has already been written.
        if (noticeNumbers == null)
            throw new Asn1MissingRequiredException(strings[7]);
        explicitLen += noticeNumbers.encode(__berbuf, true);
        if (flag)
            throw new Asn1MissingRequiredException(strings[7]);

        if (organization == null)
            throw new Asn1MissingRequiredException(strings[6]);
        explicitLen += organization.encode(__berbuf, true);
        if (flag)
            throw new Asn1MissingRequiredException(strings[6]);

        // The outer SEQUENCE header is added only when __explicit is true, after the contents,
        // because the buffer fills backwards.
        if (__explicit)
            explicitLen += __berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);

        return explicitLen;
    }

    /**
     * Prints the name with a label, then organization and noticeNumbers one level deeper when
     * non-null, then a blank line.
     */
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[1]);
        if (organization != null)
            organization.print(_out, strings[2], _level + 1);
        if (noticeNumbers != null)
            noticeNumbers.print(_out, strings[0], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] strings;
    // Decodes the XOR-encoded strings used by print and the error messages
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                char c = chars[k];
                switch (k % 5) {
                case 0: c = (char)(c ^ '_'); break;
                case 1: c = (char)(c ^ 'E'); break;
                case 2: c = (char)(c ^ 'z'); break;
                case 3: c = (char)(c ^ 'H'); break;
                default: c = (char)(c ^ 'E');
                }
                chars[k] = c;
            }
            decoded[n] = String.valueOf(chars).intern();
        }
        strings = decoded;
        setKey(DecodeKeys.key);
    }
}
