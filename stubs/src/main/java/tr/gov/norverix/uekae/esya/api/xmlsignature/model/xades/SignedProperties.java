// Stand-in for the e-signature library's xades:SignedProperties.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class SignedProperties extends XAdESBaseElement {

    private final SignedSignatureProperties mSignedSignatureProperties;
    private SignedDataObjectProperties mSignedDataObjectProperties;

    public SignedProperties(Context aContext) {
        super(aContext);
        setId(aContext.getIdGenerator().uret("SignedProperties"));
        addLineBreak();
        mSignedSignatureProperties = new SignedSignatureProperties(aContext);
        mElement.appendChild(mSignedSignatureProperties.getElement());
        addLineBreak();
    }

    public SignedProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSignedSignatureProperties = new SignedSignatureProperties(
                selectChildElement(Constants.NS_XADES_1_3_2, "SignedSignatureProperties"), aContext);
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, "SignedDataObjectProperties");
        if (e != null)
            mSignedDataObjectProperties = new SignedDataObjectProperties(e, aContext);
    }

    public SignedSignatureProperties getSignedSignatureProperties() {
        return mSignedSignatureProperties;
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        return mSignedDataObjectProperties;
    }

    @Override
    public String getLocalName() {
        return "SignedProperties";
    }
}
