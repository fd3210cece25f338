/*
 * Encodes, decodes and prints a BER SEQUENCE of a version INTEGER, an AlgorithmIdentifier, an
 * OCTET STRING of private key bytes and an optional implicitly tagged [0] Attributes element,
 * using the ASN1J runtime. decode reads the elements in that order within the bounds of the
 * enclosing sequence, while encode writes them in reverse into a buffer that fills from the end
 * and then prepends the SEQUENCE header. The public static bypassChecks flag declared here is also
 * read by EncryptedPrivateKeyInfo. Error and print labels come from a fieldNames table built once
 * by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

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

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Required; decode reads it as the first element, a universal INTEGER, and encode fails when
     * it is null.
     */
    public Version version;
    /**
     * Required second element, a universal constructed SEQUENCE.
     */
    public AlgorithmIdentifier privateKeyAlgorithm;
    /**
     * Required third element holding the key bytes.
     */
    public Asn1OctetString privateKey;
    /**
     * Optional; null means the [0] element is absent, and encode then writes nothing for it.
     */
    public Attributes attributes;
    /**
     * Read at the start of every decode and encode in both classes of this package; while it is
     * true, each of those calls ends in an exception rather than returning normally.
     */
    public static boolean bypassChecks;

    static {
        // Eleven slots, one per index used below, filled in order 0 through 10.
        final String[] strings = new String[11];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // Starting at -1 routes the first pass through the default case, which fills index 0.
        int state = -1;
        // unmasks each entry of the string table with a repeating five-value XOR key
        decoding:
        while (true) {
            final int current = state;
            final char[] charArray = encoded.toCharArray();
            final int length = charArray.length;
            int pos = 0;
            while (length > pos) {
                final int key;
                // Position modulo 5 chooses one of five key values, so the keys repeat every five
                // characters of an entry.
                switch (pos % 5) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 62;
                        break;
                }
                charArray[pos] = (char)(charArray[pos] ^ key);
                ++pos;
            }
            final String intern = new String(charArray).intern();
            switch (current) {
                case 0: {
                    target[index] = intern;
                    target = strings;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                }
                case 1: {
                    target[index] = intern;
                    target = strings;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                }
                case 2: {
                    target[index] = intern;
                    target = strings;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                }
                case 3: {
                    target[index] = intern;
                    target = strings;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    target[index] = intern;
                    target = strings;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                }
                case 5: {
                    target[index] = intern;
                    target = strings;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                }
                case 6: {
                    target[index] = intern;
                    target = strings;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                }
                case 7: {
                    target[index] = intern;
                    target = strings;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                }
                case 8: {
                    target[index] = intern;
                    target = strings;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                }
                // State 9 fills the last slot, index 10, before fieldNames is assigned; decode
                // uses indices 8 to 10 for missing-element errors, encode uses 0 to 2, and print
                // uses 3 to 7.
                case 9: {
                    target[index] = intern;
                    fieldNames = strings;
                    setKey(SigningKeys.KeyMaterial);
                    break decoding;
                }
                default: {
                    target[index] = intern;
                    target = strings;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
                }
            }
        }
    }

    /**
     * Starts with every field null through init.
     */
    public PrivateKeyInfo() {
        init();
    }

    /**
     * Stores the four references as given; checking for nulls happens only in encode.
     */
    public PrivateKeyInfo(final Version version_, final AlgorithmIdentifier privateKeyAlgorithm_, final Asn1OctetString privateKey_, final Attributes attributes_) {
        this.version = version_;
        this.privateKeyAlgorithm = privateKeyAlgorithm_;
        this.privateKey = privateKey_;
        this.attributes = attributes_;
    }

    /**
     * Leaves attributes at null, so encode omits the optional [0] element.
     */
    public PrivateKeyInfo(final Version version_, final AlgorithmIdentifier privateKeyAlgorithm_, final Asn1OctetString privateKey_) {
        this.version = version_;
        this.privateKeyAlgorithm = privateKeyAlgorithm_;
        this.privateKey = privateKey_;
    }

    /**
     * Wraps the numeric version in a Version and the key bytes in a new Asn1OctetString.
     */
    public PrivateKeyInfo(final long version_, final AlgorithmIdentifier privateKeyAlgorithm_, final byte[] privateKey_, final Attributes attributes_) {
        this.version = new Version(version_);
        this.privateKeyAlgorithm = privateKeyAlgorithm_;
        this.privateKey = new Asn1OctetString(privateKey_);
        this.attributes = attributes_;
    }

    /**
     * Same wrapping as the previous constructor, with no attributes.
     */
    public PrivateKeyInfo(final long version_, final AlgorithmIdentifier privateKeyAlgorithm_, final byte[] privateKey_) {
        this.version = new Version(version_);
        this.privateKeyAlgorithm = privateKeyAlgorithm_;
        this.privateKey = new Asn1OctetString(privateKey_);
    }

    /**
     * Clears all four fields so an object reused for decoding keeps nothing from an earlier
     * decode.
     */
    public void init() {
        this.version = null;
        this.privateKeyAlgorithm = null;
        this.privateKey = null;
        this.attributes = null;
    }

    /**
     * Reads version, algorithm and key in order, each mandatory, then the optional [0] attributes.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        boolean bypassChecks = PrivateKeyInfo.bypassChecks;
        int matchTag;
        if (explicit) {
            try {
                matchTag = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            matchTag = implicitLength;
        }
        final int length = matchTag;
        // Runs after the header is read, so a failed header match leaves the previous field values
        // untouched, while a failure later in the body leaves the fields decoded so far set.
        this.init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, length);
        final IntHolder intHolder = new IntHolder();
        // A universal primitive INTEGER (class 0, form 0, id 2) must come first; matching without
        // advancing lets Version read its own tag.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[10]);
        }
        (this.version = new Version()).decode(buffer, true, intHolder.value);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[10]);
        }
        // Class 0, form 32, id 16 is the algorithm's SEQUENCE, again left in the buffer for the
        // nested decode.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[8]);
        }
        (this.privateKeyAlgorithm = new AlgorithmIdentifier()).decode(buffer, true, intHolder.value);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[8]);
        }
        // Class 0, form 0, id 4 is the OCTET STRING holding the key bytes.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[9]);
        }
        (this.privateKey = new Asn1OctetString()).decode(buffer, true, intHolder.value);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(buffer, PrivateKeyInfo.fieldNames[9]);
        }
        // Class 128 with form 32 and id 0 is the context-specific constructed [0] tag; the true
        // argument consumes its tag and length, so Attributes decodes with explicit false and the
        // length from intHolder. When there is no match, attributes stays null.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
            // Byte counts before and after the nested decode must differ by exactly the declared
            // length: if [0] declares 20 bytes but Attributes consumes 18,
            // Asn1InvalidLengthException follows.
            final int byteCount = buffer.getByteCount();
            (this.attributes = new Attributes()).decode(buffer, false, intHolder.value);
            // -9999 marks an indefinite length
            if (buffer.getByteCount() - byteCount != intHolder.value && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Any leftover element carrying one of the four field tags is a repeated or out-of-order
        // element and fails; other tags after the last field are not rejected here.
        if (!asn1BerDecodeContext.expired()) {
            final Asn1Tag peekTag = buffer.peekTag();
            if (peekTag.equals((short) 0, (short) 0, 2) || peekTag.equals((short) 0, (short) 32, 16) || peekTag.equals((short) 0, (short) 0, 4) || peekTag.equals((short) 128, (short) 32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicit) throws Asn1Exception {
        boolean bypassChecks = PrivateKeyInfo.bypassChecks;
        int len = 0;
        // Attributes is written first because the buffer fills from the end, which makes it the
        // last element of the output. Its content is encoded without a tag and the [0] header is
        // then prepended: 20 content bytes plus a two-byte header add 22 to len.
        if (this.attributes != null) {
            final int encode = this.attributes.encode(buffer, false);
            len += encode + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encode);
        }
        // Each required field is checked just before it is written, so a null field fails after
        // the fields that follow it have already gone into the buffer.
        if (this.privateKey == null) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[0]);
        }
        len += this.privateKey.encode(buffer, true);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[0]);
        }
        if (this.privateKeyAlgorithm == null) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[2]);
        }
        len += this.privateKeyAlgorithm.encode(buffer, true);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[2]);
        }
        if (this.version == null) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[1]);
        }
        len += this.version.encode(buffer, true);
        if (bypassChecks) {
            throw new Asn1MissingRequiredException(PrivateKeyInfo.fieldNames[1]);
        }
        // Prepending the SEQUENCE header last covers all elements; the returned len includes the
        // header only when explicit is true.
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Prints the name with a table label, then each non-null field one level deeper in sequence
     * order under its own label, and closes with an indented empty line.
     */
    @Override
    public void print(final PrintStream _out, final String _varName, final int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + PrivateKeyInfo.fieldNames[6]);
            if (this.version != null) {
                this.version.print(_out, PrivateKeyInfo.fieldNames[5], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.privateKeyAlgorithm != null) {
                this.privateKeyAlgorithm.print(_out, PrivateKeyInfo.fieldNames[4], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex2) {
            throw ex2;
        }
        try {
            if (this.privateKey != null) {
                this.privateKey.print(_out, PrivateKeyInfo.fieldNames[7], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex3) {
            throw ex3;
        }
        try {
            if (this.attributes != null) {
                this.attributes.print(_out, PrivateKeyInfo.fieldNames[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex4) {
            throw ex4;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] fieldNames;
}
