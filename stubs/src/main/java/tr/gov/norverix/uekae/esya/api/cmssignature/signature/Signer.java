// Stand-in for the e-signature library's signer of a CMS signed data: one SignerInfo (BouncyCastle's
// ASN.1 form), its certificate, its signing time, and the certificate validation that signing and
// verifying run.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.Map;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public abstract class Signer {

    protected static Logger logger = LoggerFactory.getLogger(Signer.class);

    protected BaseSignedData mSignedData;
    protected SignerInfo mSignerInfo;
    protected ESignatureType mSignatureType;

    protected Signer(BaseSignedData aSignedData, SignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    /** The SignerInfo in BouncyCastle's ASN.1 form. */
    public SignerInfo getASN1SignerInfo() {
        return mSignerInfo;
    }

    public ESignatureType getType() {
        return mSignatureType;
    }

    /** The certificate of the signed data that the signer identifier names; null when it holds none. */
    public ECertificate getSignerCertificate() {
        return mSignedData.findCertificate(mSignerInfo.getSID());
    }

    /** The signing time attribute, null when there is none. */
    public Calendar getTime() {
        Attribute attr = getSignedAttribute(mSignerInfo);
        if (attr == null) return null;
        Calendar time = Calendar.getInstance();
        time.setTime(Time.getInstance(attr.getAttrValues().getObjectAt(0)).getDate());
        return time;
    }

    private static Attribute getSignedAttribute(SignerInfo aSignerInfo) {
        return aSignerInfo.getAuthenticatedAttributes() == null ? null
                : new AttributeTable(aSignerInfo.getAuthenticatedAttributes()).get(CMSAttributes.signingTime);
    }

    /**
     * Validates the certificate at aTime with the policy that aParameters give (P_CERT_VALIDATION_POLICY,
     * else the one P_CERT_VALIDATION_POLICIES holds for the certificate's type).
     */
    public static CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
            Calendar aTime) throws CMSSignatureException {
        ValidationPolicy policy = (ValidationPolicy) aParameters.get(EParameters.P_CERT_VALIDATION_POLICY);
        CertValidationPolicies policies =
                (CertValidationPolicies) aParameters.get(EParameters.P_CERT_VALIDATION_POLICIES);
        if (policy == null && policies != null)
            policy = policies.getPolicyFor(aCertificate);
        if (policy == null)
            throw new CMSSignatureException("no certificate validation policy is given");
        try {
            ValidationSystem vs = CertificateValidation.createValidationSystem(policy);
            if (aTime != null)
                vs.setBaseValidationTime(aTime);
            return CertificateValidation.validateCertificate(vs, aCertificate);
        } catch (Exception e) {
            throw new CMSSignatureException("certificate validation failed: " + e.getMessage(), e);
        }
    }
}
