// Stand-in for the library's missing type: DeltaTime ::= SEQUENCE { deltaSeconds INTEGER, deltaMinutes INTEGER, deltaHours INTEGER, deltaDays INTEGER }
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class DeltaTime extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1Integer deltaSeconds;
    public Asn1Integer deltaMinutes;
    public Asn1Integer deltaHours;
    public Asn1Integer deltaDays;

    public DeltaTime() {
    }

    public DeltaTime(Asn1Integer deltaSeconds, Asn1Integer deltaMinutes, Asn1Integer deltaHours, Asn1Integer deltaDays) {
        this.deltaSeconds = deltaSeconds;
        this.deltaMinutes = deltaMinutes;
        this.deltaHours = deltaHours;
        this.deltaDays = deltaDays;
    }

    public void init() {
        deltaSeconds = null;
        deltaMinutes = null;
        deltaHours = null;
        deltaDays = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            deltaSeconds = new Asn1Integer();
            deltaSeconds.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "deltaSeconds");
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            deltaMinutes = new Asn1Integer();
            deltaMinutes.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "deltaMinutes");
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            deltaHours = new Asn1Integer();
            deltaHours.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "deltaHours");
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            deltaDays = new Asn1Integer();
            deltaDays.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "deltaDays");
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (deltaDays == null)
            throw new Asn1MissingRequiredException("deltaDays");
        length += deltaDays.encode(buffer, true);
        if (deltaHours == null)
            throw new Asn1MissingRequiredException("deltaHours");
        length += deltaHours.encode(buffer, true);
        if (deltaMinutes == null)
            throw new Asn1MissingRequiredException("deltaMinutes");
        length += deltaMinutes.encode(buffer, true);
        if (deltaSeconds == null)
            throw new Asn1MissingRequiredException("deltaSeconds");
        length += deltaSeconds.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
