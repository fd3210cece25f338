// Stand-in for the e-signature library's element of any kind, kept as read.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class Any extends BaseElement {

    public Any(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return mElement.getLocalName();
    }

    @Override
    public String getNamespace() {
        return mElement.getNamespaceURI();
    }
}
