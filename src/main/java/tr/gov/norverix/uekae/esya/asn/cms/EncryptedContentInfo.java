/*
 * Holds the three parts of a CMS EncryptedContentInfo and converts them to and from BER through
 * the ASN.1 runtime base class Asn1Type. decode reads contentType, then
 * contentEncryptionAlgorithm, then the optional [0] encryptedContent, all inside a context bounded
 * by the sequence length. encode writes the same parts in reverse field order, each value before
 * its own tag and length. The public fields are the shared state: constructors or decode set them,
 * and encode and print read them. A static table of eight strings, built once when the class
 * loads, supplies the exception texts and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A BER encoder/decoder class for
 * <pre>
 * EncryptedContentInfo ::= SEQUENCE {
 *  contentType                 ContentType,   -- OBJECT IDENTIFIER
 *  contentEncryptionAlgorithm  AlgorithmIdentifier,
 *  encryptedContent            [0] IMPLICIT EncryptedContent  -- OPTIONAL
 * }
 *
 * EncryptedContent ::= OCTET STRING
 * </pre>
 */
public class EncryptedContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Leaves every field null, so a caller must assign at least contentType and
     * contentEncryptionAlgorithm before encode, or encode throws Asn1MissingRequiredException.
     */
    public EncryptedContentInfo() {
        init();
    }

    public EncryptedContentInfo(Asn1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
            Asn1OctetString encryptedContent) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    /**
     * encryptedContent stays null here, so encode writes no [0] element.
     */
    public EncryptedContentInfo(Asn1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    }

    /**
     * Wraps the OID arcs and the content bytes in new Asn1ObjectIdentifier and Asn1OctetString
     * objects, while the algorithm identifier is stored as given.
     */
    public EncryptedContentInfo(int[] contentType, AlgorithmIdentifier contentEncryptionAlgorithm, byte[] encryptedContent) {
        this.contentType = new Asn1ObjectIdentifier(contentType);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = new Asn1OctetString(encryptedContent);
    }

    public EncryptedContentInfo(int[] contentType, AlgorithmIdentifier contentEncryptionAlgorithm) {
        this.contentType = new Asn1ObjectIdentifier(contentType);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    }

    /**
     * Runs in the no-arg constructor and at the start of decode, so an optional field left from an
     * earlier decode cannot survive into a new result.
     */
    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    public Asn1ObjectIdentifier contentType;

    public AlgorithmIdentifier contentEncryptionAlgorithm;

    /**
     * Optional: null means the [0] element is absent, both after decode and when encoding.
     */
    public Asn1OctetString encryptedContent;

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext subContext;
        IntHolder implicitLenHolder;

        int llen;

        // explicit means the SEQUENCE tag and length are still in the buffer; otherwise the caller
        // has already read a tag and passes the content length.
        if (explicit) {
            llen = matchTag(buf, Asn1Tag.SEQUENCE);
        } else {
            llen = implicitLength;
        }
        init();

        // The context limits matching to llen bytes, so it can tell when the sequence contents are
        // used up.
        subContext = new Asn1BerDecodeContext(buf, llen);
        implicitLenHolder = new IntHolder();
        // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag. The last
        // argument false leaves the tag in the buffer, so the child decodes it with explicit true.
        if (subContext.matchElemTag((short) 0, (short) 0, 6, implicitLenHolder, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buf, true, implicitLenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, strings[0]);
        }
        // Class 0, constructed form 32, number 16 is a universal SEQUENCE, the form an
        // AlgorithmIdentifier takes.
        if (subContext.matchElemTag((short) 0, (short) 32, 16, implicitLenHolder, false)) {
            contentEncryptionAlgorithm = new AlgorithmIdentifier();
            contentEncryptionAlgorithm.decode(buf, true, implicitLenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buf, strings[1]);
        }
        // Context-specific class 128, primitive, tag 0. Here the last argument true consumes the
        // tag and length, so the octet string is decoded implicitly with that length. If the tag
        // does not match, encryptedContent stays null.
        if (subContext.matchElemTag((short) 128, (short) 0, 0, implicitLenHolder, true)) {
            encryptedContent = new Asn1OctetString();
            encryptedContent.decode(buf, false, implicitLenHolder.value);
        }

        // Leftover bytes whose tag is one of the three known tags mean an element came out of
        // order or twice. For example, a second [0] after the first is caught here as
        // Asn1SeqOrderException. Leftover bytes with any other tag are not checked.
        if (!subContext.expired()) {
            Asn1Tag next = buf.peekTag();
            if (next.equals((short) 0, (short) 0, 6) || next.equals((short) 0, (short) 32, 16)
                    || next.equals((short) 128, (short) 0, 0)) {
                throw new Asn1SeqOrderException();
            }
        }

        // A length of -9999 marks indefinite length, so the end-of-contents octets closing the
        // SEQUENCE must be consumed here.
        if (explicit && llen == -9999) {
            matchTag(buf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int totalLen = 0;

        // The returned total counts every byte written. For a 16-byte ciphertext,
        // encryptedContentLen is 16, and the tag and short-form length add 2 more, so totalLen
        // becomes 18.
        if (encryptedContent != null) {
            int encryptedContentLen;
            encryptedContentLen = encryptedContent.encode(buf, false);
            totalLen += encryptedContentLen;
            totalLen += buf.encodeTagAndLength((short) 128, (short) 0, 0, encryptedContentLen);
        }

        if (contentEncryptionAlgorithm != null) {
            totalLen += contentEncryptionAlgorithm.encode(buf, true);
        } else {
            // Required fields are checked only here, after any encryptedContent bytes have already
            // gone into the buffer.
            throw new Asn1MissingRequiredException(strings[3]);
        }

        if (contentType != null) {
            totalLen += contentType.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        // With explicit false, only the contents are written and the caller supplies the tag.
        if (explicit) {
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each non-null field one level deeper, then an indented blank
        // line. Null fields are skipped, not reported.
        indent(_out, _level);
        _out.println(_varName + strings[7]);
        try {
            if (contentType != null) {
                contentType.print(_out, strings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (contentEncryptionAlgorithm != null) {
                contentEncryptionAlgorithm.print(_out, strings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encryptedContent != null) {
                encryptedContent.print(_out, strings[6], _level + 1);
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
        // Each pass of the outer loop XORs the characters of temp with a mask that repeats every
        // five positions, interns the result and stores it at index then. count holds the previous
        // index: the first pass (count -1) takes the default case and stores index 0, and the pass
        // with count 6 stores index 7 and leaves the loop, filling all eight entries.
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
                // The mask depends only on position modulo 5; for example, position 7 gives 7 % 5
                // = 2, so mask 124.
                switch (k % 5) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    default:
                        mask = 93;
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
