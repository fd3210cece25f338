// Stand-in for the library's missing type: PKIBody ::= CHOICE { ir [0] CertReqMessages, ... pollRep [26] PollRepContent } (EXPLICIT TAGS)
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

public class PKIBody extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _IR = 1;
    public static final byte _IP = 2;
    public static final byte _CR = 3;
    public static final byte _CP = 4;
    public static final byte _P10 = 5;
    public static final byte _POPDECC = 6;
    public static final byte _POPDECR = 7;
    public static final byte _KUR = 8;
    public static final byte _KUP = 9;
    public static final byte _KRR = 10;
    public static final byte _KRP = 11;
    public static final byte _RR = 12;
    public static final byte _RP = 13;
    public static final byte _CCR = 14;
    public static final byte _CCP = 15;
    public static final byte _CKUANN = 16;
    public static final byte _CANN = 17;
    public static final byte _RANN = 18;
    public static final byte _CRLANN = 19;
    public static final byte _PKICONF = 20;
    public static final byte _NESTED = 21;
    public static final byte _GENM = 22;
    public static final byte _GENP = 23;
    public static final byte _ERROR = 24;
    public static final byte _CERTCONF = 25;
    public static final byte _POLLREQ = 26;
    public static final byte _POLLREP = 27;
    private static final String[] names = { "ir", "ip", "cr", "cp", "p10", "popdecc", "popdecr", "kur", "kup", "krr", "krp", "rr", "rp", "ccr", "ccp", "ckuann", "cann", "rann", "crlann", "pkiconf", "nested", "genm", "genp", "error", "certConf", "pollReq", "pollRep" };

    public PKIBody() {
    }

    public PKIBody(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    @Override
    public String getElemName() {
        return choiceID >= _IR && choiceID <= _POLLREP ? names[choiceID - 1] : "UNDEFINED";
    }

    // alternatives whose content type has no class here (popdecc, popdecr, rr, crlann, genm, genp,
    // certConf, pollReq, pollRep) keep their content as an open type
    private static Asn1Type newElement(int choiceId) {
        switch (choiceId) {
            case _IR: case _CR: case _KUR: case _KRR: case _CCR: return new CertReqMessages();
            case _IP: case _CP: case _KUP: case _CCP: return new CertRepMessage();
            case _P10: return new CertificationRequest();
            case _KRP: return new KeyRecRepContent();
            case _RP: return new RevRepContent();
            case _CKUANN: return new CAKeyUpdAnnContent();
            case _CANN: return new CMPCertificate();
            case _RANN: return new RevAnnContent();
            case _PKICONF: return new Asn1Null();
            case _NESTED: return new PKIMessages();
            case _ERROR: return new ErrorMsgContent();
            default: return new Asn1OpenType();
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tag);
        if (!tag.isConstructed() || tag.mClass != Asn1Tag.CTXT || tag.mIDCode > _POLLREP - 1)
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        Asn1Type value = newElement(tag.mIDCode + 1);
        value.decode(buffer, true, length);
        if (length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
        setElement(tag.mIDCode + 1, value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (choiceID < _IR || choiceID > _POLLREP)
            throw new Asn1InvalidChoiceOptionException();
        int length = getElement().encode(buffer, true);
        return length + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, choiceID - 1, length);
    }
}
