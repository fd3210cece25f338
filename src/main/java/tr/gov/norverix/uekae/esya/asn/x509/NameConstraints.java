/*
 * Holds two optional GeneralSubtrees values and converts them to and from BER. decode reads an
 * optional context tag [0] into permittedSubtrees, then an optional [1] into excludedSubtrees, and
 * rejects either tag if it turns up again afterwards. encode writes the same implicit context tags
 * back, wrapped in a SEQUENCE when asked. equals and hashCode compare the two fields with null
 * meaning absent, and print writes an indented dump of whichever fields are set, using labels from
 * the strings table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class NameConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;

    /**
     * Null means the [0] element is absent; decode leaves it null when the tag is not found, and
     * encode then writes nothing for it.
     */
    public GeneralSubtrees permittedSubtrees;

    public GeneralSubtrees excludedSubtrees;

    /**
     * Starts with both fields null, the same state decode resets to before it reads.
     */
    public NameConstraints () {
        init();
    }

    /**
     * Stores the given references as they are; either may be null to leave that element out of the
     * encoding.
     */
    public NameConstraints (GeneralSubtrees permittedSubtrees_, GeneralSubtrees excludedSubtrees_) {
        permittedSubtrees = permittedSubtrees_;
        excludedSubtrees = excludedSubtrees_;
    }

    // Methods
    public void init () {
        permittedSubtrees = null;
        excludedSubtrees = null;
    }

    public boolean equals (Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof NameConstraints))
            return false;

        NameConstraints that = (NameConstraints) obj;

        // Null-safe comparison: two nulls match, a null and a non-null differ, and otherwise
        // GeneralSubtrees.equals decides.
        if (this.permittedSubtrees == null) {
            if (that.permittedSubtrees != null)
                return false;
        }
        else if (!this.permittedSubtrees.equals(that.permittedSubtrees))
            return false;

        if (this.excludedSubtrees == null) {
            if (that.excludedSubtrees != null)
                return false;
        }
        else if (!this.excludedSubtrees.equals(that.excludedSubtrees))
            return false;

        return true;
    }

    public int hashCode () {
        // Starts at 1 and folds in each non-null field with factor 31, so both null gives 1 and
        // permitted-only with hash h gives 31 + h; a null field adds nothing, so permitted-only
        // and excluded-only values with equal hashes collide.
        int coder = 1;
        if (permittedSubtrees != null)
            coder = 31 * coder + permittedSubtrees.hashCode();
        if (excludedSubtrees != null)
            coder = 31 * coder + excludedSubtrees.hashCode();
        return coder;
    }

    public void decode (Asn1BerDecodeBuffer __berbuf, boolean __explicit, int implicitLen) throws Asn1Exception, java.io.IOException {

        int explicitLen;
        int bytecnt;

        // With __explicit false the caller has already read the SEQUENCE header and passes its
        // content length; otherwise matchTag reads the header here and returns that length.
        explicitLen = implicitLen;
        if (__explicit)
            explicitLen = matchTag(__berbuf, Asn1Tag.SEQUENCE);

        // Clears both fields so a reused object keeps nothing from an earlier decode when an
        // element is absent.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(__berbuf, explicitLen);
        IntHolder lenHolder = new IntHolder();
        // Context-specific constructed tag [0]; the GeneralSubtrees is decoded implicitly, with
        // the length read along with the tag, because the context tag replaces its own SEQUENCE
        // tag.
        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
            bytecnt = __berbuf.getByteCount();
            permittedSubtrees = new GeneralSubtrees();
            permittedSubtrees.decode(__berbuf, false, lenHolder.value);
            // Compares the bytes actually consumed with the declared length and throws on a
            // mismatch; the check is skipped when the holder contains -9999.
            int decodelen = __berbuf.getByteCount() - bytecnt;
            if (decodelen != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true)) {
            bytecnt = __berbuf.getByteCount();
            excludedSubtrees = new GeneralSubtrees();
            excludedSubtrees.decode(__berbuf, false, lenHolder.value);
            int decodelen = __berbuf.getByteCount() - bytecnt;
            if (decodelen != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Leftover content that starts with [0] or [1] means a tag came again or out of order,
        // which is reported as a sequence order error; other leftover tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag peekedTag = __berbuf.peekTag();
            if (peekedTag.equals((short) 0x80, (short) 0x20, 0) || peekedTag.equals((short) 0x80, (short) 0x20, 1))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Returns the total number of bytes written, including the outer header when __explicit is
     * true.
     */
    public int encode (Asn1BerEncodeBuffer __berbuf, boolean __explicit) throws Asn1Exception {

        int explicitLen = 0;

        // The buffer is filled from the back, so the last element [1] is written first and each
        // tag and length come after their content, which leaves [0] before [1] in the output.
        if (excludedSubtrees != null) {
            int tempLen = excludedSubtrees.encode(__berbuf, false);
            explicitLen += tempLen;
            explicitLen += __berbuf.encodeTagAndLength((short) 0x80, (short) 0x20, 1, tempLen);
        }

        if (permittedSubtrees != null) {
            int tempLen = permittedSubtrees.encode(__berbuf, false);
            explicitLen += tempLen;
            explicitLen += __berbuf.encodeTagAndLength((short) 0x80, (short) 0x20, 0, tempLen);
        }

        // Adds the SEQUENCE header only for explicit encoding; an implicit caller writes its own
        // tag around the returned length.
        if (__explicit)
            explicitLen += __berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);

        return explicitLen;
    }

    /**
     * Prints the variable name with a label, then each non-null field one level deeper, then a
     * blank line.
     */
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[1]);
        if (permittedSubtrees != null)
            permittedSubtrees.print(_out, strings[2], _level + 1);
        if (excludedSubtrees != null)
            excludedSubtrees.print(_out, strings[0], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] strings;
    // Decodes the XOR-encoded strings used by print
    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                char c = chars[k];
                switch (k % 5) {
                case 0: c = (char)(c ^ '\u0066'); break;
                case 1: c = (char)(c ^ ')'); break;
                case 2: c = (char)(c ^ ';'); break;
                case 3: c = (char)(c ^ 'L'); break;
                default: c = (char)(c ^ 'l');
                }
                chars[k] = c;
            }
            decoded[n] = String.valueOf(chars).intern();
        }
        strings = decoded;
        setKey(DecodeKeys.key);
    }
}
