/*
 * Holds an ASN.1 SEQUENCE of two required octet strings, publicKeyHash under context tag [0] and
 * imza under [1], and converts it to and from BER. decode reads [0] and then [1] from a buffer and
 * rejects a repeated tag after them. encode writes the fields in reverse, each content before its
 * tag and length, because the encode buffer fills from the end. A static initializer builds the
 * label table that error messages and print use. A flag read from KokSertifikaTipi gates each
 * step, and the normal path runs only while it is false.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

public class DepoASNRawImza extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString publicKeyHash;

    public Asn1OctetString imza;

    /**
     * Seven labels filled once by the static block: indices 0 and 1 name missing fields in encode
     * errors, 5 and 6 in decode errors, 4 heads print output and 2 and 3 label the fields.
     */
    private static final String[] fieldNames;

    static {
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        // The state starts at -1, so the default case runs first and stores index 0; each later
        // case stores the next index, and case 5 stores index 6 and ends the loop, seven passes in
        // all.
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean xorPending = false;
            // Each pass toggles xorPending so the end-of-string check runs before every character,
            // and every character is XORed exactly once before the result is interned.
            while (true) {
                if (xorPending) {
                    // XOR each character with a repeating five-value key
                    int keyValue;
                    // The key repeats every five positions, so position 7 gives 7 % 5 = 2 and uses
                    // 125.
                    switch (pos % 5) {
                        case 0:
                            keyValue = 112;
                            break;
                        case 1:
                            keyValue = 61;
                            break;
                        case 2:
                            keyValue = 125;
                            break;
                        case 3:
                            keyValue = 119;
                            break;
                        default:
                            keyValue = 77;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ keyValue);
                    pos++;
                    xorPending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            fieldNames = decoded;
                            // Runs only after all seven labels are stored and fieldNames is
                            // assigned.
                            setKey(tr.gov.norverix.uekae.esya.asn.depo.SigningKeys.KeyMaterial);
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                xorPending = true;
            }
        }
    }

    /**
     * Leaves both fields null, so encode throws until both are set.
     */
    public DepoASNRawImza() {
        init();
    }

    public DepoASNRawImza(Asn1OctetString publicKeyHash_, Asn1OctetString imza_) {
        this.publicKeyHash = publicKeyHash_;
        this.imza = imza_;
    }

    /**
     * Wraps each array in a new Asn1OctetString.
     */
    public DepoASNRawImza(byte[] publicKeyHash_, byte[] imza_) {
        this.publicKeyHash = new Asn1OctetString(publicKeyHash_);
        this.imza = new Asn1OctetString(imza_);
    }

    public void init() {
        this.publicKeyHash = null;
        this.imza = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean BoolValue = KokSertifikaTipi.guardFlag;
        int decodeLength;
        try {
            // Explicit decoding consumes the SEQUENCE tag and takes its length; implicit decoding
            // relies on the caller's length.
            if (explicit) {
                decodeLength = matchTag(_b, Asn1Tag.SEQUENCE);
            } else {
                decodeLength = implicitLength;
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        int decodeLength_ = decodeLength;
        // Fields are cleared first, so a decode that throws leaves only what was read before the
        // failure.
        init();
        // The context bounds element matching to the sequence's length, which is what expired()
        // later tests.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodeLength_);
        IntHolder implicitLength_ = new IntHolder();
        // The [0] element is required; if it is absent, control falls through to the
        // missing-required error with label 5.
        if (context.matchElemTag((short) 128, (short) 0, 0, implicitLength_, true)) {
            int l = _b.getByteCount();
            this.publicKeyHash = new Asn1OctetString();
            this.publicKeyHash.decode(_b, false, implicitLength_.value);
            l = _b.getByteCount() - l;

            // The bytes consumed must equal the tag's stated length, unless the holder carries
            // -9999, which skips the check.
            if ((l != implicitLength_.value) && (implicitLength_.value != -9999))
                throw new Asn1InvalidLengthException();
            if (!BoolValue) {
                // The [1] element must follow immediately; if it is absent, the error with label 6
                // is thrown.
                if (context.matchElemTag((short) 128, (short) 0, 1, implicitLength_, true)) {
                    l = _b.getByteCount();
                    this.imza = new Asn1OctetString();
                    this.imza.decode(_b, false, implicitLength_.value);
                    l = _b.getByteCount() - l;

                    if ((l != implicitLength_.value) && (implicitLength_.value != -9999))
                        throw new Asn1InvalidLengthException();
                    if (!BoolValue) {
                        // When bytes remain in the sequence, a further [0] or [1] tag is rejected
                        // as out of order, while any other trailing tag is left unread and
                        // decoding still succeeds.
                        if (!context.expired()) {
                            Asn1Tag next_tag = _b.peekTag();
                            if (next_tag.equals((short) 128, (short) 0, 0)
                                    || next_tag.equals((short) 128, (short) 0, 1))
                                throw new Asn1SeqOrderException();
                        }
                        return;
                    }
                }
                throw new Asn1MissingRequiredException(_b, fieldNames[6]);
            }
        }
        throw new Asn1MissingRequiredException(_b, fieldNames[5]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        boolean BoolValue = KokSertifikaTipi.guardFlag;
        int total = 0;
        // imza is encoded first, so it ends up after publicKeyHash in the output; a null imza
        // throws with label 0.
        if (this.imza != null) {
            int l = this.imza.encode(_b, false);
            total += l + _b.encodeTagAndLength((short) 128, (short) 0, 1, l);
            if (!BoolValue) {
                // A null publicKeyHash throws with label 1, after imza has already been written to
                // the buffer.
                if (this.publicKeyHash != null) {
                    l = this.publicKeyHash.encode(_b, false);
                    total += l + _b.encodeTagAndLength((short) 128, (short) 0, 0, l);
                    if (!BoolValue) {
                        // The SEQUENCE header wraps the total of both tagged elements, and its own
                        // bytes are added to the returned length.
                        if (explicit)
                            total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
                        return total;
                    }
                }
                throw new Asn1MissingRequiredException(fieldNames[1]);
            }
        }
        throw new Asn1MissingRequiredException(fieldNames[0]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints a header line, then each non-null field one level deeper, then an indented
            // empty line to close the block.
            _out.println(_varName + this.fieldNames[4]);
            try {
                if (this.publicKeyHash != null)
                    this.publicKeyHash.print(_out, this.fieldNames[2], _level + 1);
            } catch (Asn1InvalidLengthException _x) {
                throw _x;
            }
            try {
                if (this.imza != null)
                    this.imza.print(_out, this.fieldNames[3], _level + 1);
            } catch (Asn1InvalidLengthException _x) {
                throw _x;
            }
            indent(_out, _level);
            _out.println("");
            return;
        } catch (Asn1InvalidLengthException _x) {
            throw _x;
        }
    }
}
