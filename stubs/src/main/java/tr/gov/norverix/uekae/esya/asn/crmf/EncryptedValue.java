// Stand-in for the library's missing type: EncryptedValue ::= SEQUENCE { intendedAlg [0], symmAlg [1], encSymmKey [2], keyAlg [3], valueHint [4] (all OPTIONAL), encValue BIT STRING } (IMPLICIT TAGS)
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier intendedAlg;
    public AlgorithmIdentifier symmAlg;
    public Asn1BitString encSymmKey;
    public AlgorithmIdentifier keyAlg;
    public Asn1OctetString valueHint;
    public Asn1BitString encValue;

    public EncryptedValue() {
    }

    public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, Asn1BitString encSymmKey, AlgorithmIdentifier keyAlg, Asn1OctetString valueHint, Asn1BitString encValue) {
        this.intendedAlg = intendedAlg;
        this.symmAlg = symmAlg;
        this.encSymmKey = encSymmKey;
        this.keyAlg = keyAlg;
        this.valueHint = valueHint;
        this.encValue = encValue;
    }

    public void init() {
        intendedAlg = null;
        symmAlg = null;
        encSymmKey = null;
        keyAlg = null;
        valueHint = null;
        encValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0x80, (short) 32, 0, elemLen, true)) {
            intendedAlg = new AlgorithmIdentifier();
            intendedAlg.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 1, elemLen, true)) {
            symmAlg = new AlgorithmIdentifier();
            symmAlg.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 2, elemLen, true)) {
            encSymmKey = new Asn1BitString();
            encSymmKey.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 3, elemLen, true)) {
            keyAlg = new AlgorithmIdentifier();
            keyAlg.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 4, elemLen, true)) {
            valueHint = new Asn1OctetString();
            valueHint.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            encValue = new Asn1BitString();
            encValue.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "encValue");
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (encValue == null)
            throw new Asn1MissingRequiredException("encValue");
        length += encValue.encode(buffer, true);
        if (valueHint != null) {
            int len = valueHint.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 4, len);
        }
        if (keyAlg != null) {
            int len = keyAlg.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 3, len);
        }
        if (encSymmKey != null) {
            int len = encSymmKey.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 2, len);
        }
        if (symmAlg != null) {
            int len = symmAlg.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 1, len);
        }
        if (intendedAlg != null) {
            int len = intendedAlg.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 0, len);
        }
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
