// Stand-in for the e-signature library's xades:CounterSignature: a signature over its parent's.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class CounterSignature extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final XMLSignature mSignature;

    public CounterSignature(Context aContext, XMLSignature aSignature) {
        super(aContext);
        mSignature = aSignature;
        mElement.appendChild(aSignature.getElement());
    }

    public CounterSignature(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSignature = new XMLSignature(selectChildElement(Constants.NS_XMLDSIG, "Signature"), aContext);
    }

    public XMLSignature getSignature() {
        return mSignature;
    }

    @Override
    public String getLocalName() {
        return "CounterSignature";
    }
}
