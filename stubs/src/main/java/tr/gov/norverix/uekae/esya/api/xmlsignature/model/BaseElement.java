// Stand-in for the e-signature library's base of XML signature elements: a DOM element, made in the
// context's document or read from one, and its Id.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public abstract class BaseElement {

    /** Opaque predicate that NodeNamespaceContext reads; false keeps its normal path. */
    public static boolean lookupFlag = false;

    protected Context mContext;
    protected Element mElement;
    protected String mId;

    protected BaseElement(Context aContext) {
        mContext = aContext;
        mElement = createElement(aContext, getNamespace(), getLocalName());
    }

    protected BaseElement(Element aElement, Context aContext) throws XMLSignatureException {
        if (aElement == null)
            throw new XMLSignatureException("no element to read", getClass().getSimpleName());
        mContext = aContext;
        mElement = aElement;
        if (aElement.hasAttributeNS(null, "Id"))
            mId = aElement.getAttributeNS(null, "Id");
    }

    /** A new element of the namespace, declaring its prefix (so that canonical forms need no parent). */
    public static Element createElement(Context aContext, String aNamespace, String aLocalName) {
        String prefix = Constants.prefix(aNamespace);
        Element element = aContext.getDocument().createElementNS(aNamespace, prefix + ":" + aLocalName);
        element.setAttributeNS(Constants.NS_XMLNS, "xmlns:" + prefix, aNamespace);
        return element;
    }

    public abstract String getLocalName();

    public String getNamespace() {
        return Constants.NS_XMLDSIG;
    }

    public Element getElement() {
        return mElement;
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    public void setId(String aId) {
        mId = aId;
        mElement.setAttributeNS(null, "Id", aId);
        mElement.setIdAttributeNS(null, "Id", true);
    }

    protected void addLineBreak() {
        XmlUtil.addLineBreak(mElement);
    }

    /** Appends a new child element, then a line break. */
    protected Element insertElement(String aNamespace, String aLocalName) {
        Element child = createElement(mContext, aNamespace, aLocalName);
        mElement.appendChild(child);
        addLineBreak();
        return child;
    }

    protected Element insertTextElement(String aNamespace, String aLocalName, String aText) {
        Element child = insertElement(aNamespace, aLocalName);
        child.setTextContent(aText);
        return child;
    }

    /** The child elements of that name, in order; empty when there are none. */
    protected Element[] selectChildren(String aNamespace, String aLocalName) {
        return XmlUtil.selectNodes(mElement.getFirstChild(), aNamespace, aLocalName);
    }

    protected Element selectChildElement(String aNamespace, String aLocalName) {
        return XmlUtil.selectFirstElement(mElement.getFirstChild(), aNamespace, aLocalName);
    }

    /** The attribute's value, or null when the element has none. */
    protected String getAttribute(Element aElement, String aName) {
        return aElement.hasAttributeNS(null, aName) ? aElement.getAttributeNS(null, aName) : null;
    }
}
