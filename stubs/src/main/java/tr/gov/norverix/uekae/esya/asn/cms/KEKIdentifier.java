// Stand-in for the library's missing type: KEKIdentifier ::= SEQUENCE { keyIdentifier OCTET STRING, date GeneralizedTime OPTIONAL, other OtherKeyAttribute OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class KEKIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1OctetString keyIdentifier;
    public Asn1GeneralizedTime date;
    public OtherKeyAttribute other;

    public KEKIdentifier() {
    }

    public KEKIdentifier(Asn1OctetString keyIdentifier, Asn1GeneralizedTime date, OtherKeyAttribute other) {
        this.keyIdentifier = keyIdentifier;
        this.date = date;
        this.other = other;
    }

    public void init() {
        keyIdentifier = null;
        date = null;
        other = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            keyIdentifier = new Asn1OctetString();
            keyIdentifier.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "keyIdentifier");
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            date = new Asn1GeneralizedTime();
            date.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            other = new OtherKeyAttribute();
            other.decode(buffer, true, elemLen.value);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (other != null)
            length += other.encode(buffer, true);
        if (date != null)
            length += date.encode(buffer, true);
        if (keyIdentifier == null)
            throw new Asn1MissingRequiredException("keyIdentifier");
        length += keyIdentifier.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
