/*
 * Holds one of two hash forms, either a bare OCTET STRING or an algorithm-plus-value SEQUENCE, and
 * picks between them by the tag it meets while decoding. The choice id set through setElement
 * decides how encode casts and writes the element and which name getElemName and print use.
 * setElement is reached from the constructor or either setter. decode stores the element and
 * checks the consumed byte count against the length it read. encode throws when the id is neither
 * defined option.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * @see <p>
 * OtherHash ::= CHOICE {
 * sha1Hash 			OtherHashValue,
 * otherHash			OtherHashAlgAndValue
 * }
 * </p>
 */
public class OtherHash extends Asn1Choice {
    private static final long serialVersionUID = 55l;

    /**
     * Choice ids; any other value falls to the default branches of getElemName and encode.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    /**
     * Constructor.
     */
    public OtherHash() {
    }

    /**
     * choiceId_ must match the element's type, because encode casts the element by this id and
     * would throw ClassCastException on a mismatch.
     */
    public OtherHash(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {

            case _SHA1HASH:
                return labels[3];
            case _OTHERHASH:
                return labels[1];

            default:
                return labels[2];
        }
    }

    public void set_sha1Hash(Asn1OctetString value) {
        setElement(_SHA1HASH, value);
    }

    public void set_otherHash(OtherHashAlgAndValue value) {
        setElement(_OTHERHASH, value);
    }
    /**
     * labels[0] heads the print output, and 1 to 3 are the element names returned by getElemName.
     */
    private static final String[] labels;

    static {
        String[] encoded = {"", "", "", ""};
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a key that repeats every five positions
            char[] v = encoded[n].toCharArray();
            for (int kk = 0; kk < v.length; kk++) {
                v[kk] ^= kk % 5 == 0 ? 40 : kk % 5 == 1 ? 72 : kk % 5 == 2 ? 93 : kk % 5 == 3 ? 78 : 31;
            }
            labels[n] = new String(v).intern();
        }
        setKey(SharedRuntimeKey.key);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int bytelen) throws Asn1Exception, java.io.IOException {
        int bytecount;
        int tlen;
        Asn1Tag __tag = new Asn1Tag();

        // Marks the position so that, after peeking at the tag and length, the buffer can be reset
        // and the chosen type can read its own header again.
        __b.mark(8);
        tlen = __b.decodeTagAndLength(__tag);
        bytecount = __b.getByteCount();
        // Universal primitive tag 4 is OCTET STRING, which selects the sha1Hash form.
        if (__tag.equals((short) (0), (short) (0), 4)) {
            __b.reset();
            Asn1OctetString __decode0_val = new Asn1OctetString();

            __decode0_val.decode(__b, true, tlen);
            setElement(_SHA1HASH, __decode0_val);
        } else if (__tag.equals((short) (0), (short) (32), 16)) {
            __b.reset();
            OtherHashAlgAndValue __decode1_val = new OtherHashAlgAndValue();

            __decode1_val.decode(__b, true, tlen);
            setElement(_OTHERHASH, __decode1_val);
        } else {
            throw new Asn1InvalidChoiceOptionException(__b, __tag);
        }

        // The bytes consumed must equal the declared length unless that length is the indefinite
        // marker -9999, so an element that stops short or runs over is rejected.
        bytecount = __b.getByteCount() - bytecount;
        if ((tlen != -9999) && (tlen != bytecount)) {
            throw new Asn1InvalidLengthException();
        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {

        int __length = 0;

        /* encode the choice element */

        switch (choiceID) {
            case _SHA1HASH:
                // The __explicit flag is not used: a CHOICE has no tag of its own, so the chosen
                // element always writes its own tag.
                __length += ((Asn1OctetString) getElement()).encode(__b, true);
                break;

            case _OTHERHASH:
                __length += ((OtherHashAlgAndValue) getElement()).encode(__b, true);
                break;

            default:
                throw new Asn1InvalidChoiceOptionException();
        }


        return __length;

    }


    @Override
    public void print(java.io.PrintStream __out, String __varName, int __level) {

        indent(__out, __level);
        // Prints a heading, then the chosen element one level deeper under its choice name,
        // skipped when no element is set.
        __out.println(__varName + labels[0]);

        if (element != null) {
            element.print(__out, getElemName(), __level + 1);
        }
        indent(__out, __level);
        __out.println("");
    }

}
