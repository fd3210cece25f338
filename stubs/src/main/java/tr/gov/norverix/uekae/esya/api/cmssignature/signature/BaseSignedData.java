// Stand-in for the e-signature library's CMS signed data (RFC 5652), built and read with BouncyCastle's
// ASN.1 classes; the signature value comes from the card's BaseSigner, which signs RSA with SHA-256.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public class BaseSignedData {

    static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
    static final AlgorithmIdentifier SHA256_RSA =
            new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);

    private byte[] mContent;
    private boolean mEncapsulate = true;
    private final List<Certificate> mCertificates = new ArrayList<>();
    private ASN1Set mCRLs;
    private final List<Signer> mSigners = new ArrayList<>();

    public BaseSignedData() {
    }

    /** Reads an encoded ContentInfo of type signed data; other bytes are a NotSignedDataException. */
    public BaseSignedData(byte[] aSignedData) throws CMSSignatureException {
        SignedData sd;
        try {
            ContentInfo ci = ContentInfo.getInstance(ASN1Primitive.fromByteArray(aSignedData));
            if (!CMSObjectIdentifiers.signedData.equals(ci.getContentType()))
                throw new IllegalArgumentException("content type " + ci.getContentType());
            sd = SignedData.getInstance(ci.getContent());
        } catch (IOException | RuntimeException e) {
            throw new NotSignedDataException("not a CMS signed data: " + e.getMessage(), e);
        }
        ASN1Encodable content = sd.getEncapContentInfo().getContent();
        mEncapsulate = content != null;
        mContent = content == null ? null : ASN1OctetString.getInstance(content).getOctets();
        if (sd.getCertificates() != null)
            for (ASN1Encodable c : sd.getCertificates())
                mCertificates.add(Certificate.getInstance(c));
        mCRLs = sd.getCRLs();
        for (ASN1Encodable si : sd.getSignerInfos())
            mSigners.add(new BES(this, SignerInfo.getInstance(si)));
    }

    public void addContent(ISignable aContent) {
        addContent(aContent, true);
    }

    /** aEncapsulate false leaves the content out of the encoding (a detached signature). */
    public void addContent(ISignable aContent, boolean aEncapsulate) {
        mContent = aContent.getContentData();
        mEncapsulate = aEncapsulate;
    }

    /** The content: encapsulated, or as added; null for a detached signature read from bytes. */
    public byte[] getContent() {
        return mContent;
    }

    public List<Signer> getSignerList() {
        return mSigners;
    }

    /**
     * Signs the content with a CAdES-BES SignerInfo (content type, message digest, signing certificate v2 and the
     * given attributes, signing time among them). With P_VALIDATE_CERTIFICATE_BEFORE_SIGNING true the
     * certificate is validated first, at P_SIGNING_TIME, and a certificate that is not valid is refused.
     */
    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
            List<?> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
        if (aType != ESignatureType.TYPE_BES)
            throw new CMSSignatureException("signature type " + aType + " is not supported");
        if (mContent == null)
            throw new CMSSignatureException("no content to sign");
        if (Boolean.TRUE.equals(aParameters.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING))) {
            CertificateStatusInfo csi = Signer.validateCertificate(aCertificate, aParameters,
                    (Calendar) aParameters.get(EParameters.P_SIGNING_TIME));
            if (csi.getCertificateStatus() != CertificateStatus.VALID)
                throw new CMSSignatureException("certificate is not valid: " + csi.getCertificateStatus() + " "
                        + csi.getDetailedMessage());
        }
        try {
            Certificate cert = Certificate.getInstance(aCertificate.getEncoded());
            ASN1EncodableVector attrs = new ASN1EncodableVector();
            attrs.add(new Attribute(CMSAttributes.contentType, new DERSet(CMSObjectIdentifiers.data)));
            attrs.add(new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(sha256(mContent)))));
            attrs.add(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(
                    new SigningCertificateV2(new ESSCertIDv2(sha256(cert.getEncoded()), new IssuerSerial(
                            new GeneralNames(new GeneralName(cert.getIssuer())), cert.getSerialNumber()))))));
            if (aOptionalAttributes != null)
                for (Object attr : aOptionalAttributes)
                    attrs.add(Attribute.getInstance(((BaseAttribute) attr).getAttribute().getEncoded()));
            if (!hasSigningTime(attrs) && aParameters.get(EParameters.P_SIGNING_TIME) != null)
                attrs.add(new Attribute(CMSAttributes.signingTime, new DERSet(
                        new Time(((Calendar) aParameters.get(EParameters.P_SIGNING_TIME)).getTime()))));
            DERSet signedAttrs = new DERSet(attrs);
            byte[] signature = aSigner.sign(signedAttrs.getEncoded(ASN1Encoding.DER));
            SignerInfo si = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(),
                    cert.getSerialNumber().getValue())), SHA256, signedAttrs, SHA256_RSA,
                    new DEROctetString(signature), null);
            if (findCertificate(si.getSID()) == null)
                mCertificates.add(cert);
            mSigners.add(new BES(this, si));
        } catch (IOException | ESYAException e) {
            throw new CMSSignatureException("signing failed: " + e.getMessage(), e);
        }
    }

    private static boolean hasSigningTime(ASN1EncodableVector aAttributes) {
        for (int i = 0; i < aAttributes.size(); i++)
            if (((Attribute) aAttributes.get(i)).getAttrType().equals(CMSAttributes.signingTime))
                return true;
        return false;
    }

    static byte[] sha256(byte[] aData) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(aData);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate that the signer identifier names (issuer and serial number). */
    ECertificate findCertificate(SignerIdentifier aSid) {
        IssuerAndSerialNumber iasn = IssuerAndSerialNumber.getInstance(aSid.getId());
        for (Certificate c : mCertificates) {
            if (c.getIssuer().equals(iasn.getName()) && c.getSerialNumber().equals(iasn.getSerialNumber())) {
                try {
                    return new ECertificate(c.getEncoded());
                } catch (IOException | ESYAException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** The DER encoding of the ContentInfo. */
    public byte[] getEncoded() {
        List<AlgorithmIdentifier> digestAlgs = new ArrayList<>();
        ASN1EncodableVector signerInfos = new ASN1EncodableVector();
        for (Signer s : mSigners) {
            if (!digestAlgs.contains(s.mSignerInfo.getDigestAlgorithm()))
                digestAlgs.add(s.mSignerInfo.getDigestAlgorithm());
            signerInfos.add(s.mSignerInfo);
        }
        ContentInfo encap = new ContentInfo(CMSObjectIdentifiers.data,
                mEncapsulate && mContent != null ? new DEROctetString(mContent) : null);
        SignedData sd = new SignedData(new DERSet(digestAlgs.toArray(new AlgorithmIdentifier[0])), encap,
                mCertificates.isEmpty() ? null : new DERSet(mCertificates.toArray(new Certificate[0])), mCRLs,
                new DERSet(signerInfos));
        try {
            return new ContentInfo(CMSObjectIdentifiers.signedData, sd).getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
