/*
 * Holds a sequence of one or more UTF-8 strings and converts it to and from BER through the
 * runtime's Asn1Type contract. decode reads string after string until the byte count of the
 * enclosing SEQUENCE is used up, then keeps them in the public elements array. encode writes that
 * array back, last string first, and returns how many bytes it wrote. Both directions reject an
 * empty array, and print hands each string its index-suffixed name. The size messages are set up
 * once in the static initializer, before any instance method runs.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

public class PKIFreeText extends com.objsys.asn1j.runtime.Asn1Type {
    static private final long serialVersionUID = 55L;
    static private final String[] errorMessages;

    /**
     * Public array used by decode, encode, getLength and print. It is null after the no-argument
     * constructor, so getLength and encode need it set first. The int constructor gives a sized
     * array whose slots are still null, and each slot must be filled before encode.
     */
    public Asn1UTF8String[] elements;

    public PKIFreeText() {
        elements = null;
    }

    public PKIFreeText(int numRecords) {
        elements = new Asn1UTF8String[numRecords];
    }

    public PKIFreeText(Asn1UTF8String[] elements) {
        this.elements = elements;
    }

    @Override
    public int getLength() {
        // Counts array slots, including any still null, and needs elements to be non-null.
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int numBytes) throws Asn1Exception, IOException {
        int implSZ;
        int seqBytes;

        boolean decOnce = PKIStatusInfo.skipChecks;
        // With explicit set, the SEQUENCE tag is read here and its length gives the content size.
        // Otherwise the caller has already consumed the tag and passes the content length in
        // numBytes.
        if (explicit) {
            try {
                seqBytes = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
            implSZ = seqBytes;
        } else {
            implSZ = numBytes;
        }
        seqBytes = implSZ;
        java.util.LinkedList sf = new java.util.LinkedList();
        // The context marks where the content ends, so the loop stops once seqBytes bytes have
        // been read past this point. For example, with seqBytes 12 it stops after two strings of 5
        // and 7 encoded bytes.
        Asn1BerDecodeContext blk = new Asn1BerDecodeContext(buffer, seqBytes);
        Asn1UTF8String aElm;
        while (!blk.expired()) {
            aElm = new Asn1UTF8String();
            // Each string carries its own tag and length, so it is decoded explicitly and with no
            // preset byte count.
            aElm.decode(buffer, true, 0);
            sf.add(aElm);
            if (decOnce) {
                break;
            }
        }
        try {
            elements = new Asn1UTF8String[sf.size()];
            sf.toArray(elements);
            boolean anyChk = elements.length < 1;
            // Keeps the at-least-one rule: zero content bytes give an empty array and a constraint
            // exception carrying 0.
            if (anyChk) throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], elements.length);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int encodedLength;
        Asn1UTF8String aElm;
        boolean optChk = PKIStatusInfo.skipChecks;
        encodedLength = 0;
        try {
            boolean anyChk = elements.length < 1;
            if (anyChk) throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[1], elements.length);
        } catch (Asn1Exception e) {
            throw e;
        }
        {
            // The BER encode buffer fills from its end backwards, so going from the last index to
            // the first leaves the strings in array order in the output.
            int i = elements.length - 1;
            for (; i >= 0; i--) {
                aElm = elements[i];
                encodedLength += aElm.encode(buffer, true);
                if (optChk) break;
            }
        }
        // The returned count includes the header only when explicit is set. Two strings of 5 and 7
        // bytes give 12, and the SEQUENCE tag plus a one-byte length raise that to 14.
        if (explicit) encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        return encodedLength;
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        String sNxtr;
        int i;
        Asn1UTF8String aElm;
        boolean agGvr = PKIStatusInfo.skipChecks;
        if (elements != null) {
            i = 0;
            for (; i < elements.length; i++) {
                sNxtr = varName + "" + i + "";
                aElm = elements[i];
                aElm.print(out, sNxtr, indent);
                if (agGvr) break;
            }
        }
    }

    // XOR-decodes an obfuscated string literal
    static private String decryptString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        int i;
        String[] sa;
        sa = new String[2];
        i = 0;
        // Index 0 is the message decode uses for an empty result and index 1 the one encode uses,
        // matching the lookups above.
        sa[i++] = decryptString("");
        sa[i++] = decryptString("");
        errorMessages = sa;
        setKey(KeyConstants.KeyMaterial);
    }
}
