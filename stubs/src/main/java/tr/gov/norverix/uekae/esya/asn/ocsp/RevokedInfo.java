// Stand-in for the library's missing type: RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT CRLReason OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class RevokedInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1GeneralizedTime revocationTime;
    public Asn1Enumerated revocationReason;

    public RevokedInfo() {
    }

    public RevokedInfo(Asn1GeneralizedTime revocationTime, Asn1Enumerated revocationReason) {
        this.revocationTime = revocationTime;
        this.revocationReason = revocationReason;
    }

    public void init() {
        revocationTime = null;
        revocationReason = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            revocationTime = new Asn1GeneralizedTime();
            revocationTime.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "revocationTime");
        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
            revocationReason = new Asn1Enumerated();
            revocationReason.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (revocationReason != null) {
            int len = revocationReason.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (revocationTime == null)
            throw new Asn1MissingRequiredException("revocationTime");
        length += revocationTime.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
