/*
 * Encodes and decodes, in BER, a SEQUENCE that holds an optional context-tagged [0] GeneralNames
 * policy authority followed by a required SEQUENCE OF values. The decoder resets both fields,
 * reads the optional element first and then the required one, and rejects leftover bytes that
 * repeat either field's tag. The encoder writes the fields last-to-first and then, when asked,
 * wraps them in a SEQUENCE header. Absent fields are represented by null, which encode and print
 * both check.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {

    /**
     * Optional field: null means absent, and encode then writes no [0] element for it.
     */
    public GeneralNames policyAuthority;
    /**
     * Required field: encode throws Asn1MissingRequiredException when it is null, and decode
     * throws the same when its SEQUENCE tag is not found.
     */
    public _SeqOfIetfAttrSyntax_values_element values;
    private static final long serialVersionUID = 55L;
    /**
     * Index 0 and 2 label the two fields in print, 1 follows the variable name in print's header
     * line, 3 names the missing field in decode and 4 in encode.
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
                    key = 76;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public IetfAttrSyntax() {
        init();
    }

    public IetfAttrSyntax(GeneralNames policyAuthority_, _SeqOfIetfAttrSyntax_values_element values_) {
        policyAuthority = policyAuthority_;
        values = values_;
    }

    /**
     * policyAuthority keeps its default null here, so encoding this instance omits the [0]
     * element.
     */
    public IetfAttrSyntax(_SeqOfIetfAttrSyntax_values_element values_) {
        values = values_;
    }

    public void init() {
        policyAuthority = null;
        values = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        if (explicit) {
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        // Clearing first keeps a reused instance from holding an old policyAuthority when the
        // optional [0] element is absent from the new input.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();
        // The [0] tag is context-specific and constructed; its header is taken here, so
        // GeneralNames is decoded with explicit=false and the held length.
        if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            int startCount = buffer.getByteCount();
            policyAuthority = new GeneralNames();
            policyAuthority.decode(buffer, false, holder.value);
            int decodedLength = buffer.getByteCount() - startCount;
            // The bytes consumed must equal the [0] length, except when the held length is -9999,
            // which skips the check.
            if (decodedLength != holder.value && holder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // The SEQUENCE header is not taken here, which is why values is decoded with explicit=true
        // and reads that header itself.
        if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            values = new _SeqOfIetfAttrSyntax_values_element();
            values.decode(buffer, true, holder.value);
            // Bytes left inside the sequence that begin with either field's tag mean a repeated or
            // out-of-order field.
            if (!context.expired()) {
                Asn1Tag tag = buffer.peekTag();
                if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[3]);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        // Fields are encoded in reverse order (values before policyAuthority), matching the order
        // in which the calls add bytes to the buffer; i sums the bytes written.
        int i = 0;
        if (values != null) {
            i += values.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[4]);
        }
        if (policyAuthority != null) {
            int authorityLength = 0;
            authorityLength += policyAuthority.encode(buffer, false);
            // The [0] header wraps only authorityLength. For example, if values takes 12 bytes and
            // GeneralNames 20, a 2-byte [0] header makes i = 34.
            i += authorityLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, authorityLength);
        }
        if (explicit) {
            // Continuing the example, a 2-byte SEQUENCE header gives a total of 36; with
            // explicit=false the caller supplies its own tag.
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[1]);
        if (policyAuthority != null) {
            policyAuthority.print(_out, decodedStrings[0], _level + 1);
        }
        if (values != null) {
            values.print(_out, decodedStrings[2], _level + 1);
        }
        // Closes the block opened by the header line at the same indent.
        indent(_out, _level);
        _out.println("");
    }

}
