// Stand-in for the e-signature library's xades:UnsignedProperties.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class UnsignedProperties extends XAdESBaseElement {

    private final UnsignedSignatureProperties mUnsignedSignatureProperties;

    public UnsignedProperties(Context aContext) {
        super(aContext);
        addLineBreak();
        mUnsignedSignatureProperties = new UnsignedSignatureProperties(aContext);
        mElement.appendChild(mUnsignedSignatureProperties.getElement());
        addLineBreak();
    }

    public UnsignedProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, "UnsignedSignatureProperties");
        mUnsignedSignatureProperties = e == null ? null : new UnsignedSignatureProperties(e, aContext);
    }

    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedSignatureProperties;
    }

    @Override
    public String getLocalName() {
        return "UnsignedProperties";
    }
}
