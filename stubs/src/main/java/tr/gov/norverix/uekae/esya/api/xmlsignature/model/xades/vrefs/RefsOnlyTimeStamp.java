// Stand-in for the e-signature library's xades:RefsOnlyTimeStamp: time-stamps the validation data references.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class RefsOnlyTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public RefsOnlyTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod,
            TSSettings aSettings) throws XMLSignatureException {
        super(aContext);
        timestamp(aSignature, aDigestMethod, aSettings);
    }

    public RefsOnlyTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        return content(aSignature, new byte[0], false, getCanonicalizationMethod());
    }

    /** aPrefix, then (with aSignatureTimeStamps) the signature time stamps, then the references, canonical. */
    static byte[] content(XMLSignature aSignature, byte[] aPrefix, boolean aSignatureTimeStamps, C14nMethod aC14n)
            throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(aPrefix);
        Class<?>[] kinds = {SignatureTimeStamp.class, CompleteCertificateRefs.class, CompleteRevocationRefs.class,
                AttributeCertificateRefs.class, AttributeRevocationRefs.class};
        for (int k = aSignatureTimeStamps ? 0 : 1; k < kinds.length; k++)
            for (UnsignedSignaturePropertyElement p : aSignature.getQualifyingProperties()
                    .getUnsignedSignatureProperties().getProperties())
                if (p.getClass() == kinds[k])
                    out.writeBytes(XmlUtil.outputDOM(((XAdESBaseElement) p).getElement(), aC14n));
        return out.toByteArray();
    }

    @Override
    public TimestampType getType() {
        return TimestampType.REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "RefsOnlyTimeStamp";
    }
}
