// Stand-in for the e-signature library's xades:DataObjectFormat, as read.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class DataObjectFormat extends XAdESBaseElement {

    public DataObjectFormat(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    public String getObjectReference() {
        return getAttribute(mElement, "ObjectReference");
    }

    public String getMIMEType() {
        return text("MimeType");
    }

    public String getEncoding() {
        return text("Encoding");
    }

    private String text(String aName) {
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, aName);
        return e == null ? null : e.getTextContent();
    }

    @Override
    public String getLocalName() {
        return "DataObjectFormat";
    }
}
