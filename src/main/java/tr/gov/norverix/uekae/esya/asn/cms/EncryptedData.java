/*
 * Holds a CMS EncryptedData value (its version, the nested EncryptedContentInfo and optional
 * unprotected attributes) and converts it to and from BER. decode matches the version INTEGER,
 * then the inner SEQUENCE, which it hands to EncryptedContentInfo.decode, then the optional [1]
 * attributes. encode writes the same parts in reverse order and calls EncryptedContentInfo.encode
 * for the middle one. The public fields are the shared state, set by constructors or decode and
 * read by encode and print. A static table of eight strings built at class load supplies exception
 * texts and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * A BER encoder/decoder class for
 * <pre>
 * EncryptedData ::= SEQUENCE {
 *  version CMSVersion,
 *  encryptedContentInfo EncryptedContentInfo,
 *  unprotectedAttrs [1] IMPLICIT UnprotectedAttributes OPTIONAL
 * }
 *
 * EncryptedContentInfo ::= SEQUENCE {
 *  contentType ContentType,
 *  contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
 *  encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL
 * }
 *
 * ContentType ::= OBJECT IDENTIFIER
 * ContentEncryptionAlgorithmIdentifier ::= AlgorithmIdentifier
 * EncryptedContent ::= OCTET STRING
 * </pre>
 */
public class EncryptedData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Leaves every field null; version and encryptedContentInfo must be set before encode, or it
     * throws Asn1MissingRequiredException.
     */
    public EncryptedData() {
        init();
    }

    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo, UnprotectedAttributes unprotectedAttrs) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }

    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Wraps the numeric version in a new CMSVersion, while the other arguments are stored as
     * given.
     */
    public EncryptedData(long version, EncryptedContentInfo encryptedContentInfo, UnprotectedAttributes unprotectedAttrs) {
        this.version = new CMSVersion(version);
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }

    public EncryptedData(long version, EncryptedContentInfo encryptedContentInfo) {
        this.version = new CMSVersion(version);
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Runs at the start of decode, so an unprotectedAttrs value from an earlier decode does not
     * remain when the new input lacks [1].
     */
    public void init() {
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    public CMSVersion version;

    public EncryptedContentInfo encryptedContentInfo;

    /**
     * Optional: null means no [1] element is read or written.
     */
    public UnprotectedAttributes unprotectedAttrs;

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext subContext;
        IntHolder implicitLenHolder;

        int llen;

        // explicit means the SEQUENCE tag is still in the buffer; otherwise the caller passes the
        // already-read content length.
        if (explicit) {
            llen = matchTag(buf, Asn1Tag.SEQUENCE);
        } else {
            llen = implicitLength;
        }
        init();

        subContext = new Asn1BerDecodeContext(buf, llen);
        implicitLenHolder = new IntHolder();

        // Universal primitive tag 2 is INTEGER, the encoding CMSVersion is read from. The tag is
        // left unconsumed, so the child decodes explicitly.
        if (subContext.matchElemTag((short) 0, (short) 0, 2, implicitLenHolder, false)) {
            version = new CMSVersion();
            version.decode(buf, true, implicitLenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, strings[2]);
        }

        if (subContext.matchElemTag((short) 0, (short) 32, 16, implicitLenHolder, false)) {
            encryptedContentInfo = new EncryptedContentInfo();
            // The inner SEQUENCE tag is also left in place, so EncryptedContentInfo.decode matches
            // it and handles its own indefinite-length end.
            encryptedContentInfo.decode(buf, true, implicitLenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, strings[3]);
        }

        // Context-specific constructed [1]. The tag and length are consumed here, and the
        // attributes are decoded implicitly with that length.
        if (subContext.matchElemTag((short) 128, (short) 32, 1, implicitLenHolder, true)) {
            // The bytes actually consumed are counted so a definite length that disagrees can be
            // rejected. For example, a declared length of 40 with attributes using 38 bytes gives
            // diff 38, and the decode throws Asn1InvalidLengthException.
            int start = buf.getByteCount();
            unprotectedAttrs = new UnprotectedAttributes();
            unprotectedAttrs.decode(buf, false, implicitLenHolder.value);
            int diff = buf.getByteCount() - start;
            if (diff != implicitLenHolder.value && implicitLenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // With indefinite length (-9999), the [1] element ends with its own end-of-contents
            // octets, consumed here, separate from those of the outer SEQUENCE.
            if (implicitLenHolder.value == -9999) {
                matchTag(buf, Asn1Tag.EOC);
            }
        }

        // A known tag still inside the sequence means an element repeated or came out of order,
        // for example a second version INTEGER after the attributes. Unknown trailing tags are not
        // checked.
        if (!subContext.expired()) {
            Asn1Tag next = buf.peekTag();
            if (next.equals((short) 0, (short) 0, 2) || next.equals((short) 0, (short) 32, 16)
                    || next.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Consumes the end-of-contents octets of an indefinite-length outer SEQUENCE.
        if (explicit && llen == -9999) {
            matchTag(buf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int totalLen = 0;

        // Written first because fields go in reverse order. The attributes are encoded without
        // their own tag, then wrapped in a constructed [1] tag (class 128, form 32) whose length
        // is the attribute byte count.
        if (unprotectedAttrs != null) {
            int unprotectedAttrsLen;
            unprotectedAttrsLen = unprotectedAttrs.encode(buf, false);
            totalLen += unprotectedAttrsLen;
            totalLen += buf.encodeTagAndLength((short) 128, (short) 32, 1, unprotectedAttrsLen);
        }

        // Encoded with explicit true so the nested info carries its own SEQUENCE header, matching
        // decode, which leaves that tag for it.
        if (encryptedContentInfo != null) {
            totalLen += encryptedContentInfo.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }

        if (version != null) {
            totalLen += version.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }

        // With explicit false, only the contents are written and the caller supplies the tag.
        if (explicit) {
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints fields in declaration order, skipping null ones, each one level deeper than the
        // header line.
        indent(_out, _level);
        _out.println(_varName + strings[4]);
        try {
            if (version != null) {
                version.print(_out, strings[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encryptedContentInfo != null) {
                encryptedContentInfo.print(_out, strings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (unprotectedAttrs != null) {
                unprotectedAttrs.print(_out, strings[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Indices 0 through 7 are read by decode, encode and print as exception texts and labels.
     */
    private static final String[] strings;

    // Decodes the XOR-masked message strings
    static {
        // Same loop shape as in EncryptedContentInfo but with its own five masks. Each pass stores
        // one interned result at index then, and the pass with count 6 stores index 7 and exits,
        // so all eight entries are set.
        String[] strings0 = new String[8];
        String[] strings1 = strings0;
        String temp = new String("");
        char[] charArray;
        int charArrayCount;
        int count;
        int k;
        int mask;
        String realString;
        int then = -1;
        decoding:
        while (true) {
            charArray = temp.toCharArray();
            charArrayCount = charArray.length;
            k = 0;
            while (k < charArrayCount) {
                // The mask repeats every five characters; for example, position 8 gives 8 % 5 = 3,
                // so mask 81.
                switch (k % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                charArray[k] = (char) (charArray[k] ^ mask);
                k++;
            }
            realString = new String(charArray);
            realString = realString.intern();
            count = then;
            then = count + 1;
            switch (count){
                case 0:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 1:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 2:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 3:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 4:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 5:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
                case 6:
                    strings1[then] = realString;
                    break decoding;
                default:
                    strings1[then] = realString;
                    strings1 = strings0;
                    temp = new String("");
                    break;
            }
        }
        strings = strings0;
        setKey(KeyConstants.KeyMaterial);
    }
}
