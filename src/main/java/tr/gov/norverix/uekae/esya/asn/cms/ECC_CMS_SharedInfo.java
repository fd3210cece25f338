/*
 * Reads and writes a DER/BER SEQUENCE with three parts: a required keyInfo algorithm identifier
 * under its own universal SEQUENCE tag, an optional entityUInfo octet string inside explicit
 * context tag [0], and a required suppPubInfo octet string inside explicit context tag [2].
 * Decoding walks the parts in that order inside a length-bounded context and rejects a known tag
 * that shows up again afterwards. Encoding runs the other way round, last part first, with each
 * header written after its content. All three methods share the static label table filled once
 * when the class loads.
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

public class ECC_CMS_SharedInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required; decode throws Asn1MissingRequiredException when the first element is not a
     * constructed universal SEQUENCE, and encode throws when this is null.
     */
    public AlgorithmIdentifier keyInfo;
    /**
     * Optional; null means absent, so encode writes no [0] element and print skips it.
     */
    public Asn1OctetString entityUInfo;
    /**
     * Required; it is wrapped in explicit context tag [2], and encode throws
     * Asn1MissingRequiredException when it is null.
     */
    public Asn1OctetString suppPubInfo;

    /**
     * Label table filled by the static initializer: print uses slots 0 to 3, decode errors use
     * slots 4 and 5, and encode errors use slots 6 and 7.
     */
    private static final String[] strings;

    /**
     * Leaves every field null, so the object must be filled by decode or by setting keyInfo and
     * suppPubInfo before encode can succeed.
     */
    public ECC_CMS_SharedInfo() {
        init();
    }

    public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, Asn1OctetString entityUInfo, Asn1OctetString suppPubInfo) {
        this.keyInfo = keyInfo;
        this.entityUInfo = entityUInfo;
        this.suppPubInfo = suppPubInfo;
    }

    /**
     * Leaves entityUInfo null, so the encoded form has no [0] element.
     */
    public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, Asn1OctetString suppPubInfo) {
        this.keyInfo = keyInfo;
        this.suppPubInfo = suppPubInfo;
    }

    /**
     * Wraps both arrays in new Asn1OctetString instances, so entityUInfo is always present in the
     * encoded form.
     */
    public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, byte[] entityUInfo, byte[] suppPubInfo) {
        this.keyInfo = keyInfo;
        this.entityUInfo = new Asn1OctetString(entityUInfo);
        this.suppPubInfo = new Asn1OctetString(suppPubInfo);
    }

    public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, byte[] suppPubInfo) {
        this.keyInfo = keyInfo;
        this.suppPubInfo = new Asn1OctetString(suppPubInfo);
    }

    public void init() {
        keyInfo = null;
        entityUInfo = null;
        suppPubInfo = null;
    }

    /**
     * When explicit is true, the outer SEQUENCE header is read here. Otherwise the caller has
     * already read it and passes its length in required_length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int required_length) throws Asn1Exception, IOException {
        int t = CMSVersion.branchFlag;
        int decodedLength = required_length;
        if (explicit) {
            decodedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        // Clears the fields first so a reused instance cannot keep an entityUInfo from an earlier
        // decode when the new input has no [0].
        init();
        // The context stops element matching at decodedLength bytes, so the trailing checks see
        // only tags inside this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);

        IntHolder lenHolder = new IntHolder();
        // decode element keyInfo
        if (context.matchElemTag((short) 0, (short) 32, 16, //SEQUENCE
                lenHolder, false)) {
            // keyInfo carries its own SEQUENCE tag, so it decodes with explicit true using the
            // length the matcher just read.
            keyInfo = new AlgorithmIdentifier();
            keyInfo.decode(buffer, true, lenHolder.value);
            if (t != 0) {
                throw new Asn1MissingRequiredException(buffer, strings[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, strings[4]);
        }

        // decode element entityUInfo
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            // Records the byte count before the inner octet string is decoded. The explicit [0]
            // wraps a complete OCTET STRING TLV, so the bytes used must equal the [0] length, for
            // example 6 for a 4-byte value.
            int lenDiff = buffer.getByteCount();

            entityUInfo = new Asn1OctetString();
            entityUInfo.decode(buffer, true, lenHolder.value);
            lenDiff = buffer.getByteCount() - lenDiff;
            if (lenDiff != lenHolder.value) {
                // -9999 is the indefinite-length marker, so there is no fixed length to compare
                // and the mismatch is accepted.
                if (lenHolder.value == -9999) {
                    // special kludge for indefinite length encoding,
                } else {
                    throw new Asn1InvalidLengthException();
                }
            }
        }

        // decode element suppPubInfo
        if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
            // Same length check as for [0], applied to the [2] wrapper around suppPubInfo.
            int lenDiff = buffer.getByteCount();

            suppPubInfo = new Asn1OctetString();
            suppPubInfo.decode(buffer, true, lenHolder.value);
            lenDiff = buffer.getByteCount() - lenDiff;
            if (lenDiff != lenHolder.value) {
                if (lenHolder.value == -9999) {
                    // special kludge for indefinite length encoding,
                } else {
                    throw new Asn1InvalidLengthException();
                }
            }
            if (t != 0) {
                throw new Asn1MissingRequiredException(buffer, strings[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        }

        // Once the bounded context has used up all its bytes, the SEQUENCE is complete.
        if (context.expired())
            return;

        // Any further tag that matches one of the three parts means a part is repeated or out of
        // order. Other tags are left unread.
        Asn1Tag tag = buffer.peekTag();

        if (tag.equals((short) 0, (short) 32, 16)) { //SEQUENCE
            throw new Asn1SeqOrderException();
        }
        if (tag.equals((short) 128, (short) 32, 0)) {
            throw new Asn1SeqOrderException();
        }
        if (tag.equals((short) 128, (short) 32, 2)) {
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Parts are encoded from last to first, each header after its content, because the encode
     * buffer builds its output from the end backward. The returned total counts every byte
     * written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int t = CMSVersion.branchFlag;
        int totalLength = 0;

        // Encode element suppPubInfo
        if (suppPubInfo != null) {
            int componentLength;

            // Example: a 4-byte suppPubInfo encodes to 6 bytes (tag, length and value), the [2]
            // header over those 6 adds 2 more, and totalLength becomes 8.
            componentLength = suppPubInfo.encode(buffer, true);
            totalLength += componentLength;
            totalLength += buffer.encodeTagAndLength((short) 128, (short) 32, 2, componentLength);
            if (t != 0)
                throw new Asn1MissingRequiredException(strings[6]);
        } else {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        // Encode element entityUInfo
        if (entityUInfo != null) {
            int componentLength;

            componentLength = entityUInfo.encode(buffer, true);
            totalLength += componentLength;
            totalLength += buffer.encodeTagAndLength((short) 128, (short) 32, 0, componentLength);
        }

        // Encode element keyInfo
        if (keyInfo != null) {
            int componentLength;

            // keyInfo gets no context wrapper; its SEQUENCE header comes from its own encode with
            // explicit set to true.
            componentLength = keyInfo.encode(buffer, true);
            totalLength += componentLength;
            if (t != 0)
                throw new Asn1MissingRequiredException(strings[7]);
        } else {
            throw new Asn1MissingRequiredException(strings[7]);
        }

        // The outer SEQUENCE header covers the summed length of all parts already written.
        if (explicit) {
            // encode tag and length
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    /**
     * Prints the name and heading at _level, each non-null part one level deeper, then a closing
     * line at _level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[1]);

        // Print element keyInfo
        if (keyInfo != null)
            keyInfo.print(_out, strings[3], _level + 1);

        // Print element entityUInfo
        if (entityUInfo != null)
            entityUInfo.print(_out, strings[0], _level + 1);

        // Print element suppPubInfo
        if (suppPubInfo != null)
            suppPubInfo.print(_out, strings[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    // decodes the string table
    static {
        // Fills the table one slot at a time. step picks which slot gets the current value and
        // which slot comes next: the default branch (step -1) writes slot 0, and case 6 writes
        // slot 7 and ends the loop.
        String[] decoded = new String[8];
        int index = 0;
        String s = "";
        int step = -1;
        outer:
        while (true) {
            int current = step;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean skipXor = true;
            while (true) {
                if (!skipXor) {
                    int at = pos;
                    while (true) {
                        char c = chars[at];
                        int mask;
                        // The mask for each character depends on its position modulo 5, cycling
                        // through five fixed values.
                        switch (pos % 5) {
                            case 0:
                                mask = 6;
                                break;
                            case 1:
                                mask = 15;
                                break;
                            case 2:
                                mask = 54;
                                break;
                            case 3:
                                mask = 48;
                                break;
                            default:
                                mask = 113;
                                break;
                        }
                        chars[at] = (char) (c ^ mask);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    skipXor = true;
                    continue;
                }
                if (length <= pos) {
                    // Interning makes equal labels share one String instance.
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            s = "";
                            step = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            s = "";
                            step = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            s = "";
                            step = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            s = "";
                            step = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            s = "";
                            step = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            s = "";
                            step = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            s = "";
                            step = 0;
                            continue outer;
                    }
                }
                skipXor = false;
            }
        }
        strings = decoded;
        // Calls the inherited static setKey with RuntimeKey.key once the table is filled.
        setKey(RuntimeKey.key);
    }
}
