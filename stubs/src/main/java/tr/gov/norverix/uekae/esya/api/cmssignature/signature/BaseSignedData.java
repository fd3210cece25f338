// Stand-in for the e-signature library's CMS signed data (RFC 5652) and its CAdES forms (ETSI TS 101 733):
// BES, EST (signature time stamp), ES-XL (complete certificate and revocation references and values, from
// the certificate validation) and ESA (archive time stamp v2), built and read with BouncyCastle's ASN.1
// classes. The first commit's EST, ESC, ESX1, ESA and ESAv2 cannot do this work (their parameter keys are
// hidden and empty), so it is done here. The signature value comes from the card's BaseSigner, which signs
// RSA with SHA-256; time stamps come from the P_TSS_INFO server through TSClient.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.esf.CrlIdentifier;
import org.bouncycastle.asn1.esf.CrlListID;
import org.bouncycastle.asn1.esf.CrlOcspRef;
import org.bouncycastle.asn1.esf.CrlValidatedID;
import org.bouncycastle.asn1.esf.ESFAttributes;
import org.bouncycastle.asn1.esf.OcspIdentifier;
import org.bouncycastle.asn1.esf.OcspListID;
import org.bouncycastle.asn1.esf.OcspResponsesID;
import org.bouncycastle.asn1.esf.OtherHash;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.OtherCertID;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.tsp.TimeStampResponse;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class BaseSignedData {

    public static final ASN1ObjectIdentifier ARCHIVE_TIMESTAMP_V2 = PKCSObjectIdentifiers.id_aa.branch("48");
    static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
    static final AlgorithmIdentifier SHA256_RSA =
            new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);

    private byte[] mContent;
    private boolean mEncapsulate = true;
    private final List<Certificate> mCertificates = new ArrayList<>();
    private final List<ASN1Encodable> mCRLs = new ArrayList<>();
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
        if (sd.getCRLs() != null)
            for (ASN1Encodable c : sd.getCRLs())
                mCRLs.add(c);
        for (ASN1Encodable si : sd.getSignerInfos())
            mSigners.add(new BES(this, wrap(SignerInfo.getInstance(si))));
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

    /** Signs the content with a signer of the given form (BES, EST, ES-XL or ESA). */
    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
            List<?> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
        if (mContent == null)
            throw new CMSSignatureException("no content to sign");
        mSigners.add(new BES(this, wrap(createSignerInfo(mContent, true, aType, aCertificate, aSigner,
                aOptionalAttributes, aParameters))));
    }

    /**
     * A CAdES-BES SignerInfo over aData (content type, message digest, signing certificate v2 and the given
     * attributes, signing time among them; a counter-signature has no content type), with the unsigned
     * attributes of aType. With P_VALIDATE_CERTIFICATE_BEFORE_SIGNING true the certificate is validated
     * first, at P_SIGNING_TIME, and a certificate that is not valid is refused before anything is signed.
     */
    SignerInfo createSignerInfo(byte[] aData, boolean aWithContentType, ESignatureType aType,
            ECertificate aCertificate, BaseSigner aSigner, List<?> aOptionalAttributes,
            Map<String, Object> aParameters) throws CMSSignatureException {
        if (aType != ESignatureType.TYPE_BES)
            checkUpgrade(aType, aParameters);
        CertificateStatusInfo csi = null;
        if (Boolean.TRUE.equals(aParameters.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING))) {
            csi = Signer.requireValidCertificate(aCertificate, aParameters,
                    (Calendar) aParameters.get(EParameters.P_SIGNING_TIME), "certificate");
        }
        try {
            Certificate cert = Certificate.getInstance(aCertificate.getEncoded());
            ASN1EncodableVector attrs = new ASN1EncodableVector();
            if (aWithContentType)
                attrs.add(new Attribute(CMSAttributes.contentType, new DERSet(CMSObjectIdentifiers.data)));
            attrs.add(new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(sha256(aData)))));
            attrs.add(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(
                    new SigningCertificateV2(new ESSCertIDv2(sha256(cert.getEncoded()), new IssuerSerial(
                            new GeneralNames(new GeneralName(cert.getIssuer())), cert.getSerialNumber()))))));
            boolean hasTime = false;
            if (aOptionalAttributes != null)
                for (Object attr : aOptionalAttributes) {
                    Attribute a = Attribute.getInstance(((BaseAttribute) attr).getAttribute().getEncoded());
                    hasTime |= a.getAttrType().equals(CMSAttributes.signingTime);
                    attrs.add(a);
                }
            if (!hasTime && aParameters.get(EParameters.P_SIGNING_TIME) != null)
                attrs.add(new Attribute(CMSAttributes.signingTime, new DERSet(
                        new Time(((Calendar) aParameters.get(EParameters.P_SIGNING_TIME)).getTime()))));
            DERSet signedAttrs = new DERSet(attrs);
            byte[] signature = aSigner.sign(Signer.der(signedAttrs));
            SignerInfo si = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(),
                    cert.getSerialNumber().getValue())), SHA256, signedAttrs, SHA256_RSA,
                    new DEROctetString(signature), null);
            addCertificate(cert);
            return aType == ESignatureType.TYPE_BES ? si : upgrade(si, aCertificate, aType, csi, aParameters);
        } catch (IOException | ESYAException e) {
            throw new CMSSignatureException("signing failed: " + e.getMessage(), e);
        }
    }

    private static void checkUpgrade(ESignatureType aType, Map<String, Object> aParameters)
            throws CMSSignatureException {
        if (aType != ESignatureType.TYPE_EST && aType != ESignatureType.TYPE_ESXLong
                && aType != ESignatureType.TYPE_ESA)
            throw new CMSSignatureException("signature type " + aType + " is not supported");
        if (!(aParameters.get(EParameters.P_TSS_INFO) instanceof TSSettings))
            throw new CMSSignatureException("no time-stamp settings (P_TSS_INFO) for " + aType);
    }

    /**
     * aSignerInfo in the form aType (EST, ES-XL or ESA), with what it lacks of it: the signature time stamp, the
     * validation data of aCertificate (from aStatus, else validated now) and, for ESA, an archive time stamp.
     */
    SignerInfo upgrade(SignerInfo aSignerInfo, ECertificate aCertificate, ESignatureType aType,
            CertificateStatusInfo aStatus, Map<String, Object> aParameters) throws CMSSignatureException {
        checkUpgrade(aType, aParameters);
        try {
            AttributeTable unsigned = Signer.unsignedAttributes(aSignerInfo);
            if (unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken) == null)
                unsigned = unsigned.add(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                        timeStamp(aSignerInfo.getEncryptedDigest().getOctets(), aParameters));
            if (aType != ESignatureType.TYPE_EST && unsigned.get(ESFAttributes.revocationValues) == null)
                unsigned = addValidationData(unsigned, aCertificate,
                        aStatus != null ? aStatus : Signer.validateCertificate(aCertificate, aParameters, null));
            SignerInfo si = withUnsigned(aSignerInfo, unsigned);
            if (aType == ESignatureType.TYPE_ESA)
                si = withUnsigned(si, Signer.unsignedAttributes(si).add(ARCHIVE_TIMESTAMP_V2,
                        timeStamp(archiveData(si, null), aParameters)));
            return si;
        } catch (ESYAException e) {
            throw new CMSSignatureException("time stamp failed: " + e.getMessage(), e);
        }
    }

    private void addCertificate(Certificate aCertificate) {
        if (!mCertificates.contains(aCertificate))
            mCertificates.add(aCertificate);
    }

    /** A time-stamp token (ContentInfo) over aData, from the P_TSS_INFO server. */
    static ASN1Encodable timeStamp(byte[] aData, Map<String, Object> aParameters) throws ESYAException {
        TSSettings settings = (TSSettings) aParameters.get(EParameters.P_TSS_INFO);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(settings.getDigestAlg().getName()).digest(aData);
            return new TimeStampResponse(new TSClient().timestamp(digest, settings).getEncoded())
                    .getTimeStampToken().toCMSSignedData().toASN1Structure();
        } catch (NoSuchAlgorithmException | IOException | org.bouncycastle.tsp.TSPException e) {
            throw new ESYAException("time stamp failed: " + e.getMessage(), e);
        }
    }

    /**
     * ES-C and ES-XL data from the certificate validation: references to and values of the certificates of the
     * path (the signer's own certificate aside) and the CRLs and OCSP responses used for each of them.
     */
    private static AttributeTable addValidationData(AttributeTable aUnsigned, ECertificate aCertificate,
            CertificateStatusInfo aStatus) throws CMSSignatureException {
        if (aStatus.getCertificateStatus() != CertificateStatus.VALID)
            throw new CMSSignatureException("certificate is not valid: " + aStatus.getDetailedMessage());
        ASN1EncodableVector certRefs = new ASN1EncodableVector();
        List<Certificate> certs = new ArrayList<>();
        for (ECertificate c : aStatus.getValidationHistory().get(0).getPath()) {
            if (c.equals(aCertificate)) continue;
            Certificate cert = Certificate.getInstance(c.getEncoded());
            certs.add(cert);
            certRefs.add(new OtherCertID(SHA256, sha256(c.getEncoded()),
                    new IssuerSerial(new GeneralNames(new GeneralName(cert.getIssuer())), cert.getSerialNumber())));
        }
        List<CertificateList> crls = new ArrayList<>();
        List<BasicOCSPResponse> ocsps = new ArrayList<>();
        ASN1EncodableVector revRefs = new ASN1EncodableVector();
        for (CertificateStatusInfo csi = aStatus; csi != null; csi = csi.getSigningCertificateInfo()) {
            List<CrlValidatedID> crlIds = new ArrayList<>();
            List<OcspResponsesID> ocspIds = new ArrayList<>();
            for (CRLStatusInfo info : csi.getCRLInfoList()) {
                CertificateList crl = CertificateList.getInstance(info.getCRL().getEncoded());
                crls.add(crl);
                crlIds.add(new CrlValidatedID(new OtherHash(sha256(info.getCRL().getEncoded())),
                        new CrlIdentifier(crl.getIssuer(), new ASN1UTCTime(crl.getThisUpdate().getDate()))));
            }
            for (OCSPResponseStatusInfo info : csi.getOCSPResponseInfoList()) {
                BasicOCSPResponse basic = BasicOCSPResponse.getInstance(
                        info.getOCSPResponse().getBasicOCSPResponse().getEncoded());
                ocsps.add(basic);
                ocspIds.add(new OcspResponsesID(new OcspIdentifier(basic.getTbsResponseData().getResponderID(),
                        basic.getTbsResponseData().getProducedAt()), new OtherHash(sha256(Signer.der(basic)))));
            }
            if (csi.getSigningCertificateInfo() != null)
                revRefs.add(new CrlOcspRef(crlIds.isEmpty() ? null : new CrlListID(crlIds.toArray(new CrlValidatedID[0])),
                        ocspIds.isEmpty() ? null : new OcspListID(ocspIds.toArray(new OcspResponsesID[0])), null));
        }
        return aUnsigned.add(ESFAttributes.certificateRefs, new DERSequence(certRefs))
                .add(ESFAttributes.revocationRefs, new DERSequence(revRefs))
                .add(ESFAttributes.certValues, new DERSequence(certs.toArray(new Certificate[0])))
                .add(ESFAttributes.revocationValues, new RevocationValues(crls.toArray(new CertificateList[0]),
                        ocsps.toArray(new BasicOCSPResponse[0]), null));
    }

    /**
     * What an archive time stamp v2 covers (ETSI TS 101 733, K.3.2): the encapsulated content info, the content
     * when it is not encapsulated (aExternal, else the added one), the certificates and CRLs of the signed data,
     * and every field of the SignerInfo, its unsigned attributes except the archive time stamps.
     */
    public byte[] archiveData(SignerInfo aSignerInfo, byte[] aExternal) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignedData sd = getSignedData();
        out.writeBytes(Signer.der(sd.getEncapContentInfo()));
        if (!mEncapsulate)
            out.writeBytes(aExternal != null ? aExternal : mContent);
        if (sd.getCertificates() != null)
            out.writeBytes(Signer.der(new DERTaggedObject(false, 0, sd.getCertificates())));
        if (sd.getCRLs() != null)
            out.writeBytes(Signer.der(new DERTaggedObject(false, 1, sd.getCRLs())));
        out.writeBytes(Signer.der(aSignerInfo.getVersion()));
        out.writeBytes(Signer.der(aSignerInfo.getSID()));
        out.writeBytes(Signer.der(aSignerInfo.getDigestAlgorithm()));
        if (aSignerInfo.getAuthenticatedAttributes() != null)
            out.writeBytes(Signer.der(new DERTaggedObject(false, 0, aSignerInfo.getAuthenticatedAttributes())));
        out.writeBytes(Signer.der(aSignerInfo.getDigestEncryptionAlgorithm()));
        out.writeBytes(Signer.der(aSignerInfo.getEncryptedDigest()));
        AttributeTable unsigned = Signer.unsignedAttributes(aSignerInfo).remove(ARCHIVE_TIMESTAMP_V2);
        if (unsigned.size() > 0)
            out.writeBytes(Signer.der(new DERTaggedObject(false, 1, new DERSet(unsigned.toASN1EncodableVector()))));
        return out.toByteArray();
    }

    /** True when a signer carries an archive time stamp v2. */
    public boolean checkIfAnyESAv2Exist() {
        for (Signer s : mSigners)
            if (Signer.unsignedAttributes(s.getASN1SignerInfo()).get(ARCHIVE_TIMESTAMP_V2) != null)
                return true;
        return false;
    }

    static SignerInfo withUnsigned(SignerInfo aSignerInfo, AttributeTable aUnsigned) {
        return new SignerInfo(aSignerInfo.getSID(), aSignerInfo.getDigestAlgorithm(),
                aSignerInfo.getAuthenticatedAttributes(), aSignerInfo.getDigestEncryptionAlgorithm(),
                aSignerInfo.getEncryptedDigest(),
                aUnsigned.size() == 0 ? null : new DERSet(aUnsigned.toASN1EncodableVector()));
    }

    static ESignerInfo wrap(SignerInfo aSignerInfo) throws CMSSignatureException {
        try {
            return new ESignerInfo(Signer.der(aSignerInfo));
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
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

    /** The SignedData in BouncyCastle's ASN.1 form. */
    public SignedData getSignedData() {
        List<AlgorithmIdentifier> digestAlgs = new ArrayList<>();
        ASN1EncodableVector signerInfos = new ASN1EncodableVector();
        for (Signer s : mSigners) {
            SignerInfo si = s.getASN1SignerInfo();
            if (!digestAlgs.contains(si.getDigestAlgorithm()))
                digestAlgs.add(si.getDigestAlgorithm());
            signerInfos.add(si);
        }
        ContentInfo encap = new ContentInfo(CMSObjectIdentifiers.data,
                mEncapsulate && mContent != null ? new DEROctetString(mContent) : null);
        return new SignedData(new DERSet(digestAlgs.toArray(new AlgorithmIdentifier[0])), encap,
                mCertificates.isEmpty() ? null : new DERSet(mCertificates.toArray(new Certificate[0])),
                mCRLs.isEmpty() ? null : new DERSet(mCRLs.toArray(new ASN1Encodable[0])), new DERSet(signerInfos));
    }

    /** The DER encoding of the ContentInfo. */
    public byte[] getEncoded() {
        return Signer.der(new ContentInfo(CMSObjectIdentifiers.signedData, getSignedData()));
    }
}
