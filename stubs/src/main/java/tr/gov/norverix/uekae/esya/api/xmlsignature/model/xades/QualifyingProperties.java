// Stand-in for the e-signature library's xades:QualifyingProperties of a signature.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class QualifyingProperties extends XAdESBaseElement {

    private SignedProperties mSignedProperties;
    private UnsignedProperties mUnsignedProperties;

    public QualifyingProperties(Context aContext, String aTarget) {
        super(aContext);
        mElement.setAttributeNS(null, "Target", aTarget);
        addLineBreak();
        mSignedProperties = new SignedProperties(aContext);
        mElement.appendChild(mSignedProperties.getElement());
        addLineBreak();
    }

    public QualifyingProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, "SignedProperties");
        if (e != null)
            mSignedProperties = new SignedProperties(e, aContext);
        if ((e = selectChildElement(Constants.NS_XADES_1_3_2, "UnsignedProperties")) != null)
            mUnsignedProperties = new UnsignedProperties(e, aContext);
    }

    public SignedProperties getSignedProperties() {
        return mSignedProperties;
    }

    public UnsignedProperties getUnsignedProperties() {
        return mUnsignedProperties;
    }

    public SignedSignatureProperties getSignedSignatureProperties() {
        return mSignedProperties == null ? null : mSignedProperties.getSignedSignatureProperties();
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        return mSignedProperties == null ? null : mSignedProperties.getSignedDataObjectProperties();
    }

    /** Null when the signature has no unsigned signature properties. */
    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedProperties == null ? null : mUnsignedProperties.getUnsignedSignatureProperties();
    }

    /** The unsigned signature properties, made when there are none yet. */
    public UnsignedSignatureProperties createUnsignedSignatureProperties() {
        if (mUnsignedProperties == null) {
            mUnsignedProperties = new UnsignedProperties(mContext);
            mElement.appendChild(mUnsignedProperties.getElement());
            addLineBreak();
        }
        return mUnsignedProperties.getUnsignedSignatureProperties();
    }

    @Override
    public String getLocalName() {
        return "QualifyingProperties";
    }
}
