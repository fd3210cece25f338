// Stand-in for the e-signature library's ds:SignedInfo: canonicalization and signature methods, references.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class SignedInfo extends BaseElement {

    private C14nMethod mC14nMethod = C14nMethod.INCLUSIVE;
    private SignatureMethod mSignatureMethod = SignatureMethod.RSA_SHA256;
    private final Element mSignatureMethodElement;
    private final List<Reference> mReferences = new ArrayList<>();

    public SignedInfo(Context aContext) {
        super(aContext);
        addLineBreak();
        insertElement(Constants.NS_XMLDSIG, "CanonicalizationMethod").setAttributeNS(null, "Algorithm",
                mC14nMethod.getURL());
        mSignatureMethodElement = insertElement(Constants.NS_XMLDSIG, "SignatureMethod");
        setSignatureMethod(mSignatureMethod);
    }

    public SignedInfo(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mC14nMethod = C14nMethod.resolve(getAttribute(selectChildElement(Constants.NS_XMLDSIG,
                "CanonicalizationMethod"), "Algorithm"));
        mSignatureMethodElement = selectChildElement(Constants.NS_XMLDSIG, "SignatureMethod");
        mSignatureMethod = SignatureMethod.resolve(getAttribute(mSignatureMethodElement, "Algorithm"));
        for (Element e : selectChildren(Constants.NS_XMLDSIG, "Reference"))
            mReferences.add(new Reference(e, aContext));
    }

    public void setSignatureMethod(SignatureMethod aSignatureMethod) {
        mSignatureMethod = aSignatureMethod;
        mSignatureMethodElement.setAttributeNS(null, "Algorithm", aSignatureMethod.getUrl());
    }

    public SignatureMethod getSignatureMethod() {
        return mSignatureMethod;
    }

    public void addReference(Reference aReference) {
        mReferences.add(aReference);
        mElement.appendChild(aReference.getElement());
        addLineBreak();
    }

    public int getReferenceCount() {
        return mReferences.size();
    }

    public Reference getReference(int aIndex) {
        return mReferences.get(aIndex);
    }

    /** The canonical form that the signature value signs. */
    public byte[] getCanonicalizedBytes() throws XMLSignatureException {
        return XmlUtil.outputDOM(mElement, mC14nMethod);
    }

    @Override
    public String getLocalName() {
        return "SignedInfo";
    }
}
