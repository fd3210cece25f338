// Stand-in for the library's missing type: RevReq ::= SEQUENCE { enuRevReq EnuRevReq, exRevReq SignPolExtensions OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class RevReq extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public EnuRevReq enuRevReq;
    public SignPolExtensions exRevReq;

    public RevReq() {
    }

    public RevReq(EnuRevReq enuRevReq, SignPolExtensions exRevReq) {
        this.enuRevReq = enuRevReq;
        this.exRevReq = exRevReq;
    }

    public void init() {
        enuRevReq = null;
        exRevReq = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
            enuRevReq = EnuRevReq.valueOf(buffer.decodeEnumValue(true, elemLen.value));
        }
        else
            throw new Asn1MissingRequiredException(buffer, "enuRevReq");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            exRevReq = new SignPolExtensions();
            exRevReq.decode(buffer, true, elemLen.value);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (exRevReq != null)
            length += exRevReq.encode(buffer, true);
        if (enuRevReq == null)
            throw new Asn1MissingRequiredException("enuRevReq");
        length += enuRevReq.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
