// Stand-in for the e-signature library's XAdES-T form: the references to the validation data of the signing
// certificate (validated at the signature time stamp's time) make it C; it also adds the validation data of
// its time stamps' authorities.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.EncapsulatedTimeStampValidator;

public class XAdesTFormat extends BES {

    public XAdesTFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        throw cannot("T");
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        UniqueCertRevInfo info = new CertRevInfoExtractor().trace(validSigningCertificate());
        ECertificate signer = mSignature.getSigningCertificate();
        CompleteCertificateRefs certificateRefs = new CompleteCertificateRefs(mContext);
        for (ECertificate c : info.getCertificates())
            if (!c.equals(signer))
                certificateRefs.addCertificateReference(c, DigestMethod.SHA_256);
        CompleteRevocationRefs revocationRefs = new CompleteRevocationRefs(mContext);
        revocationRefs.addReferences(info.getCrls(), info.getOcspResponses(), DigestMethod.SHA_256);
        UnsignedSignatureProperties usp = usp();
        usp.add(certificateRefs);
        usp.add(revocationRefs);
        return new C(mContext, mSignature);
    }

    /** The validation of the signing certificate done for this signature, else a new one; it must be VALID. */
    protected CertificateStatusInfo validSigningCertificate() throws XMLSignatureException {
        CertificateStatusInfo csi = mContext.getValidationResult(mSignature);
        if (csi == null)
            csi = mSignature.validateSigningCertificate();
        if (csi.getCertificateStatus() != CertificateStatus.VALID)
            throw new XMLSignatureException("the signing certificate is not valid", csi.getDetailedMessage());
        return csi;
    }

    protected UnsignedSignatureProperties usp() {
        return mSignature.getQualifyingProperties().createUnsignedSignatureProperties();
    }

    protected void addTimestampValidationDataForSignatureTS() throws XMLSignatureException {
        List<XAdESTimeStamp> timeStamps = new ArrayList<>();
        for (int i = 0; i < usp().getSignatureTimeStampCount(); i++)
            timeStamps.add(usp().getSignatureTimeStamp(i));
        addTimestampValidationData(timeStamps);
    }

    /** Signatures made here have no data object time stamps. */
    protected void addTimestampValidationDataForAllDataObjectsTS() {
    }

    protected void addTimestampValidationDataForIndividualDataObjectsTS() {
    }

    /** Validates each token of the time stamps and adds what validated its authority, as far as it is new. */
    protected void addTimestampValidationData(List<? extends XAdESTimeStamp> aTimeStamps)
            throws XMLSignatureException {
        CertValidationData data = mContext.getValidationData(mSignature);
        for (XAdESTimeStamp timeStamp : aTimeStamps) {
            for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                ValidationResult result = new EncapsulatedTimeStampValidator(mSignature, timeStamp)
                        .verify(timeStamp.getEncapsulatedTimeStamp(i), null);
                if (result.getType() != ValidationResultType.VALID)
                    throw new XMLSignatureException("the time stamp is not valid", result);
            }
            TimeStampValidationData tsData = data.getTSValidationDataForTS(timeStamp);
            if (tsData != null && !usp().getProperties().contains(tsData)
                    && (tsData.getCertificateValues() != null || tsData.getRevocationValues() != null))
                usp().add(tsData);
        }
    }
}
