// Stand-in for the library's missing type: CompleteRevocationRefs ::= SEQUENCE OF CrlOcspRef (RFC 5126)
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;

public class CompleteRevocationRefs extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CrlOcspRef[] elements;

    public CompleteRevocationRefs() {
        elements = null;
    }

    public CompleteRevocationRefs(CrlOcspRef[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        ArrayList<CrlOcspRef> list = new ArrayList<CrlOcspRef>();
        while (!context.expired()) {
            CrlOcspRef element = new CrlOcspRef();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new CrlOcspRef[list.size()]);
        if (explicit && length == Asn1BerDecodeBuffer.INDEFLEN)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        for (int i = elements.length - 1; i >= 0; i--)
            length += elements[i].encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
