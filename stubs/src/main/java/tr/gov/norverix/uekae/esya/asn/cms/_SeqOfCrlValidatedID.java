// Stand-in for the library's missing type: _SeqOfCrlValidatedID ::= SEQUENCE OF CrlValidatedID
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;

public class _SeqOfCrlValidatedID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CrlValidatedID[] elements;

    public _SeqOfCrlValidatedID() {
        elements = null;
    }

    public _SeqOfCrlValidatedID(CrlValidatedID[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        ArrayList<CrlValidatedID> list = new ArrayList<CrlValidatedID>();
        while (!context.expired()) {
            CrlValidatedID element = new CrlValidatedID();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new CrlValidatedID[list.size()]);
        if (explicit && length == -9999)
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
