// Stand-in for the library's missing type: ContentInfo ::= SEQUENCE { contentType ContentType, content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class ContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier contentType;
    public Asn1OpenType content;

    public ContentInfo() {
    }

    public ContentInfo(Asn1ObjectIdentifier contentType, Asn1OpenType content) {
        this.contentType = contentType;
        this.content = content;
    }

    public void init() {
        contentType = null;
        content = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "contentType");
        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
            content = new Asn1OpenType();
            content.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (content != null) {
            int len = content.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (contentType == null)
            throw new Asn1MissingRequiredException("contentType");
        length += contentType.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
