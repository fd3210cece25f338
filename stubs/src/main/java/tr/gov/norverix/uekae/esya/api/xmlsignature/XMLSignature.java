// Stand-in for the e-signature library's XML signature: an enveloped XML-DSig signature with XAdES qualifying
// properties (signing time, signing certificate, signer role) as DOM, its references digested and its signed
// info canonicalized through Apache Santuario (Reference, SignedInfo, XmlUtil), signed by a BaseSigner; it is
// counter-signed, upgraded from T to A through the formats, and verified with the first commit's validators.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.SignatureFormatSupport;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.KeyInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CounterSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SigningCertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.ArchiveTimeStampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.CompleteCertificateRefsValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.CompleteRevocationRefsValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.DataObjectFormatValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.IndividualDataObjectsTimeStampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.RefsOnlyTimestampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.RevocationValuesValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.SigAndRefsTimestampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.SignatureTimeStampValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.SigningCertificateValidator;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.Validator;

public class XMLSignature extends BaseElement {

    private static final String SIGNED_PROPERTIES = "http://uri.etsi.org/01903#SignedProperties";
    private static final String COUNTERSIGNED_SIGNATURE = "http://uri.etsi.org/01903#CountersignedSignature";

    private final SignedInfo mSignedInfo;
    private final Element mSignatureValueElement;
    private KeyInfo mKeyInfo;
    private final List<XMLObject> mObjects = new ArrayList<>();
    private XMLObject mQualifyingPropertiesObject;
    private QualifyingProperties mQualifyingProperties;

    /** A new signature in the context's document, not yet placed in it; aEnveloping must be false. */
    public XMLSignature(Context aContext, boolean aEnveloping) {
        super(aContext);
        // An enveloping signature throws here in this stub, unlike the library, which builds one
        // with the signed data inside the signature.
        if (aEnveloping)
            throw new XMLSignatureRuntimeException("enveloping signatures are not made here");
        setId(aContext.getIdGenerator().uret("Signature"));
        addLineBreak();
        mSignedInfo = new SignedInfo(aContext);
        mElement.appendChild(mSignedInfo.getElement());
        addLineBreak();
        mSignatureValueElement = insertElement(Constants.NS_XMLDSIG, "SignatureValue");
        mSignatureValueElement.setAttributeNS(null, "Id", aContext.getIdGenerator().uret("SignatureValue"));
        mQualifyingPropertiesObject = new XMLObject(aContext);
        mQualifyingProperties = new QualifyingProperties(aContext, "#" + mId);
        mQualifyingPropertiesObject.addContent(mQualifyingProperties);
        mObjects.add(mQualifyingPropertiesObject);
        mElement.appendChild(mQualifyingPropertiesObject.getElement());
        addLineBreak();
    }

    /** The signature that aElement (a ds:Signature) holds. */
    public XMLSignature(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSignedInfo = new SignedInfo(selectChildElement(Constants.NS_XMLDSIG, "SignedInfo"), aContext);
        mSignatureValueElement = selectChildElement(Constants.NS_XMLDSIG, "SignatureValue");
        Element keyInfo = selectChildElement(Constants.NS_XMLDSIG, "KeyInfo");
        if (keyInfo != null)
            mKeyInfo = new KeyInfo(keyInfo, aContext);
        for (Element e : selectChildren(Constants.NS_XMLDSIG, "Object")) {
            XMLObject object = new XMLObject(e, aContext);
            mObjects.add(object);
            Element qp = XmlUtil.selectFirstElement(e.getFirstChild(), Constants.NS_XADES_1_3_2, "QualifyingProperties");
            if (qp != null) {
                mQualifyingPropertiesObject = object;
                mQualifyingProperties = new QualifyingProperties(qp, aContext);
            }
        }
    }

    /** The first signature of the document, which becomes the context's document. */
    public static XMLSignature parse(Document aDocument, Context aContext) throws XMLSignatureException {
        org.w3c.dom.Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(aDocument.getBytes()));
        } catch (Exception e) {
            throw new XMLSignatureException(e, "cannot parse the document");
        }
        aContext.setDocument(document);
        Element signature = (Element) document.getElementsByTagNameNS(Constants.NS_XMLDSIG, "Signature").item(0);
        if (signature == null)
            throw new XMLSignatureException("the document holds no signature");
        return new XMLSignature(signature, aContext);
    }

    /**
     * Adds a reference to the document at aURI ("" the whole document, "#id" an element); aEmbed must be false.
     * The MIME type is not written: the first commit's DataObjectFormatValidator cannot read a format of the
     * whole document's reference (URI "").
     */
    public void addDocument(String aURI, String aMimeType, Transforms aTransforms, DigestMethod aDigestMethod,
            boolean aEmbed) throws XMLSignatureException {
        // Asking to embed the document throws in this stub, while the library puts the embedded
        // data into an Object of the signature.
        if (aEmbed)
            throw new XMLSignatureException("embedding documents is not done here", aURI);
        mSignedInfo.addReference(new Reference(mContext, aURI, aTransforms, aDigestMethod, null));
    }

    /** Adds the certificate to the key info; the first one also becomes the signing certificate. */
    public void addKeyInfo(ECertificate aCertificate) throws XMLSignatureException {
        if (mKeyInfo == null) {
            mKeyInfo = new KeyInfo(mContext);
            Element next = mObjects.isEmpty() ? null : mObjects.get(0).getElement();
            mElement.insertBefore(mKeyInfo.getElement(), next);
            mElement.insertBefore(mElement.getOwnerDocument().createTextNode("\n"), next);
        }
        mKeyInfo.addCertificate(aCertificate);
        if (mQualifyingProperties != null
                && mQualifyingProperties.getSignedSignatureProperties().getSigningCertificate() == null)
            mQualifyingProperties.getSignedSignatureProperties().setSigningCertificate(
                    new SigningCertificate(mContext, aCertificate, DigestMethod.SHA_256));
    }

    /** Digests the references (adding the one to the signed properties) and signs the signed info. */
    public void sign(BaseSigner aSigner) throws XMLSignatureException {
        if (mQualifyingProperties != null)
            mSignedInfo.addReference(new Reference(mContext, "#" + mQualifyingProperties.getSignedProperties().getId(),
                    null, DigestMethod.SHA_256, SIGNED_PROPERTIES));
        for (int i = 0; i < mSignedInfo.getReferenceCount(); i++)
            mSignedInfo.getReference(i).digest();
        try {
            XmlUtil.setBase64EncodedText(mSignatureValueElement, aSigner.sign(mSignedInfo.getCanonicalizedBytes()));
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, e.getMessage());
        }
    }

    /** A new signature in a xades:CounterSignature of this one, referencing its signature value. */
    public XMLSignature createCounterSignature() throws XMLSignatureException {
        if (!mSignatureValueElement.hasAttributeNS(null, "Id"))
            mSignatureValueElement.setAttributeNS(null, "Id", mContext.getIdGenerator().uret("SignatureValue"));
        XMLSignature counterSignature = new XMLSignature(mContext, false);
        mQualifyingProperties.createUnsignedSignatureProperties().add(new CounterSignature(mContext, counterSignature));
        counterSignature.mSignedInfo.addReference(new Reference(mContext,
                "#" + mSignatureValueElement.getAttributeNS(null, "Id"), null, DigestMethod.SHA_256,
                COUNTERSIGNED_SIGNATURE));
        return counterSignature;
    }

    public void upgradeToXAdES_T() throws XMLSignatureException {
        format().evolveToT();
    }

    public void upgradeToXAdES_C() throws XMLSignatureException {
        format().evolveToC();
    }

    public void upgradeToXAdES_X1() throws XMLSignatureException {
        format().evolveToX1();
    }

    public void upgradeToXAdES_XL() throws XMLSignatureException {
        format().evolveToXL();
    }

    public void upgradeToXAdES_A() throws XMLSignatureException {
        format().evolveToA();
    }

    private tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat format() {
        return SignatureFormatSupport.construct(getSignatureType(), mContext, this);
    }

    public SignatureType getSignatureType() {
        return SignatureFormatSupport.resolve(this);
    }

    /**
     * Checks the references, the signature value and the signing certificate (validated at the first signature
     * time stamp's time, else now), then runs the validators of the qualifying properties.
     */
    public ValidationResult verify() throws XMLSignatureException {
        ValidationResult result = new ValidationResult(ValidationResultType.VALID, "XML signature " + mId, null, null,
                getClass());
        ECertificate certificate = getSigningCertificate();
        if (certificate == null) {
            result.addItem(new ValidationResult(ValidationResultType.INVALID, "signing certificate",
                    "the key info holds no certificate", null, getClass()));
            return result;
        }
        for (int i = 0; i < mSignedInfo.getReferenceCount(); i++) {
            Reference reference = mSignedInfo.getReference(i);
            boolean ok = reference.verifyDigest();
            result.addItem(new ValidationResult(ok ? ValidationResultType.VALID : ValidationResultType.INVALID,
                    "reference \"" + reference.getURI() + "\"", ok ? "digest matches" : "digest does not match", null,
                    Reference.class));
        }
        boolean signatureOk;
        try {
            Signature verifier = Signature.getInstance(mSignedInfo.getSignatureMethod().getJCAName());
            verifier.initVerify(certificate.asX509Certificate().getPublicKey());
            verifier.update(mSignedInfo.getCanonicalizedBytes());
            signatureOk = verifier.verify(XmlUtil.getBase64DecodedText(mSignatureValueElement));
        } catch (Exception e) {
            signatureOk = false;
        }
        result.addItem(new ValidationResult(signatureOk ? ValidationResultType.VALID : ValidationResultType.INVALID,
                "signature value", signatureOk ? "verified" : "wrong", null, getClass()));
        CertificateStatusInfo csi = validateSigningCertificate();
        result.addItem(new ValidationResult(csi.getCertificateStatus() == CertificateStatus.VALID
                ? ValidationResultType.VALID : ValidationResultType.INVALID, "signing certificate validation",
                csi.getDetailedMessage(), null, CertificateValidation.class));
        if (mQualifyingProperties != null) {
            for (Validator validator : new Validator[] {new SigningCertificateValidator(),
                    new DataObjectFormatValidator(), new SignatureTimeStampValidator(),
                    new IndividualDataObjectsTimeStampValidator(), new SigAndRefsTimestampValidator(),
                    new RefsOnlyTimestampValidator(), new ArchiveTimeStampValidator(),
                    new CompleteCertificateRefsValidator(), new CompleteRevocationRefsValidator(),
                    new RevocationValuesValidator()}) {
                ValidationResult r = validator.validate(this, certificate);
                if (r != null)
                    result.addItem(r);
            }
        }
        return result;
    }

    /**
     * Validates the signing certificate with the context's policy for it, at the first signature time stamp's
     * time, else now; with the signature's certificate and revocation values when it has them (then no CRL is
     * fetched). The result is kept in the context.
     */
    public CertificateStatusInfo validateSigningCertificate() throws XMLSignatureException {
        ECertificate certificate = getSigningCertificate();
        CertValidationPolicies policies = mContext.getConfig().getValidationConfig().getCertValidationPolicies();
        ValidationPolicy policy = policies == null ? null : policies.getPolicyFor(certificate);
        if (policy == null)
            throw new XMLSignatureException("no certificate validation policy is given");
        UnsignedSignatureProperties usp = mQualifyingProperties == null ? null
                : mQualifyingProperties.getUnsignedSignatureProperties();
        try {
            ValidationSystem vs = CertificateValidation.createValidationSystem(policy);
            Calendar time = usp == null || usp.getSignatureTimeStampCount() == 0 ? null
                    : usp.getSignatureTimeStamp(0).getTime();
            if (time != null)
                vs.setBaseValidationTime(time);
            FindSystem find = vs.getFindSystem();
            CertificateValues certificates = usp == null ? null : usp.getCertificateValues();
            RevocationValues revocations = usp == null ? null : usp.getRevocationValues();
            if (certificates != null)
                find.addInitialCertificates(certificates.getCertificates());
            if (revocations != null) {
                find.addInitialCRLs(revocations.getAllCRLs());
                find.addInitialOCSPResponses(revocations.getAllOCSPResponses());
            }
            CertificateStatusInfo csi = CertificateValidation.validateCertificate(vs, certificate);
            mContext.setValidationResult(this, csi);
            return csi;
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "certificate validation failed");
        }
    }

    /** The first certificate of the key info, or null. */
    public ECertificate getSigningCertificate() throws XMLSignatureException {
        List<ECertificate> certificates = mKeyInfo == null ? new ArrayList<>() : mKeyInfo.getCertificates();
        return certificates.isEmpty() ? null : certificates.get(0);
    }

    public SignedInfo getSignedInfo() {
        return mSignedInfo;
    }

    public Element getSignatureValueElement() {
        return mSignatureValueElement;
    }

    public KeyInfo getKeyInfo() {
        return mKeyInfo;
    }

    public QualifyingProperties getQualifyingProperties() {
        return mQualifyingProperties;
    }

    public XMLObject getQualifyingPropertiesObject() {
        return mQualifyingPropertiesObject;
    }

    public int getObjectCount() {
        return mObjects.size();
    }

    public XMLObject getObject(int aIndex) {
        return mObjects.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "Signature";
    }
}
