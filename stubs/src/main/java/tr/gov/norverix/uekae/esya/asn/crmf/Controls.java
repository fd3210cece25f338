// Stand-in for the library's missing type: Controls ::= SEQUENCE SIZE (1..MAX) OF AttributeTypeAndValue
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public AttributeTypeAndValue[] elements;

    public Controls() {
        elements = null;
    }

    public Controls(AttributeTypeAndValue[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        ArrayList<AttributeTypeAndValue> list = new ArrayList<AttributeTypeAndValue>();
        while (!context.expired()) {
            AttributeTypeAndValue element = new AttributeTypeAndValue();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new AttributeTypeAndValue[list.size()]);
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
        for (int i = elements.length - 1; i >= 0; i--)
            length += elements[i].encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
