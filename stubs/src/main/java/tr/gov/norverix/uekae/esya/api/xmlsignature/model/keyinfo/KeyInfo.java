// Stand-in for the e-signature library's ds:KeyInfo. Its certificates are written here as ds:X509Data with
// ds:X509Certificate and read back through the first commit's X509Data and X509Certificate: those classes
// take their element names from empty string tables, so they cannot make their own elements.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class KeyInfo extends BaseElement {

    private final List<KeyInfoElement> mElements = new ArrayList<>();

    public KeyInfo(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public KeyInfo(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : XmlUtil.selectChildElements(aElement)) {
            if ("X509Data".equals(e.getLocalName()))
                mElements.add(new X509Data(e, aContext));
            else if ("KeyValue".equals(e.getLocalName()))
                mElements.add(new KeyValue(e, aContext));
        }
    }

    public void add(KeyInfoElement aElement) {
        mElements.add(aElement);
        mElement.appendChild(aElement.getElement());
        addLineBreak();
    }

    /** Adds ds:X509Data holding the certificate. */
    public void addCertificate(ECertificate aCertificate) throws XMLSignatureException {
        Element data = createElement(mContext, Constants.NS_XMLDSIG, "X509Data");
        Element certificate = createElement(mContext, Constants.NS_XMLDSIG, "X509Certificate");
        XmlUtil.setBase64EncodedText(certificate, aCertificate.getEncoded());
        data.appendChild(certificate);
        add(new X509Data(data, mContext));
    }

    /** The certificates of its ds:X509Data, in order. */
    public List<ECertificate> getCertificates() throws XMLSignatureException {
        List<ECertificate> certificates = new ArrayList<>();
        for (KeyInfoElement k : mElements) {
            for (int i = 0; k instanceof X509Data && i < ((X509Data) k).getElementCount(); i++) {
                Element e = ((X509Data) k).get(i).getElement();
                if ("X509Certificate".equals(e.getLocalName()))
                    certificates.add(new X509Certificate(e, mContext).getCertificate());
            }
        }
        return certificates;
    }

    @Override
    public String getLocalName() {
        return "KeyInfo";
    }
}
