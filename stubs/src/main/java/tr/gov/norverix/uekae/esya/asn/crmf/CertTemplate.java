// Stand-in for the library's missing type: CertTemplate ::= SEQUENCE { version [0] ... extensions [9], all OPTIONAL } (IMPLICIT TAGS; Name is a CHOICE, so [3] and [5] are explicit)
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signingAlg;
    public Name issuer;
    public OptionalValidity validity;
    public Name subject;
    public SubjectPublicKeyInfo publicKey;
    public Asn1BitString issuerUID;
    public Asn1BitString subjectUID;
    public Extensions extensions;

    public CertTemplate() {
    }

    public CertTemplate(Version version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity, Name subject, SubjectPublicKeyInfo publicKey, Asn1BitString issuerUID, Asn1BitString subjectUID, Extensions extensions) {
        this.version = version;
        this.serialNumber = serialNumber;
        this.signingAlg = signingAlg;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.publicKey = publicKey;
        this.issuerUID = issuerUID;
        this.subjectUID = subjectUID;
        this.extensions = extensions;
    }

    public void init() {
        version = null;
        serialNumber = null;
        signingAlg = null;
        issuer = null;
        validity = null;
        subject = null;
        publicKey = null;
        issuerUID = null;
        subjectUID = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0x80, (short) 0, 0, elemLen, true)) {
            version = new Version();
            version.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 1, elemLen, true)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 2, elemLen, true)) {
            signingAlg = new AlgorithmIdentifier();
            signingAlg.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
            issuer = new Name();
            issuer.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 4, elemLen, true)) {
            validity = new OptionalValidity();
            validity.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 5, elemLen, true)) {
            subject = new Name();
            subject.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 6, elemLen, true)) {
            publicKey = new SubjectPublicKeyInfo();
            publicKey.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 7, elemLen, true)) {
            issuerUID = new Asn1BitString();
            issuerUID.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 8, elemLen, true)) {
            subjectUID = new Asn1BitString();
            subjectUID.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 32, 9, elemLen, true)) {
            extensions = new Extensions();
            extensions.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (extensions != null) {
            int len = extensions.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 9, len);
        }
        if (subjectUID != null) {
            int len = subjectUID.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 8, len);
        }
        if (issuerUID != null) {
            int len = issuerUID.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 7, len);
        }
        if (publicKey != null) {
            int len = publicKey.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 6, len);
        }
        if (subject != null) {
            int len = subject.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, len);
        }
        if (validity != null) {
            int len = validity.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 4, len);
        }
        if (issuer != null) {
            int len = issuer.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (signingAlg != null) {
            int len = signingAlg.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 32, 2, len);
        }
        if (serialNumber != null) {
            int len = serialNumber.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, len);
        }
        if (version != null) {
            int len = version.encode(buffer, false);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
        }
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
