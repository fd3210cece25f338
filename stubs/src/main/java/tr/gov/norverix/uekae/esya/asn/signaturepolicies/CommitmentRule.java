// Stand-in for the library's missing type: CommitmentRule ::= SEQUENCE { selCommitmentTypes SelectedCommitmentTypes, signerAndVeriferRules [0] ... signPolExtensions [5], all OPTIONAL }
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CommitmentRule extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public SelectedCommitmentTypes selCommitmentTypes;
    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;

    public CommitmentRule() {
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes, SignerAndVerifierRules signerAndVeriferRules, SigningCertTrustCondition signingCertTrustCondition, TimestampTrustCondition timeStampTrustCondition, AttributeTrustCondition attributeTrustCondition, AlgorithmConstraintSet algorithmConstraintSet, SignPolExtensions signPolExtensions) {
        this.selCommitmentTypes = selCommitmentTypes;
        this.signerAndVeriferRules = signerAndVeriferRules;
        this.signingCertTrustCondition = signingCertTrustCondition;
        this.timeStampTrustCondition = timeStampTrustCondition;
        this.attributeTrustCondition = attributeTrustCondition;
        this.algorithmConstraintSet = algorithmConstraintSet;
        this.signPolExtensions = signPolExtensions;
    }

    public void init() {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            selCommitmentTypes = new SelectedCommitmentTypes();
            selCommitmentTypes.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "selCommitmentTypes");
        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
            signerAndVeriferRules = new SignerAndVerifierRules();
            signerAndVeriferRules.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 4, elemLen, true)) {
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 5, elemLen, true)) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, elemLen.value);
            if (elemLen.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (signPolExtensions != null) {
            int len = signPolExtensions.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, len);
        }
        if (algorithmConstraintSet != null) {
            int len = algorithmConstraintSet.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 4, len);
        }
        if (attributeTrustCondition != null) {
            int len = attributeTrustCondition.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (timeStampTrustCondition != null) {
            int len = timeStampTrustCondition.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
        }
        if (signingCertTrustCondition != null) {
            int len = signingCertTrustCondition.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (signerAndVeriferRules != null) {
            int len = signerAndVeriferRules.encode(buffer, true);
            length += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (selCommitmentTypes == null)
            throw new Asn1MissingRequiredException("selCommitmentTypes");
        length += selCommitmentTypes.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
