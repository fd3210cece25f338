// Stand-in for the library's missing type: CertStatus ::= CHOICE { good [0] IMPLICIT NULL, revoked [1] IMPLICIT RevokedInfo, unknown [2] IMPLICIT UnknownInfo }
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class CertStatus extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _GOOD = 1;
    public static final byte _REVOKED = 2;
    public static final byte _UNKNOWN = 3;

    public CertStatus() {
    }

    public CertStatus(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _GOOD: return "good";
            case _REVOKED: return "revoked";
            case _UNKNOWN: return "unknown";
            default: return "UNDEFINED";
        }
    }

    public void set_good(Asn1Null value) {
        setElement(_GOOD, value);
    }

    public void set_revoked(RevokedInfo value) {
        setElement(_REVOKED, value);
    }

    public void set_unknown(Asn1Null value) {
        setElement(_UNKNOWN, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tag);
        if (tag.equals((short) 0x80, (short) 0, 0) || tag.equals((short) 0x80, (short) 0, 2)) {
            Asn1Null value = new Asn1Null();
            value.decode(buffer, false, length);
            setElement(tag.mIDCode == 0 ? _GOOD : _UNKNOWN, value);
        }
        else if (tag.equals((short) 0x80, (short) 0x20, 1)) {
            RevokedInfo value = new RevokedInfo();
            value.decode(buffer, false, length);
            if (length == -9999)
                matchTag(buffer, Asn1Tag.EOC);
            setElement(_REVOKED, value);
        }
        else
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length;
        switch (choiceID) {
            case _GOOD:
            case _UNKNOWN:
                length = getElement().encode(buffer, false);
                return length + buffer.encodeTagAndLength((short) 0x80, (short) 0, choiceID == _GOOD ? 0 : 2, length);
            case _REVOKED:
                length = getElement().encode(buffer, false);
                return length + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, length);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }
}
