// Stand-in for the library's missing type: AuthAttributes ::= SET SIZE (1..MAX) OF Attribute
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class AuthAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Attribute[] elements;

    public AuthAttributes() {
        elements = null;
    }

    public AuthAttributes(Attribute[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        ArrayList<Attribute> list = new ArrayList<Attribute>();
        while (!context.expired()) {
            Attribute element = new Attribute();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Attribute[list.size()]);
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        // DER: the components of a SET OF go in the ascending order of their encodings
        byte[][] encodings = new byte[elements.length][];
        for (int i = 0; i < elements.length; i++) {
            Asn1BerEncodeBuffer single = new Asn1BerEncodeBuffer();
            elements[i].encode(single, true);
            encodings[i] = single.getMsgCopy();
        }
        Arrays.sort(encodings, Arrays::compareUnsigned);
        for (int i = encodings.length - 1; i >= 0; i--) {
            buffer.copy(encodings[i]);
            length += encodings[i].length;
        }
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SET, length);
        return length;
    }
}
