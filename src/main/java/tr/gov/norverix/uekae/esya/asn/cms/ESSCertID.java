/*
 * Reads and writes a SEQUENCE made of a required certHash OCTET STRING and an optional
 * issuerSerial SEQUENCE. Both keep their universal tags and have no context wrappers. Decoding
 * matches them in order within a bounded context, rejects a repeated part, and consumes the
 * end-of-contents marker when it read an indefinite-length outer header itself. Encoding writes
 * issuerSerial first, then certHash, then the outer header, and returns the byte count.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESSCertID extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required; decode throws when the first element is not a universal OCTET STRING, and encode
     * throws when this is null.
     */
    public Asn1OctetString certHash;
    /**
     * Optional; null means it is omitted from the encoded form and from print output.
     */
    public IssuerSerial issuerSerial;

    private static final String[] strings;

    /**
     * Leaves both fields null, so certHash must be set before encode can succeed.
     */
    public ESSCertID() {
        init();
    }

    public ESSCertID(Asn1OctetString certHash, IssuerSerial issuerSerial) {
        this.certHash = certHash;
        this.issuerSerial = issuerSerial;
    }

    /**
     * Leaves issuerSerial null, so only the hash is encoded.
     */
    public ESSCertID(Asn1OctetString certHash) {
        this.certHash = certHash;
    }

    public ESSCertID(byte[] certHash, IssuerSerial issuerSerial) {
        this.certHash = new Asn1OctetString(certHash);
        this.issuerSerial = issuerSerial;
    }

    public ESSCertID(byte[] certHash) {
        this.certHash = new Asn1OctetString(certHash);
    }

    public void init() {
        certHash = null;
        issuerSerial = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int required_length) throws Asn1Exception, IOException {
        // When explicit is false, the caller has already read the outer header and passes its
        // length, which may be -9999 for indefinite length.
        int decodedLength = required_length;
        if (explicit)
            decodedLength = matchTag(buffer, Asn1Tag.SEQUENCE);

        // Clearing first means a reused instance drops an issuerSerial left from an earlier decode
        // when the new input has none.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);

        IntHolder lenHolder = new IntHolder();
        // decode element certHash
        if (context.matchElemTag((short) 0, (short) 0, 4, //OCTETSTRING
                lenHolder, false)) {
            // certHash keeps its own OCTET STRING tag, so it decodes with explicit true using the
            // length just matched.
            certHash = new Asn1OctetString();
            certHash.decode(buffer, true, lenHolder.value);
            if (CMSVersion.branchFlag != 0)
                throw new Asn1MissingRequiredException(buffer, strings[1]);
        } else {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }

        // decode element issuerSerial
        if (context.matchElemTag((short) 0, (short) 32, 16, //SEQUENCE
                lenHolder, false)) {
            // Only decoded when the next tag is a constructed universal SEQUENCE; otherwise the
            // field stays null.
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(buffer, true, lenHolder.value);
        }

        // Bytes left in the context that carry one of the two part tags mean a repeat or a wrong
        // order. Other tags are ignored.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            if (tag.equals((short) 0, (short) 0, 4)) { //OCTETSTRING
                throw new Asn1SeqOrderException();
            }
            if (tag.equals((short) 0, (short) 32, 16)) { //SEQUENCE
                throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer SEQUENCE ends with end-of-contents octets. These are consumed
        // only when this method read the outer header, meaning explicit is true.
        if (explicit && decodedLength == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Parts are written last to first because the encode buffer fills backward. Example: a 20-byte
     * hash adds 22 bytes, and with an issuerSerial of N bytes the content totals 22+N before the
     * outer header.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int t = CMSVersion.branchFlag;
        int totalLength = 0;

        // Encode element issuerSerial
        if (issuerSerial != null) {
            int componentLength;

            componentLength = issuerSerial.encode(buffer, true);
            totalLength += componentLength;
        }

        // Encode element certHash
        if (certHash != null) {
            int componentLength;

            componentLength = certHash.encode(buffer, true);
            totalLength += componentLength;
            if (t != 0)
                throw new Asn1MissingRequiredException(strings[0]);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }

        // The outer header wraps the summed part lengths and adds its own bytes to the returned
        // total.
        if (explicit) {
            // encode tag and length
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    /**
     * Prints the name and heading at _level, then certHash and issuerSerial one level deeper when
     * they are non-null.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[4]);

        // Print element certHash
        if (certHash != null)
            certHash.print(_out, strings[3], _level + 1);

        // Print element issuerSerial
        if (issuerSerial != null)
            issuerSerial.print(_out, strings[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    // decodes the string table
    static {
        // The slots are filled in the order 0, 1, 2, 3, 4, with case 3 writing the last slot and
        // leaving the loop.
        String[] decoded = new String[5];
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
                        // The per-character mask cycles through five fixed values by position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 21;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 43;
                                break;
                            case 3:
                                mask = 35;
                                break;
                            default:
                                mask = 36;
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
        // Calls the inherited static setKey with LicenseKey.key after the table is in place.
        setKey(LicenseKey.key);
    }
}
