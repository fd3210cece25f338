// Stand-in for the e-signature library's digest method and value pair (xades:DigestAlgAndValue, CertDigest).
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class DigestAlgAndValue extends XAdESBaseElement {

    private final DigestMethod mDigestMethod;
    private final byte[] mDigestValue;

    public DigestAlgAndValue(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigestMethod = DigestMethod.resolve(getAttribute(selectChildElement(Constants.NS_XMLDSIG, "DigestMethod"),
                "Algorithm"));
        mDigestValue = XmlUtil.getBase64DecodedText(selectChildElement(Constants.NS_XMLDSIG, "DigestValue"));
    }

    /** A new aLocalName element holding the digest of aData. */
    public static DigestAlgAndValue create(Context aContext, String aLocalName, DigestMethod aDigestMethod,
            byte[] aData) throws XMLSignatureException {
        Element element = createElement(aContext, Constants.NS_XADES_1_3_2, aLocalName);
        Element method = createElement(aContext, Constants.NS_XMLDSIG, "DigestMethod");
        method.setAttributeNS(null, "Algorithm", aDigestMethod.getUrl());
        Element value = createElement(aContext, Constants.NS_XMLDSIG, "DigestValue");
        XmlUtil.setBase64EncodedText(value, KriptoUtil.digest(aData, aDigestMethod));
        element.appendChild(method);
        element.appendChild(value);
        return new DigestAlgAndValue(element, aContext);
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    @Override
    public String getLocalName() {
        return mElement.getLocalName();
    }
}
