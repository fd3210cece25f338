// Stand-in for the library's missing type: SignPolExtn ::= SEQUENCE { extnID OBJECT IDENTIFIER, extnValue OCTET STRING }
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class SignPolExtn extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier extnID;
    public Asn1OctetString extnValue;

    public SignPolExtn() {
    }

    public SignPolExtn(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.extnValue = extnValue;
    }

    public void init() {
        extnID = null;
        extnValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "extnID");
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            extnValue = new Asn1OctetString();
            extnValue.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "extnValue");
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (extnValue == null)
            throw new Asn1MissingRequiredException("extnValue");
        length += extnValue.encode(buffer, true);
        if (extnID == null)
            throw new Asn1MissingRequiredException("extnID");
        length += extnID.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
