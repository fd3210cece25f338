/*
 * Holds the four fields that identify a certificate in OCSP (hash algorithm, issuer name hash,
 * issuer key hash, serial number) and converts them to and from a BER SEQUENCE using the asn1j
 * runtime. decode reads the members in declaration order from a bounded context, while encode
 * writes them last-to-first and adds the SEQUENCE header after them, so the encoded bytes come out
 * in declaration order. A static initializer fills the shared labels table, which supplies the
 * element names used in missing-element errors and in print. Every member is required: decode and
 * encode both throw Asn1MissingRequiredException when one is absent.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertID extends Asn1Type {

    // Decodes the XOR-masked string table used for element names
    static {
        // Thirteen slots are allocated; print reads slots 0 to 4, decode reads 5 to 8 and encode
        // reads 9 to 12.
        String[] decoded = new String[13];
        String[] target = decoded;
        int index = 0;
        String chunk = "";
        int phase = -1;
        outer:
        while (true) {
            // Each pass of the outer loop decodes one string; phase counts the passes and selects,
            // in the switch below, which slot receives the next string.
            phase++;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] buf = chars;
            int loop = 1;
            // The inner loop alternates between a length check (loop == 1) and a transform step
            // (loop == 0) until every character of chunk has been processed.
            while (true) {
                if (loop == 0) {
                    char[] buf2 = buf;
                    int k = pos;
                    // XORs the character at pos with a key that cycles through five values by pos
                    // % 5, so positions 0, 5 and 10 share one key value.
                    while (true) {
                        char ch = buf2[k];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 0x19;
                                break;
                            case 1:
                                mask = 0x14;
                                break;
                            case 2:
                                mask = 0x65;
                                break;
                            case 3:
                                mask = 0x02;
                                break;
                            default:
                                mask = 0x5f;
                        }
                        buf2[k] = (char) (ch ^ mask);
                        pos++;
                        // This break returns control after a single character, so each transform
                        // step handles exactly one position before the length check runs again.
                        if ((end = end) != 0) {
                            break;
                        }
                        buf2 = buf;
                        k = end;
                    }
                    loop = 1;
                    continue;
                }
                // Once pos reaches the length, the buffer is turned into an interned string and
                // stored at the current slot.
                if ((end = end) <= pos) {
                    String value = new String(buf).intern();
                    int k = end;
                    // Each case stores the finished string, sets the slot for the next pass and
                    // loads the next chunk; phase 11 ends the loop after publishing the table to
                    // labels and calling setKey.
                    switch (phase) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            chunk = "";
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            chunk = "";
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            chunk = "";
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            chunk = "";
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            chunk = "";
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            chunk = "";
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            chunk = "";
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            chunk = "";
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            chunk = "";
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            chunk = "";
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            chunk = "";
                            continue outer;
                        case 11:
                            target[index] = value;
                            labels = decoded;
                            setKey(SigningKeys.KeyMaterial);
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            chunk = "";
                            continue outer;
                    }
                }
                loop = 0;
            }
        }
    }

    private static final long serialVersionUID = 55L;
    /**
     * Element names used as exception messages in decode and encode and as field labels in print;
     * the static initializer assigns it once.
     */
    private static final String[] labels;
    /**
     * All four members are public and start out null; encode rejects any of them that is still
     * null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString issuerNameHash;
    public Asn1OctetString issuerKeyHash;
    public Asn1BigInteger serialNumber;

    /**
     * Leaves every member null, so encode fails until all four have been set or decode has filled
     * them.
     */
    public CertID() {
        init();
    }

    /**
     * Stores the given objects by reference and performs no null checks; a null argument only
     * surfaces later, when encode is called.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString issuerNameHash_, Asn1OctetString issuerKeyHash_, Asn1BigInteger serialNumber_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.issuerNameHash = issuerNameHash_;
        this.issuerKeyHash = issuerKeyHash_;
        this.serialNumber = serialNumber_;
    }

    /**
     * Wraps the raw hash bytes in Asn1OctetString so that callers can pass plain digests.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm_, byte[] issuerNameHash_, byte[] issuerKeyHash_, Asn1BigInteger serialNumber_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.issuerNameHash = new Asn1OctetString(issuerNameHash_);
        this.issuerKeyHash = new Asn1OctetString(issuerKeyHash_);
        this.serialNumber = serialNumber_;
    }

    public void init() {
        hashAlgorithm = null;
        issuerNameHash = null;
        issuerKeyHash = null;
        serialNumber = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean stop = _ocspValues.stop;
        int length;

        // With explicit tagging, matchTag consumes the universal SEQUENCE tag and returns its
        // content length; with implicit tagging, the caller has already read the tag and passes
        // the length.
        try {
            if (explicit)
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            else
                length = implicitLength;
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Clears earlier values before reading, so no field from a previous decode remains on this
        // object.
        init();
        // The context bounds element matching to the SEQUENCE content, so a member cannot be read
        // past the end of that content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder lenHolder = new IntHolder();

        try {
            // Matches universal class, constructed form and tag 16 (SEQUENCE), which is the
            // AlgorithmIdentifier; on a match, lenHolder receives that element's length for the
            // nested decode.
            if (context.matchElemTag((short)0,(short) 32, 16, lenHolder, false)) {
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(buffer, true, lenHolder.value);
            if (stop) throw new Asn1MissingRequiredException(buffer, labels[5]);
            }
            else throw new Asn1MissingRequiredException(buffer, labels[5]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Tag 4 is a primitive OCTET STRING; the name hash and the key hash share this tag, so
            // their relative order is what distinguishes them.
            if (context.matchElemTag((short) 0,(short) 0, 4, lenHolder, false)) {
                issuerNameHash = new Asn1OctetString();
                issuerNameHash.decode(buffer, true, lenHolder.value);
            if (stop) throw new Asn1MissingRequiredException(buffer, labels[7]);
            }
            else throw new Asn1MissingRequiredException(buffer, labels[7]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (context.matchElemTag((short) 0,(short) 0, 4, lenHolder, false)) {
                issuerKeyHash = new Asn1OctetString();
                issuerKeyHash.decode(buffer, true, lenHolder.value);
            if (stop) throw new Asn1MissingRequiredException(buffer, labels[6]);
            }
            else throw new Asn1MissingRequiredException(buffer, labels[6]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Tag 2 is INTEGER, the certificate serial number.
            if (context.matchElemTag((short) 0,(short) 0, 2, lenHolder, false)) {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode(buffer, true, lenHolder.value);
            if (stop) throw new Asn1MissingRequiredException(buffer, labels[8]);
            }
            else throw new Asn1MissingRequiredException(buffer, labels[8]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // If content remains after the four members and the next tag matches one of their tags, a
        // member has been repeated or is out of order; any other trailing tag is not rejected
        // here.
        if (!context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();
            try {
                if (nextTag.equals((short) 0, (short) 32, 16) ||
                        nextTag.equals((short) 0, (short) 0, 4) ||
                        nextTag.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean stop = _ocspValues.stop;
        // Each member is encoded with its own tag and length, and totalLength accumulates the byte
        // counts that the calls return.
        int totalLength = 0;
        if (this.serialNumber != null) {
            totalLength += this.serialNumber.encode(buffer, true);
            if (stop) throw new Asn1MissingRequiredException(labels[12]);
        } else {
            throw new Asn1MissingRequiredException(labels[12]);
        }
        if (this.issuerKeyHash != null) {
            totalLength += this.issuerKeyHash.encode(buffer, true);
            if (stop) throw new Asn1MissingRequiredException(labels[10]);
        } else {
            throw new Asn1MissingRequiredException(labels[10]);
        }
        if (this.issuerNameHash != null) {
            totalLength += this.issuerNameHash.encode(buffer, true);
            if (stop) throw new Asn1MissingRequiredException(labels[9]);
        } else {
            throw new Asn1MissingRequiredException(labels[9]);
        }
        if (this.hashAlgorithm != null) {
            totalLength += this.hashAlgorithm.encode(buffer, true);
            if (stop) throw new Asn1MissingRequiredException(labels[11]);
        } else {
            throw new Asn1MissingRequiredException(labels[11]);
        }
        // For example, members totalling 70 bytes receive a two-byte SEQUENCE header (tag plus a
        // short-form length), so the method returns 72; with implicit tagging it returns only the
        // 70 bytes of content, and the caller writes the tag.
        if (explicit) {
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Writes the variable name with a suffix from labels, then prints each non-null member one
        // level deeper under its own label; null members are skipped without a message.
        indent(_out, _level);
        _out.println(_varName + labels[1]);
        try {
            if (hashAlgorithm != null) {
                hashAlgorithm.print(_out, labels[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (issuerNameHash != null) {
                issuerNameHash.print(_out, labels[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (issuerKeyHash != null) {
                issuerKeyHash.print(_out, labels[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (serialNumber != null) {
                serialNumber.print(_out, labels[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        // The closing line is written at the same indentation as the header, which ends this
        // value's block in the output.
        indent(_out, _level);
        _out.println("");
    }
}
