/*
 * Holds one of two alternatives, a Name under context tag [1] or an octet string under [2], chosen
 * by choiceID, and converts it to and from BER. decode reads the outer tag itself, picks the
 * alternative from its tag number, stores it with setElement, and then compares the bytes read
 * with the tag's length. encode switches on choiceID and wraps the stored element in the matching
 * context tag. getElemName and print take their labels from the static _lookupStrings table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ResponderID extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice ids that setElement stores in choiceID; _BYNAME pairs with tag number 1 and _BYKEY
     * with 2 in both decode and encode.
     */
    static final public byte _BYNAME = 1;
    static final public byte _BYKEY = 2;

    public ResponderID() {}

    /**
     * The element must fit the id, because encode casts it to Name or Asn1OctetString according to
     * choiceID.
     */
    public ResponderID(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    @Override
    public String getElemName() {
        // Maps the selected alternative to its printed label; any id other than the two known ones
        // gets the third label.
        switch (choiceID) {
        case _BYNAME:
            return _lookupStrings[2];
        case _BYKEY:
            return _lookupStrings[0];
        default:
            return _lookupStrings[1];
        }
    }

    public void set_byName(Name elemValue_) {
        setElement(_BYNAME, elemValue_);
    }

    public void set_byKey(Asn1OctetString elemValue_) {
        setElement(_BYKEY, elemValue_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int implicitLen_) throws Asn1Exception, IOException {
        boolean skipExtensions = _ocspValues.errorFlag;
        int tagDecodeLen = implicitLen_;

        // read the next tag
        Asn1Tag tag = new Asn1Tag();
        // The tag and length are read here whatever explicit_ says, and decodeLen records the
        // buffer position just after them.
        decodeBuffer_.mark(8);
        tagDecodeLen = decodeBuffer_.decodeTagAndLength(tag);
        int decodeLen = decodeBuffer_.getByteCount();

        decoded: {
            // Class 128 with constructed bit 32 is context-specific; number 1 selects the Name,
            // which is decoded with its own inner tag.
            if (tag.equals((short) 128, (short) 32, 1)) {
                Name elem = new Name();
                try {
                    elem.decode(decodeBuffer_, true, tagDecodeLen);
                    setElement(_BYNAME, elem);
                    if (!skipExtensions)
                        break decoded;
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }

            // Number 2 selects the key alternative, whose octet string also carries its own
            // universal tag inside the wrapper.
            if (tag.equals((short) 128, (short) 32, 2)) {
                Asn1OctetString elem = new Asn1OctetString();
                try {
                    elem.decode(decodeBuffer_, true, tagDecodeLen);
                    setElement(_BYKEY, elem);
                    if (!skipExtensions)
                        break decoded;
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }

            // A tag that matches neither alternative reaches this throw, which reports the tag
            // that was found.
            throw new Asn1InvalidChoiceOptionException(decodeBuffer_, tag);
        }

        // Check the tag length
        decodeLen = decodeBuffer_.getByteCount() - decodeLen;
        try {
            if (tagDecodeLen != -9999 && tagDecodeLen != decodeLen) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit_) throws Asn1Exception {
        boolean skipExtensions = _ocspValues.errorFlag;
        int tagEncodedLen = 0;

        try {
            // Each case encodes the element first and then prepends its context tag, since the
            // buffer is filled from its end.
            switch (choiceID) {
            case ResponderID._BYNAME:
                {
                    int dataEncodedLen = ((Name)getElement()).encode(encodeBuffer, true);
                    // The total counts both content and header, so a 25-byte Name under [1] gives
                    // 25 + 2 = 27.
                    tagEncodedLen += dataEncodedLen + encodeBuffer.encodeTagAndLength(
                        (short) 128, (short) 32, 1, dataEncodedLen);

                    if (!skipExtensions)
                        return tagEncodedLen;
                }
            case ResponderID._BYKEY:
                {
                    int dataEncodedLen = ((Asn1OctetString)getElement()).encode(encodeBuffer, true);
                    tagEncodedLen += dataEncodedLen + encodeBuffer.encodeTagAndLength(
                        (short) 128, (short) 32, 2, dataEncodedLen);

                    if (!skipExtensions)
                        return tagEncodedLen;
                }

            // A choiceID other than the two known ids ends in Asn1InvalidChoiceOptionException.
            default:
                throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public void print(PrintStream out_, String varName_, int level_) {
        try {
            // Prints the choice's name line, then the selected element one level deeper under the
            // label from getElemName, then an empty closing line.
            this.indent(out_, level_);
            out_.println(varName_ + _lookupStrings[3]);
            if (element != null)
                element.print(out_, getElemName(), level_ + 1);
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        this.indent(out_, level_);
        out_.println("");
    }

    static private final String[] _lookupStrings = new String[4];

    static {

        // masked lookup strings, unmasked by XOR with a key chosen by character position
        String[] masked = { "", "", "", "" };

        // Runs once when the class is initialised; each label is built from a five-value key that
        // cycles by character position and is then interned.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 103;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            _lookupStrings[index] = new String(chars).intern();
        }

        setKey(SigningKeys.KeyMaterial);
    }
}
