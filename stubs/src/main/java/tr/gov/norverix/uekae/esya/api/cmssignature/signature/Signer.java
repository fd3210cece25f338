// Stand-in for the e-signature library's signer of a CMS signed data: one SignerInfo, its certificate, its
// signing time, its counter-signers (in its counterSignature attribute), and the certificate validation that
// signing and verifying run. The SignerInfo is read and changed in BouncyCastle's ASN.1 form.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.esf.ESFAttributes;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public abstract class Signer {

    protected static Logger logger = LoggerFactory.getLogger(Signer.class);

    protected BaseSignedData mSignedData;
    protected ESignerInfo mSignerInfo;
    protected ESignatureType mSignatureType;
    /** The signer that this one counter-signs, and this one's place among its counter-signers. */
    private Signer mParent;
    private int mIndex;

    protected Signer(BaseSignedData aSignedData) {
        mSignedData = aSignedData;
    }

    protected Signer(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    /** The SignerInfo in BouncyCastle's ASN.1 form. */
    public SignerInfo getASN1SignerInfo() {
        return SignerInfo.getInstance(mSignerInfo.getEncoded());
    }

    /** Replaces the SignerInfo, and the parent's counterSignature value that holds it. */
    void setASN1SignerInfo(SignerInfo aSignerInfo) throws CMSSignatureException {
        mSignerInfo = BaseSignedData.wrap(aSignerInfo);
        if (mParent != null)
            mParent.setCounterSignature(mIndex, aSignerInfo);
    }

    /** The form the unsigned attributes show: ESA, ES-XL, EST or BES. */
    public ESignatureType getType() {
        AttributeTable unsigned = unsignedAttributes(getASN1SignerInfo());
        if (unsigned.get(BaseSignedData.ARCHIVE_TIMESTAMP_V2) != null)
            return ESignatureType.TYPE_ESA;
        if (unsigned.get(ESFAttributes.revocationValues) != null)
            return ESignatureType.TYPE_ESXLong;
        if (unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken) != null)
            return ESignatureType.TYPE_EST;
        return mSignatureType;
    }

    static AttributeTable unsignedAttributes(SignerInfo aSignerInfo) {
        return aSignerInfo.getUnauthenticatedAttributes() == null ? new AttributeTable(new ASN1EncodableVector())
                : new AttributeTable(aSignerInfo.getUnauthenticatedAttributes());
    }

    /** The certificate of the signed data that the signer identifier names; null when it holds none. */
    public ECertificate getSignerCertificate() {
        return mSignedData.findCertificate(getASN1SignerInfo().getSID());
    }

    /** The signing time attribute, null when there is none. */
    public Calendar getTime() throws ESYAException {
        SignerInfo si = getASN1SignerInfo();
        Attribute attr = si.getAuthenticatedAttributes() == null ? null
                : new AttributeTable(si.getAuthenticatedAttributes()).get(CMSAttributes.signingTime);
        if (attr == null) return null;
        Calendar time = Calendar.getInstance();
        time.setTime(Time.getInstance(attr.getAttrValues().getObjectAt(0)).getDate());
        return time;
    }

    /** The signers in the counterSignature attribute, in order. */
    public List<Signer> getCounterSigners() {
        List<Signer> signers = new ArrayList<>();
        Attribute attr = unsignedAttributes(getASN1SignerInfo()).get(CMSAttributes.counterSignature);
        if (attr != null) {
            for (ASN1Encodable value : attr.getAttrValues()) {
                try {
                    Signer signer = new BES(mSignedData, BaseSignedData.wrap(SignerInfo.getInstance(value)));
                    signer.mParent = this;
                    signer.mIndex = signers.size();
                    signers.add(signer);
                } catch (CMSSignatureException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return signers;
    }

    /** Counter-signs this signer's signature value, in the given form, as BaseSignedData.addSigner signs. */
    public void addCounterSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
            List<?> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
        SignerInfo counter = mSignedData.createSignerInfo(getASN1SignerInfo().getEncryptedDigest().getOctets(), false,
                aType, aCertificate, aSigner, aOptionalAttributes, aParameters);
        setCounterSignature(-1, counter);
    }

    /** Puts aCounter at aIndex of the counterSignature values (-1: adds it; null: takes the value out). */
    private void setCounterSignature(int aIndex, SignerInfo aCounter) throws CMSSignatureException {
        SignerInfo si = getASN1SignerInfo();
        AttributeTable unsigned = unsignedAttributes(si);
        Attribute attr = unsigned.get(CMSAttributes.counterSignature);
        ASN1EncodableVector values = new ASN1EncodableVector();
        if (attr != null)
            for (int i = 0; i < attr.getAttrValues().size(); i++)
                if (i != aIndex)
                    values.add(attr.getAttrValues().getObjectAt(i));
                else if (aCounter != null)
                    values.add(aCounter);
        if (aIndex < 0)
            values.add(aCounter);
        ASN1EncodableVector attrs = unsigned.remove(CMSAttributes.counterSignature).toASN1EncodableVector();
        if (values.size() > 0)
            attrs.add(new Attribute(CMSAttributes.counterSignature, new DERSet(values)));
        unsigned = new AttributeTable(attrs);
        setASN1SignerInfo(BaseSignedData.withUnsigned(si, unsigned));
    }

    /** Brings this signer to the form aType (EST, ES-XL or ESA), adding what it lacks of it. */
    public void convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        setASN1SignerInfo(mSignedData.upgrade(getASN1SignerInfo(), getSignerCertificate(), aType, null, aParameters));
    }

    /** Takes this signer out: from the signed data, or from the signer it counter-signs. */
    public void remove() throws CMSSignatureException {
        if (mParent != null)
            mParent.setCounterSignature(mIndex, null);
        else
            mSignedData.getSignerList().remove(this);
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

    /** As validateCertificate, refusing a certificate that is not VALID: aName (e.g. "certificate") is not valid. */
    public static CertificateStatusInfo requireValidCertificate(ECertificate aCertificate,
            Map<String, Object> aParameters, Calendar aTime, String aName) throws CMSSignatureException {
        CertificateStatusInfo csi = validateCertificate(aCertificate, aParameters, aTime);
        if (csi.getCertificateStatus() != CertificateStatus.VALID)
            throw new CMSSignatureException(aName + " is not valid: " + csi.getCertificateStatus() + " "
                    + csi.getDetailedMessage());
        return csi;
    }

    static byte[] der(ASN1Encodable aValue) {
        try {
            return aValue.toASN1Primitive().getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
