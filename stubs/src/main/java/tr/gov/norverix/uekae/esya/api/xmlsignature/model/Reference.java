// Stand-in for the e-signature library's ds:Reference: dereferences its URI in the signature's document (""
// the whole document, "#id" an element), runs its transforms and digests the canonical result. The enveloped
// signature transform is done here: the first commit's EnvelopedSignatureTransformer looks for the signature
// under names from its empty string table; the other transforms go through TransformEngine.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.InMemoryDocument;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.TransformEngine;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class Reference extends BaseElement {

    private final String mURI;
    private final String mType;
    private Transforms mTransforms;
    private final DigestMethod mDigestMethod;
    private final Element mDigestValueElement;

    public Reference(Context aContext, String aURI, Transforms aTransforms, DigestMethod aDigestMethod,
            String aType) {
        super(aContext);
        setId(aContext.getIdGenerator().uret("Reference"));
        mURI = aURI;
        mType = aType;
        mTransforms = aTransforms;
        mDigestMethod = aDigestMethod;
        mElement.setAttributeNS(null, "URI", aURI);
        if (aType != null)
            mElement.setAttributeNS(null, "Type", aType);
        addLineBreak();
        if (aTransforms != null) {
            mElement.appendChild(aTransforms.getElement());
            addLineBreak();
        }
        insertElement(Constants.NS_XMLDSIG, "DigestMethod").setAttributeNS(null, "Algorithm", aDigestMethod.getUrl());
        mDigestValueElement = insertElement(Constants.NS_XMLDSIG, "DigestValue");
    }

    public Reference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mURI = aElement.hasAttributeNS(null, "URI") ? aElement.getAttributeNS(null, "URI") : "";
        mType = getAttribute(aElement, "Type");
        Element transforms = selectChildElement(Constants.NS_XMLDSIG, "Transforms");
        if (transforms != null)
            mTransforms = new Transforms(transforms, aContext);
        mDigestMethod = DigestMethod.resolve(getAttribute(selectChildElement(Constants.NS_XMLDSIG, "DigestMethod"),
                "Algorithm"));
        mDigestValueElement = selectChildElement(Constants.NS_XMLDSIG, "DigestValue");
    }

    public String getURI() {
        return mURI;
    }

    public String getType() {
        return mType;
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public byte[] getDigestValue() throws XMLSignatureException {
        return XmlUtil.getBase64DecodedText(mDigestValueElement);
    }

    public Document getTransformedDocument() throws XMLSignatureException {
        return getTransformedDocument(null);
    }

    /** The referenced data after the transforms; a node set is canonicalized with aC14nMethod (null: inclusive). */
    public Document getTransformedDocument(C14nMethod aC14nMethod) throws XMLSignatureException {
        org.w3c.dom.Document doc = mElement.getOwnerDocument();
        Node target = mURI.isEmpty() ? doc : mURI.startsWith("#") ? findById(doc, mURI.substring(1)) : null;
        if (target == null)
            throw new UnsupportedOperationException("cannot dereference", mURI);
        Object data = XmlUtil.getNodeSet(target, false);
        for (int i = 0; mTransforms != null && i < mTransforms.getTransformCount(); i++) {
            Transform t = mTransforms.getTransform(i);
            data = TransformType.ENVELOPED.getUrl().equals(t.getAlgorithm()) ? excludeSignature((NodeList) data)
                    : TransformEngine.transform(data, t.getAlgorithm(), t.getParameters(), t.getElement(), null);
        }
        if (data instanceof NodeList)
            return new InMemoryDocument(XmlUtil.outputDOM((NodeList) data, aC14nMethod));
        try {
            return new InMemoryDocument(((InputStream) data).readAllBytes());
        } catch (Exception e) {
            throw new XMLSignatureException(e, "cannot read transform output", mURI);
        }
    }

    /** Digests the referenced data into DigestValue. */
    public void digest() throws XMLSignatureException {
        XmlUtil.setBase64EncodedText(mDigestValueElement,
                KriptoUtil.digest(getTransformedDocument().getBytes(), mDigestMethod));
    }

    /** True when the referenced data still has the digest in DigestValue. */
    public boolean verifyDigest() throws XMLSignatureException {
        return Arrays.equals(getDigestValue(), KriptoUtil.digest(getTransformedDocument().getBytes(), mDigestMethod));
    }

    /** The node set without the ds:Signature that holds this reference. */
    private NodeList excludeSignature(NodeList aNodes) {
        Node signature = mElement;
        while (!(Constants.NS_XMLDSIG.equals(signature.getNamespaceURI())
                && "Signature".equals(signature.getLocalName())))
            signature = signature.getParentNode();
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < aNodes.getLength(); i++)
            if (!XmlUtil.isDescendantOrSelf(signature, aNodes.item(i)))
                nodes.add(aNodes.item(i));
        return new NodeListImpl(nodes);
    }

    /** The element whose Id (or ID, id) attribute is aId, or null. */
    public static Element findById(org.w3c.dom.Document aDocument, String aId) {
        NodeList all = aDocument.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (aId.equals(e.getAttribute("Id")) || aId.equals(e.getAttribute("ID")) || aId.equals(e.getAttribute("id")))
                return e;
        }
        return null;
    }

    @Override
    public String getLocalName() {
        return "Reference";
    }
}
