// Stand-in for the e-signature library's basic electronic signature (CAdES-BES) signer, with the hooks that the
// first commit's EST, ESC, ESX1, ESA and ESAv2 override or call. The hooks that add validation data to the signed
// data fail: the stand-in's BaseSignedData does that work itself.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

public class BES extends Signer {

    BES(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    /** The unsigned attributes of this form; BES, the base form, has none. */
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    /** Brings a signature of form aType to this form; BES, the base form, is reached from BES or EPES only. */
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        if (aType != ESignatureType.TYPE_BES && aType != ESignatureType.TYPE_EPES)
            throw new CMSSignatureException("a " + aType + " signature cannot be converted to " + mSignatureType);
    }

    protected void _addTSCertRevocationValues(EAttribute aTimeStampAttr, Map<String, Object> aParameters,
            boolean aCheckForV2) throws CMSSignatureException {
        throw standInWork();
    }

    protected void _addTSCertRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aTimeStampType,
            boolean aCheckForV2) throws CMSSignatureException {
        throw standInWork();
    }

    protected void _addCertRevocationValuesToSignedData(List<?> aValidationData) throws CMSSignatureException {
        throw standInWork();
    }

    protected void _addCertRevocationValuesToSignedData(List<ECertificate> aCertificates, List<ECRL> aCRLs,
            List<EOCSPResponse> aOCSPResponses) throws CMSSignatureException {
        throw standInWork();
    }

    /** Validates aCertificate at aTime (Signer.validateCertificate) and refuses it unless it is VALID. */
    protected CertificateStatusInfo _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
            Calendar aTime, boolean aTimeStampCertificate) throws CMSSignatureException {
        return requireValidCertificate(aCertificate, aParameters, aTime,
                (aTimeStampCertificate ? "time-stamp " : "") + "certificate");
    }

    /** True when the signer holds an archive time-stamp v3. */
    protected boolean _checkIfSignerIsESAV3() {
        return !mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).isEmpty();
    }

    UnsupportedOperationException standInWork() {
        return new UnsupportedOperationException(getClass().getSimpleName()
                + ": the stand-in's BaseSignedData does this work");
    }
}
