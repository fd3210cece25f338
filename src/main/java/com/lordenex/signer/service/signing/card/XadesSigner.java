/*
 * Creates, counter-signs and verifies enveloped XAdES signatures on XML documents. sign parses the
 * bytes into a DOM and builds a context holding configuration and two validation policies.
 * prepareSignature adds a SHA-256 reference to the whole document and a signer role, then appends
 * the signature element to the root. addSigningTime sets the time and key info and returns the
 * card certificate, which selects the card key. Subclasses reuse these steps in the same order.
 * signDetached counter-signs an existing signature located by getSignature, and verifyFile checks
 * a signature and its counter signatures.
 */
package com.lordenex.signer.service.signing.card;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.signing.AbstractSigner;
import com.lordenex.signer.utils.XmlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.FileDocument;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transform;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.KeyValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.ClaimedRole;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignerRole;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

public class XadesSigner extends AbstractSigner
{
    private static Logger logger = LoggerFactory.getLogger(XadesSigner.class);

    public XadesSigner(SelectedCertificate selectedCertificate)
    {
        super(selectedCertificate);
    }

    /**
     * Mirrors the PAdES context setup but uses the XML signature configuration resource. If the
     * stream cannot be opened, a VadiRuntimeException carrying the file name is thrown. If either
     * policy fails to read, a VadiRuntimeException without the cause is thrown.
     */
    public Context createContext()
    {
        Context context = new Context();

        final InputStream inputStream;
        try
        {
            inputStream = xmlSignatureConfigResource.getInputStream();
        }
        catch (IOException ex)
        {
            throw new VadiRuntimeException("Context oluşturulamadı. " + xmlSignatureConfigResource.getFilename());
        }

        context.setConfig(new Config(inputStream));

        try
        {
            CertValidationPolicies policies = new CertValidationPolicies();
            policies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(), PolicyReader.readValidationPolicy(AbstractSigner.policyResource.getInputStream()));
            policies.register(CertValidationPolicies.CertificateType.MaliMuhurCertificate.toString(), PolicyReader.readValidationPolicy(AbstractSigner.malimuhurPolicyResource.getInputStream()));
            // Here the policies live under the validation section of the XML config. verifyFile
            // later replaces them on its own context.
            context.getConfig().getValidationConfig().setCertValidationPolicies(policies);

            return context;
        }
        catch (Exception ex)
        {
            throw new VadiRuntimeException("Policy ayarları oluşturulamadı.");
        }
    }

    /**
     * The empty URI refers to the whole containing document. The enveloped transform removes the
     * signature element itself before digesting, which lets the signature sit inside the document
     * it signs without changing its own digest.
     */
    protected void addDocumentReference(XMLSignature signature, Context context)
    {
        try
        {
            Transforms transforms = new Transforms(context);
            transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
            signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
        }
        catch (XMLSignatureException e)
        {
            // Errors are logged and signing stops, since a signature without a document reference is useless.
            e.printStackTrace();
            logger.error("Error occured while signature transform!");
            throw new VadiRuntimeException("Error occured while signature transform!");
        }
    }

    /**
     * Sets the claimed role "Supplier" and declares RSA with SHA-256 as the signature method. If
     * the role cannot be built, the error is only logged and a null role is set.
     */
    protected void setSignerRole(XMLSignature signature, Context context)
    {
        SignerRole signerRole = null;
        try
        {
            signerRole = new SignerRole(context, new ClaimedRole[]{new ClaimedRole(context, "Supplier")});
        }
        catch (XMLSignatureException e)
        {
            logger.error("Error occured while creating signer role!");
            e.printStackTrace();
        }

        signature.getQualifyingProperties().getSignedSignatureProperties().setSignerRole(signerRole);
        signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
    }

    /**
     * Order matters. The reference and role are set first, then the signature element is appended
     * under the root element, so it sits inside the document the enveloped reference covers.
     * Serializing doc after signing therefore includes the signature.
     */
    protected void prepareSignature(XMLSignature signature, Document doc, Context context)
    {
        addDocumentReference(signature, context);
        setSignerRole(signature, context);
        doc.getDocumentElement().appendChild(signature.getElement());
    }

    /**
     * Adds two key info entries. The first is the certificate selected on the card. The second is
     * a KeyValue whose public key is decoded from the subject public key info of getCertificate().
     * Card and key info errors are logged and not rethrown.
     */
    protected ECertificate addCertificate(XMLSignature signature, Context context)
    {
        ECertificate certificate = null;
        try
        {
            certificate = cardSigner.getSelectedCertificate();
            signature.addKeyInfo(certificate);
            PublicKey publicKey = KeyUtil.decodePublicKey(getCertificate().getSubjectPublicKeyInfo());
            signature.getKeyInfo().add(new KeyValue(context, publicKey));
        }
        catch (ESYAException e)
        {
            e.printStackTrace();
            logger.error("Error occured while extracting certificate from smart card!");
        }
        catch (XMLSignatureException e)
        {
            e.printStackTrace();
            logger.error("Error occured while adding key info to signature!");
        }

        // Returns null if reading from the card failed, and that null is then passed to
        // getSigner.
        return certificate;
    }

    /**
     * Sets the signing time to the current local time as an XML date-time, then delegates to
     * addCertificate and returns its certificate. If the DatatypeFactory cannot be created, only
     * the log records it, and signing continues without a signing time.
     */
    protected ECertificate addSigningTime(XMLSignature signature, Context context)
    {
        try
        {
            signature.getQualifyingProperties().getSignedSignatureProperties().setSigningTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        }
        catch (DatatypeConfigurationException e)
        {
            e.printStackTrace();
            logger.error("Error occured while adding signing time to signature!");
        }

        return addCertificate(signature, context);
    }

    /**
     * Writes doc to fileName through a transformer built without a stylesheet. Transform or
     * file-open errors are printed and not thrown, so callers get no failure signal.
     */
    protected void saveDocument(Document doc, String fileName)
    {
        DOMSource source = new DOMSource(doc);
        try
        {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = null;
            transformer = transFactory.newTransformer();
            StreamResult result = new StreamResult(new FileOutputStream(fileName));
            transformer.transform(source, result);
        }
        catch (TransformerException e)
        {
            e.printStackTrace();
        }
		catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] sign(byte[] inputFile) throws ESYAException, XMLSignatureException
    {
        Document doc = XmlUtils.toDocument(inputFile);
        Context context = createContext();
        context.setDocument(doc);

        XMLSignature signature = new XMLSignature(context, false);
        prepareSignature(signature, doc, context);
        ECertificate certificate = addSigningTime(signature, context);
        // The stored password unlocks the card, and the certificate returned by addSigningTime
        // selects which card key produces the signature value.
        signature.sign(cardSigner.getSigner(signerParams.getPassword(), certificate));
        // The card session ends before the DOM is serialized. Serialization needs only the
        // in-memory document.
        cardSigner.logout();

        return XmlUtils.toByteArray(doc);
    }

    public boolean verifyFile(File signedXMLFile) throws ESYAException, XMLSignatureException, IOException
    {
        boolean result = false;
        Context context = createContext();

        // Replaces the policies set by createContext with a single DEFAULT policy registered under
        // a null key.
        ValidationPolicy policy = PolicyReader.readValidationPolicy(policyResource.getInputStream());
        CertValidationPolicies policies = new CertValidationPolicies();
        policies.register(null, policy);
        context.getConfig().getValidationConfig().setCertValidationPolicies(policies);

        // The signature is parsed from the given file rather than from a DOM built by this class.
        XMLSignature signature = XMLSignature.parse(new FileDocument(signedXMLFile), context);
        ValidationResult vr = signature.verify();
        // The full validation report for each signature is printed to standard output.
        System.out.println(vr.toXml());
        if (vr.getType() == ValidationResultType.VALID)
        {
            result = true;
            // Counter signatures are examined only when the main signature is valid. An invalid
            // main signature returns false at once.
            UnsignedSignatureProperties unsignedProp = signature.getQualifyingProperties().getUnsignedSignatureProperties();

            if (unsignedProp != null)
            {
                // false once any counter signature fails to validate
                for (XMLSignature counterSignature : unsignedProp.getAllCounterSignatures())
                {
                    ValidationResult counterResult = counterSignature.verify();
                    System.out.println(counterResult.toXml());
                    if (counterResult.getType() != ValidationResultType.VALID)
                    {
                        result = false;
                    }
                }
            }
        }
        // True when the main signature and all counter signatures, if any, are valid.
        return result;
    }

    @Override
    public byte[] signAttached(byte[] inputFile) throws ESYAException, SignatureException
    {
        return null;
    }

    /**
     * Adds a counter signature to the first ds:Signature in the document instead of signing the
     * content. The counter signature gets the same enveloped SHA-256 reference, a signing time,
     * RSA-SHA256 and a certificate key info. It is signed with the inherited signer, and the
     * document with the counter signature is returned. A DatatypeFactory failure is rethrown as
     * ESYAException here, unlike in addSigningTime.
     */
    @Override
    public byte[] signDetached(byte[] inputFile) throws ESYAException, SignatureException
    {
        Document doc = XmlUtils.toDocument(inputFile);
        Context context = createContext();
        context.setDocument(doc);

        XMLSignature parentSignature = getSignature(doc, context, 0);
        XMLSignature counterSignature = parentSignature.createCounterSignature();

        Transforms transforms = new Transforms(context);
        transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
        counterSignature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);

        try
        {
            counterSignature.getQualifyingProperties().getSignedSignatureProperties().setSigningTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        }
        catch (DatatypeConfigurationException e)
        {
            throw new ESYAException(e);
        }

        counterSignature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
        // The key info certificate is rebuilt from the encoded bytes of getCertificate().
        counterSignature.addKeyInfo(new ECertificate(getCertificate().getEncoded()));
        counterSignature.sign(getSigner());

        return XmlUtils.toByteArray(doc);
    }

    /**
     * getElementsByTagName matches the literal qualified name, so the elements must carry exactly
     * the "oa" and "ds" prefixes. If no oa:Signature element exists, item(0) returns null and the
     * method call on it throws NullPointerException.
     */
    public XMLSignature getSignature(Document doc, Context context, int index) throws XMLSignatureException
    {
        // the index-th ds:Signature inside the first oa:Signature element
        Element el = (Element) ((Element) doc.getDocumentElement().getElementsByTagName("oa:Signature").item(0)).getElementsByTagName("ds:Signature").item(index);
        XMLSignature signature = new XMLSignature(el, context);
        return signature;
    }
}
