// Stand-in for the library's missing type: CertResponse ::= SEQUENCE { certReqId INTEGER, status PKIStatusInfo, certifiedKeyPair CertifiedKeyPair OPTIONAL, rspInfo OCTET STRING OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CertResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1Integer certReqId;
    public PKIStatusInfo status;
    public CertifiedKeyPair certifiedKeyPair;
    public Asn1OctetString rspInfo;

    public CertResponse() {
    }

    public CertResponse(Asn1Integer certReqId, PKIStatusInfo status, CertifiedKeyPair certifiedKeyPair, Asn1OctetString rspInfo) {
        this.certReqId = certReqId;
        this.status = status;
        this.certifiedKeyPair = certifiedKeyPair;
        this.rspInfo = rspInfo;
    }

    public void init() {
        certReqId = null;
        status = null;
        certifiedKeyPair = null;
        rspInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            certReqId = new Asn1Integer();
            certReqId.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "certReqId");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            status = new PKIStatusInfo();
            status.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "status");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certifiedKeyPair = new CertifiedKeyPair();
            certifiedKeyPair.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            rspInfo = new Asn1OctetString();
            rspInfo.decode(buffer, true, elemLen.value);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (rspInfo != null)
            length += rspInfo.encode(buffer, true);
        if (certifiedKeyPair != null)
            length += certifiedKeyPair.encode(buffer, true);
        if (status == null)
            throw new Asn1MissingRequiredException("status");
        length += status.encode(buffer, true);
        if (certReqId == null)
            throw new Asn1MissingRequiredException("certReqId");
        length += certReqId.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
