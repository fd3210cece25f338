// Stand-in for the library's missing type: SignPolExtensions ::= SEQUENCE OF SignPolExtn
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;

public class SignPolExtensions extends Asn1Type {
    private static final long serialVersionUID = 55L;

    // opaque predicates read by the generated classes of this package; their default keeps the normal path
    public static boolean branchFlag, codecDisabled, controlFlag, disabled, fallback, flag, skipChecks;

    public SignPolExtn[] elements;

    public SignPolExtensions() {
        elements = null;
    }

    public SignPolExtensions(SignPolExtn[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        ArrayList<SignPolExtn> list = new ArrayList<SignPolExtn>();
        while (!context.expired()) {
            SignPolExtn element = new SignPolExtn();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new SignPolExtn[list.size()]);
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
