// Stand-in for the e-signature library's ds:X509Data child of a kind X509Data does not know, kept as read.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;

public class UnknownX509DataElement extends X509DataElement {

    public UnknownX509DataElement(X509Data aOwner, Element aElement, Context aContext, Element aContent)
            throws XMLSignatureException {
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
