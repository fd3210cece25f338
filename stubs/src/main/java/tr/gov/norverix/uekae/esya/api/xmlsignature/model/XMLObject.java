// Stand-in for the e-signature library's ds:Object of a signature.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class XMLObject extends BaseElement {

    public XMLObject(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public XMLObject(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    public void addContent(BaseElement aContent) {
        mElement.appendChild(aContent.getElement());
        addLineBreak();
    }

    public String getMIMEType() {
        return getAttribute(mElement, "MimeType");
    }

    public String getEncoding() {
        return getAttribute(mElement, "Encoding");
    }

    @Override
    public String getLocalName() {
        return "Object";
    }
}
