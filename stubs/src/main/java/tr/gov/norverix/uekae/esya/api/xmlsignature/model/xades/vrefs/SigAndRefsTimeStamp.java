// Stand-in for the e-signature library's xades:SigAndRefsTimeStamp: time-stamps the signature value, its
// signature time stamps and its validation data references.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class SigAndRefsTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public SigAndRefsTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod,
            TSSettings aSettings) throws XMLSignatureException {
        super(aContext);
        timestamp(aSignature, aDigestMethod, aSettings);
    }

    public SigAndRefsTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        byte[] signatureValue = XmlUtil.outputDOM(aSignature.getSignatureValueElement(), getCanonicalizationMethod());
        return RefsOnlyTimeStamp.content(aSignature, signatureValue, true, getCanonicalizationMethod());
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "SigAndRefsTimeStamp";
    }
}
