// Stand-in for the e-signature library's ds:Transform: its algorithm and, for XPath, its expression.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class Transform extends BaseElement {

    private final String mAlgorithm;

    public Transform(Context aContext, String aAlgorithm) {
        super(aContext);
        mAlgorithm = aAlgorithm;
        mElement.setAttributeNS(null, "Algorithm", aAlgorithm);
    }

    public Transform(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mAlgorithm = getAttribute(aElement, "Algorithm");
    }

    public String getAlgorithm() {
        return mAlgorithm;
    }

    /** For the XPath transform, its expression and the element holding it; else none. */
    public Object[] getParameters() {
        Element xpath = selectChildElement(Constants.NS_XMLDSIG, "XPath");
        return TransformType.XPATH.getUrl().equals(mAlgorithm) && xpath != null
                ? new Object[] {xpath.getTextContent(), xpath} : new Object[0];
    }

    @Override
    public String getLocalName() {
        return "Transform";
    }
}
