// Stand-in for the e-signature library's xades:SignedSignatureProperties: signing time, signing certificate,
// signature policy (read only) and signer role, written in the schema's order whenever one is set.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class SignedSignatureProperties extends XAdESBaseElement {

    private XMLGregorianCalendar mSigningTime;
    private SigningCertificate mSigningCertificate;
    private Any mSignaturePolicyIdentifier;
    private SignerRole mSignerRole;

    public SignedSignatureProperties(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public SignedSignatureProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, "SigningTime");
        if (e != null)
            mSigningTime = XmlUtil.getDate(e);
        if ((e = selectChildElement(Constants.NS_XADES_1_3_2, "SigningCertificate")) != null)
            mSigningCertificate = new SigningCertificate(e, aContext);
        if ((e = selectChildElement(Constants.NS_XADES_1_3_2, "SignaturePolicyIdentifier")) != null)
            mSignaturePolicyIdentifier = new Any(e, aContext);
        if ((e = selectChildElement(Constants.NS_XADES_1_3_2, "SignerRole")) != null)
            mSignerRole = new SignerRole(e, aContext);
    }

    private void rebuild() {
        XmlUtil.removeChildren(mElement);
        addLineBreak();
        if (mSigningTime != null)
            insertTextElement(Constants.NS_XADES_1_3_2, "SigningTime", mSigningTime.toXMLFormat());
        for (XAdESBaseElement e : new XAdESBaseElement[] {mSigningCertificate, mSignerRole}) {
            if (e != null) {
                mElement.appendChild(e.getElement());
                addLineBreak();
            }
        }
    }

    public XMLGregorianCalendar getSigningTime() {
        return mSigningTime;
    }

    public void setSigningTime(XMLGregorianCalendar aSigningTime) {
        mSigningTime = aSigningTime;
        rebuild();
    }

    public SigningCertificate getSigningCertificate() {
        return mSigningCertificate;
    }

    public void setSigningCertificate(SigningCertificate aSigningCertificate) {
        mSigningCertificate = aSigningCertificate;
        rebuild();
    }

    public Any getSignaturePolicyIdentifier() {
        return mSignaturePolicyIdentifier;
    }

    public void setSignerRole(SignerRole aSignerRole) {
        mSignerRole = aSignerRole;
        rebuild();
    }

    @Override
    public String getLocalName() {
        return "SignedSignatureProperties";
    }
}
