/*
 * Reads and writes an ASN.1 SEQUENCE of two required elements: an object identifier, then any
 * value held as an open type inside an explicit context-specific [0] tag. decode reads them from a
 * BER buffer in that order, checks their tags and consumes end-of-contents markers for indefinite
 * lengths. encode writes them in reverse into a back-filling buffer and then prepends the SEQUENCE
 * header. Both paths read the shared PKCS12Attribute.controlFlag and throw after an element when
 * it is nonzero. A static initializer builds the labels array once at class load, and decode,
 * encode and print use its entries as names in exceptions and output.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CRLBag extends com.objsys.asn1j.runtime.Asn1Type {
    /**
     * Identifier naming the kind of value carried; encode throws if it is null.
     */
    public com.objsys.asn1j.runtime.Asn1ObjectIdentifier crlId;
    /**
     * Carried value kept as an uninterpreted open type and written inside the [0] wrapper; encode
     * throws if it is null.
     */
    public com.objsys.asn1j.runtime.Asn1OpenType crltValue;
    
    public CRLBag() {
        init();
    }

    /**
     * Stores both references as given, without calling init or checking for null, so a null
     * argument only surfaces when encode throws.
     */
    public CRLBag(com.objsys.asn1j.runtime.Asn1ObjectIdentifier a_crlId,
                  com.objsys.asn1j.runtime.Asn1OpenType a_crltValue)
    {
        crlId = a_crlId;
        crltValue = a_crltValue;
    }

    /**
     * Builds the identifier from its arc numbers; for example {1, 2, 3} gives the identifier
     * 1.2.3.
     */
    public CRLBag(int[] a_crlId, com.objsys.asn1j.runtime.Asn1OpenType a_crltValue)
    {
        crlId = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier(a_crlId);
        crltValue = a_crltValue;
    }

    /**
     * Resets both fields to null; decode calls this first so a reused instance starts empty
     * instead of keeping values from an earlier decode.
     */
    public void init() {
        crlId = null;
        crltValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __buf, boolean __explicit, int __tlen)
        throws Asn1Exception, IOException
    {
        int flag = PKCS12Attribute.controlFlag;
        int __length;
        Asn1Tag __tag;
        Asn1BerDecodeContext __ctxt;
        IntHolder __elemlen = new IntHolder();

        // With explicit tagging the outer SEQUENCE tag is matched here and its content length read
        // from the buffer; otherwise the caller has already consumed the tag and passes that
        // length in __tlen.
        if (__explicit) {
            __length = matchTag(__buf, Asn1Tag.SEQUENCE);
        }
        else {
            __length = __tlen;
        }

        init();
        // The context bounds the element matching below to __length content bytes, which lets the
        // later expired check tell whether anything is left inside the SEQUENCE.
        __ctxt = new Asn1BerDecodeContext(__buf, __length);

        // --- Mandatory: universal primitive tag 6 (OBJECT IDENTIFIER) ---
        if (!__ctxt.matchElemTag((short) 0, (short) 0, 6, __elemlen, false)) {
            throw new Asn1MissingRequiredException(__buf, labels[2]);
        }
        // The content length found by the tag match is left in __elemlen and handed to the
        // identifier decoder.
        crlId = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier();
        crlId.decode(__buf, true, __elemlen.value);
        // Even after a successful read, a nonzero shared control flag makes decoding fail at this
        // point.
        if (flag != 0) {
            throw new Asn1MissingRequiredException(__buf, labels[2]);
        }

        // --- Mandatory: context-specific constructed tag [0] ---
        if (!__ctxt.matchElemTag((short) 128, (short) 32, 0, __elemlen, true)) {
            throw new Asn1MissingRequiredException(__buf);
        }
        // The open type takes the whole inner element, tag included, without interpreting it, so
        // any value type can sit inside [0].
        crltValue = new com.objsys.asn1j.runtime.Asn1OpenType();
        crltValue.decode(__buf, true, 0);
        // A length of -9999 means the [0] wrapper used indefinite-length form, so its
        // end-of-contents marker has to be consumed here before anything else is read.
        if (__elemlen.value == -9999) {
            matchTag(__buf, Asn1Tag.EOC);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(__buf);
            }
        }

        // If bytes remain and the next tag is another object identifier, the elements are repeated
        // or out of order, and this is reported as a sequence order error instead of being
        // skipped.
        if (!__ctxt.expired()) {
            __tag = __buf.peekTag();
            if (__tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
        // An outer SEQUENCE with indefinite length also ends in an end-of-contents marker; only
        // the explicit path read that header, so only that path consumes the marker.
        if (__explicit && (__length == -9999)) {
            matchTag(__buf, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the byte count written. The buffer fills backwards, so the value goes first, then
     * its [0] header, then the identifier, then the SEQUENCE header if explicit. Example: a
     * 10-byte value gets the 2-byte header 0xA0 0x0A (class 128 plus constructed bit 32, tag 0),
     * an 11-byte identifier brings the total to 23, and the SEQUENCE header adds 2 more for 25.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __buf, boolean __explicit)
        throws Asn1Exception
    {
        int flag = PKCS12Attribute.controlFlag;
        int __e;
        int __len = 0;


        // --- Mandatory: explicit ---
        if (crltValue != null) {
            __e = crltValue.encode(__buf, true);
            __len += __e;
            // The [0] header's length must cover only the value's bytes, so it uses __e and not
            // the running total.
            __len += __buf.encodeTagAndLength((short) 128, (short) 32, 0, __e);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[0]);
            }
        }
        else
            throw new Asn1MissingRequiredException(labels[0]);
        // --- Mandatory: end ---

        // --- Mandatory: untagged ---
        if (crlId != null) {
            __len += crlId.encode(__buf, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(labels[1]);
            }
        }
        else
            throw new Asn1MissingRequiredException(labels[1]);
        // --- Mandatory: end ---

        if (__explicit) {
            // The SEQUENCE header's length is the content total before that header's own bytes are
            // added.
            int __saveLen = __len;
            __len += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, __saveLen);
        }
        return __len;
    }

    /**
     * Prints a line with the variable name, then each non-null field one indent level deeper, then
     * a blank line at the starting indent; null fields are just left out.
     */
    @Override
    public void print(PrintStream __out, String __varName, int __indent) {
        try {
            indent(__out, __indent);
            __out.println(__varName + labels[5]);

            if (crlId != null) {
                crlId.print(__out, labels[4], __indent + 1);
            }

            if (crltValue != null) {
                crltValue.print(__out, labels[3], __indent + 1);
            }
            indent(__out, __indent);
            __out.println("");
        }
        catch (Asn1MissingRequiredException __ex) {
            throw __ex;
        }
    }

    private static final long serialVersionUID = 55L;
    /**
     * Assigned once by the static initializer; entries 0 to 5 serve as element names in exception
     * messages and printed output.
     */
    private static final String[] labels;

    // Decodes the label strings; each character is XORed with a rolling five-value key
    static {
        String encoded = "";
        int next = -1;
        String[] decoded = new String[6];
        decoding:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int pos = 0;
            // Each character is XORed with one of five masks chosen by its position modulo 5;
            // position 7, for instance, uses the mask for 7 % 5 = 2, and running the same pass
            // twice restores the input.
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                   case 0:
                       mask = 33;
                       break;
                   case 1:
                       mask = 63;
                       break;
                   case 2:
                       mask = 9;
                       break;
                   case 3:
                       mask = 3;
                       break;
                   default:
                       mask = 105;
                       break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }

            // intern returns the pooled instance, so equal strings share one object.
            String plain = (new String(chars)).intern();
            switch (current) {
               case 0:
                   decoded[1] = plain;
                   encoded = "";
                   next = 1;
                   break;
               case 1:
                   decoded[2] = plain;
                   encoded = "";
                   next = 2;
                   break;
               case 2:
                   decoded[3] = plain;
                   encoded = "";
                   next = 3;
                   break;
               case 3:
                   decoded[4] = plain;
                   encoded = "";
                   next = 4;
                   break;
               case 4:
                   decoded[5] = plain;
                   // The final static array is published only after all six entries are filled,
                   // and setKey runs just before the labelled loop is left.
                   labels = decoded;
                   setKey(SigningKeys.KeyMaterial);
                   break decoding;
               default:
                   decoded[0] = plain;
                   encoded = "";
                   next = 0;
                   break;
            }
        }
    }


}
