/*
 * Holds the CMS key-agreement recipient structure as five public fields and converts it to and
 * from BER. decode reads a SEQUENCE whose elements must come in a fixed order: an INTEGER version,
 * an originator under explicit context tag [0], an optional octet string under explicit [1], then
 * two SEQUENCEs for the key encryption algorithm and the encrypted keys. A missing required
 * element raises Asn1MissingRequiredException. encode writes the same elements in reverse order,
 * and print dumps the fields that are present as an indented tree, using names from a table built
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyAgreeRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CMSVersion version;
    public OriginatorIdentifierOrKey originator;
    /**
     * Optional element: null means absent, and encode then leaves it out entirely.
     */
    public Asn1OctetString ukm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public RecipientEncryptedKeys recipientEncryptedKeys;

    /**
     * Every field starts null, so each required field must be assigned, or filled by decode,
     * before encode succeeds.
     */
    public KeyAgreeRecipientInfo () {
        init();
    }

    public KeyAgreeRecipientInfo (
        CMSVersion version_,
        OriginatorIdentifierOrKey originator_,
        Asn1OctetString ukm_,
        AlgorithmIdentifier keyEncryptionAlgorithm_,
        RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        this.version = version_;
        this.originator = originator_;
        this.ukm = ukm_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /** Optional fields excluded **/
    public KeyAgreeRecipientInfo (
        CMSVersion version_,
        OriginatorIdentifierOrKey originator_,
        AlgorithmIdentifier keyEncryptionAlgorithm_,
        RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        this.version = version_;
        this.originator = originator_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Convenience form that wraps the raw version number in a CMSVersion and the raw bytes in an
     * Asn1OctetString; for example, version 3 becomes a CMSVersion holding 3.
     */
    public KeyAgreeRecipientInfo (
        long version_,
        OriginatorIdentifierOrKey originator_,
        byte[] ukm_,
        AlgorithmIdentifier keyEncryptionAlgorithm_,
        RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        this.version = new CMSVersion (version_);
        this.originator = originator_;
        this.ukm = new Asn1OctetString (ukm_);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /** Optional fields excluded **/
    public KeyAgreeRecipientInfo (
        long version_,
        OriginatorIdentifierOrKey originator_,
        AlgorithmIdentifier keyEncryptionAlgorithm_,
        RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        this.version = new CMSVersion (version_);
        this.originator = originator_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * decode calls this first, so no value from an earlier decode survives when an optional
     * element is absent from the new input.
     */
    public void init () {
        version = null;
        originator = null;
        ukm = null;
        keyEncryptionAlgorithm = null;
        recipientEncryptedKeys = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {
        int elmtLen1;

        try {
            // With explicit set, the outer SEQUENCE tag is read here and its length is returned;
            // otherwise the caller has already read the tag and passes the length in.
            int len = explicit ? matchTag (buf, Asn1Tag.SEQUENCE) : implicitLen;

            init();

            Asn1BerDecodeContext con;
            // The context tracks how many bytes of this SEQUENCE remain, which lets matchElemTag
            // and expired tell when its content ends.
            con = new Asn1BerDecodeContext(buf, len);
            IntHolder lenHolder = new IntHolder();

            // Each matchElemTag call compares the next tag by class, form and number (0, 0, 2 is a
            // universal primitive INTEGER). On a match it consumes the tag and stores the content
            // length in lenHolder. Because the checks are nested, a required element that fails to
            // match stops decoding at that point.
            if (con.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
                version = new CMSVersion();
                version.decode (buf, true, lenHolder.value);

                if (con.matchElemTag ((short)128, (short)32, 0, lenHolder, true)) {
                    // Records the byte count before the inner decode, so the bytes the originator
                    // consumes can be compared with the length of its [0] wrapper.
                    elmtLen1 = buf.getByteCount();
                    originator = new OriginatorIdentifierOrKey();
                    // The outer [0] tag is already consumed; passing true makes the originator
                    // read its own tag inside that wrapper.
                    originator.decode (buf, true, lenHolder.value);

                    // A definite length must equal exactly the bytes the originator consumed. A
                    // length of -9999 skips this check, and its content is then closed by an
                    // end-of-contents tag, which the next step consumes.
                    if ((buf.getByteCount() - elmtLen1 != lenHolder.value) && (lenHolder.value != -9999)) {
                        throw new Asn1InvalidLengthException();
                    }

                    if (lenHolder.value == -9999) {
                        matchTag (buf, Asn1Tag.EOC);
                    }

                    // ukm is optional, so a missing [1] tag just leaves the field null and
                    // decoding moves on to the algorithm identifier.
                    if (con.matchElemTag ((short)128, (short)32, 1, lenHolder, true)) {
                        ukm = new Asn1OctetString();
                        ukm.decode (buf, true, lenHolder.value);
                        if (lenHolder.value == -9999) {
                            matchTag (buf, Asn1Tag.EOC);
                        }
                    }

                    if (con.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
                        keyEncryptionAlgorithm = new AlgorithmIdentifier();
                        keyEncryptionAlgorithm.decode (buf, true, lenHolder.value);

                        if (con.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
                            recipientEncryptedKeys = new RecipientEncryptedKeys();
                            recipientEncryptedKeys.decode (buf, true, lenHolder.value);
                        } else {
                            throw new Asn1MissingRequiredException (buf, elementNames[12]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException (buf, elementNames[10]);
                    }

                    // If content remains after the last required element and the next tag equals
                    // any element's tag, an element appeared twice or out of order. Any other tag
                    // is left unread.
                    if (!con.expired()) {
                        Asn1Tag tmpTag;

                        tmpTag = buf.peekTag();
                        if ((tmpTag.equals ((short)0, (short)0, 2)) ||
                            (tmpTag.equals ((short)128, (short)32, 0)) ||
                            (tmpTag.equals ((short)128, (short)32, 1)) ||
                            (tmpTag.equals ((short)0, (short)32, 16))) {
                            throw new Asn1SeqOrderException();
                        }
                    }

                    // An outer SEQUENCE read with length -9999 ends with an end-of-contents tag.
                    // It is consumed here only when this method read the outer tag itself.
                    if (explicit && (len == -9999)) {
                        matchTag (buf, Asn1Tag.EOC);
                    }
                } else {
                    throw new Asn1MissingRequiredException (buf, elementNames[13]);
                }
            } else {
                throw new Asn1MissingRequiredException (buf, elementNames[11]);
            }

        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the number of bytes written. A null required field throws before the SEQUENCE header
     * is written.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception {
        int elmtLen1;
        int totalLen;

        totalLen = 0;

        // Elements are written last to first, since each write lands in front of the bytes already
        // in the buffer. Their summed lengths then let the SEQUENCE header go in front of them
        // all.
        if (recipientEncryptedKeys != null) {
            totalLen += recipientEncryptedKeys.encode (buf, true);
        } else {
            throw new Asn1MissingRequiredException (elementNames[3]);
        }

        if (keyEncryptionAlgorithm != null) {
            totalLen += keyEncryptionAlgorithm.encode (buf, true);
        } else {
            throw new Asn1MissingRequiredException (elementNames[0]);
        }

         if (ukm != null) {
            elmtLen1 = ukm.encode (buf, true);
            // The element is written with its own tag and then wrapped in constructed context tag
            // [1], whose header length is added too; for example, a 10-byte inner encoding with a
            // 2-byte header adds 12.
            totalLen += elmtLen1 + buf.encodeTagAndLength ((short)128, (short)32, 1, elmtLen1);
        }

        if (originator != null) {
            elmtLen1 = originator.encode (buf, true);
            // The originator is wrapped the same way under context tag [0], after ukm so that it
            // ends up before ukm in the output.
            totalLen += elmtLen1 + buf.encodeTagAndLength ((short)128, (short)32, 0, elmtLen1);
        } else {
            throw new Asn1MissingRequiredException (elementNames[1]);
        }

        if (version != null) {
            totalLen += version.encode (buf, true);
        } else {
            throw new Asn1MissingRequiredException (elementNames[2]);
        }

        // Without explicit, no SEQUENCE header is written and the caller must put its own tag in
        // front of the returned bytes.
        if (explicit) {
            totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;

    }

    /**
     * Prints a header line, then each present field one indent level deeper, then an indented
     * blank line. Absent fields, even required ones, are skipped silently.
     */
    @Override
    public void print (PrintStream out, String tag, int indentLevel) {
        try {
            indent (out, indentLevel);
            out.println (tag + elementNames[8]);

            if (version != null) {
                version.print (out, elementNames[4], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (originator != null) {
                originator.print (out, elementNames[5], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (ukm != null) {
                ukm.print (out, elementNames[6], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print (out, elementNames[7], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (recipientEncryptedKeys != null) {
                recipientEncryptedKeys.print (out, elementNames[9], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent (out, indentLevel);
        out.println ("");
    }

    /**
     * Holds the fourteen element names that the exception messages and print output look up by
     * index.
     */
    private static final String[] elementNames;

    static {
        // element names are stored XOR-encoded and decoded once at class load
        String[] names = new String[14];
        // Each entry passes through decodeName exactly once, when the class loads, and the results
        // are interned.
        for (int n = 0; n < names.length; n++) {
            names[n] = decodeName ("");
        }
        elementNames = names;
        setKey (RuntimeKey.KEY);
    }

    /**
     * Each char is XORed with one of five constants chosen by its index modulo 5, so index 5
     * reuses the constant of index 0. Applying the method twice returns the input.
     */
    private static String decodeName (String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 14;
                    break;
                case 1:
                    k = 7;
                    break;
                case 2:
                    k = 107;
                    break;
                case 3:
                    k = 85;
                    break;
                default:
                    k = 122;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String (cs).intern();
    }
}
