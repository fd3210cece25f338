// Stand-in for the library's missing type: CertificateTrustPoint ::= SEQUENCE { trustpoint Certificate, pathLengthConstraint [0], acceptablePolicySet [1], nameConstraints [2], policyConstraints [3], all OPTIONAL }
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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateTrustPoint extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Certificate trustpoint;
    public Asn1Integer pathLengthConstraint;
    public AcceptablePolicySet acceptablePolicySet;
    public NameConstraints nameConstraints;
    public PolicyConstraints policyConstraints;

    public CertificateTrustPoint() {
    }

    public CertificateTrustPoint(Certificate trustpoint, Asn1Integer pathLengthConstraint, AcceptablePolicySet acceptablePolicySet, NameConstraints nameConstraints, PolicyConstraints policyConstraints) {
        this.trustpoint = trustpoint;
        this.pathLengthConstraint = pathLengthConstraint;
        this.acceptablePolicySet = acceptablePolicySet;
        this.nameConstraints = nameConstraints;
        this.policyConstraints = policyConstraints;
    }

    public void init() {
        trustpoint = null;
        pathLengthConstraint = null;
        acceptablePolicySet = null;
        nameConstraints = null;
        policyConstraints = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            trustpoint = new Certificate();
            trustpoint.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "trustpoint");
        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
            pathLengthConstraint = new Asn1Integer();
            pathLengthConstraint.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
            acceptablePolicySet = new AcceptablePolicySet();
            acceptablePolicySet.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
            nameConstraints = new NameConstraints();
            nameConstraints.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
            policyConstraints = new PolicyConstraints();
            policyConstraints.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (policyConstraints != null) {
            int len = policyConstraints.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (nameConstraints != null) {
            int len = nameConstraints.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (acceptablePolicySet != null) {
            int len = acceptablePolicySet.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (pathLengthConstraint != null) {
            int len = pathLengthConstraint.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (trustpoint == null)
            throw new Asn1MissingRequiredException("trustpoint");
        length += trustpoint.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
