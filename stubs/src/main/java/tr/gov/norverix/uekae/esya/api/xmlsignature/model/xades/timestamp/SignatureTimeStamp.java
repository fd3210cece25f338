// Stand-in for the e-signature library's xades:SignatureTimeStamp: time-stamps ds:SignatureValue.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class SignatureTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public SignatureTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod,
            TSSettings aSettings) throws XMLSignatureException {
        super(aContext);
        timestamp(aSignature, aDigestMethod, aSettings);
    }

    public SignatureTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        return XmlUtil.outputDOM(aSignature.getSignatureValueElement(), getCanonicalizationMethod());
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIGNATURE_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "SignatureTimeStamp";
    }
}
