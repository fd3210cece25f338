/*
 * Holds the two components of the ASN.1 SEQUENCE OtherRevRefs, an object identifier and a nested
 * SEQUENCE value, and converts them to and from BER through the asn1j runtime. Decoding clears
 * both fields with init, then reads the identifier and the nested value in that order inside the
 * bounds of the outer SEQUENCE. Encoding writes them in reverse and wraps them in a SEQUENCE
 * header. Both paths read CMSVersion.controlFlag and take their error text from messages, which
 * the static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to the ASN.1 type OtherRevRefs
 */

public class OtherRevRefs extends Asn1Type  {

    private static final long serialVersionUID = 0x37L;
    /**
     * Required on encode, and the first element decode expects.
     */
    public Asn1ObjectIdentifier otherRevRefType;
    /**
     * Required on encode, and it must directly follow the identifier when decoding.
     */
    public OtherRevRefs_otherRevRefs otherRevRefs;
    /**
     * Error and print labels built once by the static initializer. Decode uses indices 5 and 6 for
     * missing components, and encode uses 0 and 1.
     */
    private static final String[] messages;

    public OtherRevRefs()
    {
        // Both components start null, so encode throws until both are set.
        init();
    }

    public OtherRevRefs(Asn1ObjectIdentifier refType, OtherRevRefs_otherRevRefs refs)
    {
        // Neither argument is checked here; a null only surfaces when encode throws
        // Asn1MissingRequiredException.
        otherRevRefType = refType;

        otherRevRefs = refs;

    }

    public OtherRevRefs(int[] refType, OtherRevRefs_otherRevRefs refs)
    {
        // The array holds the identifier's arc values and is wrapped in a new
        // Asn1ObjectIdentifier.
        otherRevRefType = new Asn1ObjectIdentifier(refType);

        otherRevRefs = refs;

    }

    public void init()
    {
        // Decode calls this before reading, so values from an earlier decode don't carry over into
        // the new one.
        otherRevRefType = null;

        otherRevRefs = null;

    }


    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        // Read once so every check in this call sees the same value. A nonzero value stops
        // decoding with a missing-component error right after the identifier is read.
        int flag = CMSVersion.controlFlag;
        try {
            // When explicit is set, the SEQUENCE tag is consumed here and its content length
            // returned. Otherwise the caller has already consumed a tag and passes the length.
            if (explicit) {
                length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            } else {
                length = implicitLength;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        this.init();
        // The context limits element matching and expired() to the content bytes of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        try {
            // Universal primitive tag number 6 is OBJECT IDENTIFIER; holder receives its length
            // for the decode call below.
            if (context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
                this.otherRevRefType = new Asn1ObjectIdentifier();
                this.otherRevRefType.decode(buffer, true, holder.value);
                if (flag == 0) {
                    // Universal constructed tag number 16 is SEQUENCE.
                    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                        this.otherRevRefs = new OtherRevRefs_otherRevRefs();
                        this.otherRevRefs.decode(buffer, true, holder.value);
                        if (flag == 0) {
                            // If content remains after both fields, a second identifier or
                            // SEQUENCE is out of order and rejected. Any other trailing tag passes
                            // this check.
                            if (!context.expired()) {
                                Asn1Tag tag = buffer.peekTag();
                                if (tag.equals((short) 0, (short) 0, 6) || tag.equals((short) 0, (short) 32, 16)) {
                                    throw new Asn1SeqOrderException();
                                }
                            }
                        } else {
                            throw new Asn1MissingRequiredException(buffer, messages[5]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(buffer, messages[5]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(buffer, messages[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[6]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // A length of -9999 marks indefinite-length content, whose end-of-contents octets must be
        // consumed when this call read the outer tag.
        if (explicit && length == -9999)
            this.matchTag(buffer, Asn1Tag.EOC);
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int length = 0;
        int flag = CMSVersion.controlFlag;
        try {
            // Components are written last-first because the encode buffer fills from its end. The
            // nested value therefore goes in before the identifier, which ends up first in the
            // output.
            if (this.otherRevRefs == null) {
                throw new Asn1MissingRequiredException(messages[1]);
            } else {
                length += this.otherRevRefs.encode(buffer, true);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(messages[1]);
                }
                if (this.otherRevRefType == null) {
                    throw new Asn1MissingRequiredException(messages[0]);
                } else {
                    length += this.otherRevRefType.encode(buffer, true);
                    if (flag != 0) {
                        throw new Asn1MissingRequiredException(messages[0]);
                    }
                    if (explicit) {
                        // Prepends the SEQUENCE tag and the summed length. For example, 12 content
                        // bytes get a one-byte tag and a one-byte short-form length, so 14 is
                        // returned.
                        length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                    }
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return length;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints a header line, then each non-null component one level deeper; null components are
        // skipped silently.
        this.indent(out, level);
        out.println(varName + messages[3]);
        if (this.otherRevRefType != null) {
            this.otherRevRefType.print(out, messages[2], (level + 1));
        }
        if (this.otherRevRefs != null) {
            this.otherRevRefs.print(out, messages[4], (level + 1));
        }
        this.indent(out, level);
        out.println("");
        return;
    }

    static {
        // Each entry is unmasked into strings and interned. The array must keep seven entries,
        // because the indices 0 to 6 used above rely on it.
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] strings = new String[7];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // each character is XORed with a five-value repeating mask
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }
        messages = strings;
        // setKey is a static member inherited from Asn1Type and runs after messages is assigned.
        setKey(CertKeys.key);
    }
}
