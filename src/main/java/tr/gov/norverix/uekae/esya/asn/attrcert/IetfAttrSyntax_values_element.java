/*
 * Represents a BER CHOICE among an OCTET STRING, an OBJECT IDENTIFIER and a UTF8String, selected
 * by a choice id from 1 to 3. Decode peeks at the next universal tag, picks the matching
 * alternative and lets that element re-read its own header. Encode writes only the chosen element
 * with its universal tag. getElemName turns the current choice id into the label that print uses
 * for the nested element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

public class IetfAttrSyntax_values_element extends Asn1Choice {

    /**
     * Choice ids: the setters, decode, encode and getElemName all use these same numbers 1, 2 and
     * 3.
     */
    public static final byte _OCTETS = 1;
    public static final byte _OID = 2;
    public static final byte _STRING = 3;
    private static final long serialVersionUID = 55L;
    /**
     * Index 3, 2 and 0 name choices 1, 2 and 3, 1 names an unset or unknown choice, and 4 follows
     * the variable name in print.
     */
    private static final String[] decodedStrings = {unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};

    static {
        setKey(AttrKeys.KeyMaterial);
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public IetfAttrSyntax_values_element() {
    }

    /**
     * choiceId_ should be 1, 2 or 3 and element_ of the matching type, because encode casts the
     * element according to the id.
     */
    public IetfAttrSyntax_values_element(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Any choiceID other than 1, 2 or 3 falls through to the name at index 1.
        switch (choiceID) {
            default:
                break;

            case 1:
                return decodedStrings[3];

            case 2:
                return decodedStrings[2];

            case 3:
                return decodedStrings[0];
        }
        return decodedStrings[1];
    }

    public void set_octets(Asn1OctetString value) {
        setElement(1, value);
    }

    public void set_oid(Asn1ObjectIdentifier value) {
        setElement(2, value);
    }

    public void set_string(Asn1UTF8String value) {
        setElement(3, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int startCount = 0;
        // The tag and length are read only to choose an alternative; reset rewinds to the mark, so
        // the chosen element decodes the whole TLV with explicit=true.
        buffer.mark(8);
        int length = buffer.decodeTagAndLength(tag);
        startCount = buffer.getByteCount();
        // Universal primitive tags: 4 selects OCTET STRING, 6 OBJECT IDENTIFIER and 12 UTF8String;
        // any other tag throws Asn1InvalidChoiceOptionException.
        if (tag.equals((short) 0, (short) 0, 4)) {
            buffer.reset();
            Asn1OctetString octets = new Asn1OctetString();
            octets.decode(buffer, true, length);
            setElement(1, octets);
        } else if (tag.equals((short) 0, (short) 0, 6)) {
            buffer.reset();
            Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
            oid.decode(buffer, true, length);
            setElement(2, oid);
        } else if (tag.equals((short) 0, (short) 0, 12)) {
            buffer.reset();
            Asn1UTF8String string = new Asn1UTF8String();
            string.decode(buffer, true, length);
            setElement(3, string);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        // Bytes consumed since startCount are compared with the peeked length, and the check is
        // skipped when that length is -9999.
        int decodedLength = buffer.getByteCount() - startCount;
        if (length != -9999 && length != decodedLength) {
            throw new Asn1InvalidLengthException();
        } else {
            return;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int i = 0;
        // Each alternative is always written with its own universal tag, and the explicit argument
        // is not consulted; an unset choiceID throws instead of writing nothing.
        switch (choiceID) {
            case 1:
                i += ((Asn1OctetString) getElement()).encode(buffer, true);
                break;

            case 2:
                i += ((Asn1ObjectIdentifier) getElement()).encode(buffer, true);
                break;

            case 3:
                i += ((Asn1UTF8String) getElement()).encode(buffer, true);
                break;

            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The nested element is printed one level deeper under its choice name; when no element is
        // set, only the header and closing lines appear.
        _out.println(_varName + decodedStrings[4]);
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
