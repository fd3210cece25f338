// Stand-in for the e-signature library's base of certificate values: X.509 certificates
// (xades:EncapsulatedX509Certificate) and attribute certificates (xades:OtherCertificate), in base64 DER.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

public abstract class CertificateValuesType extends XAdESBaseElement {

    private final List<ECertificate> mCertificates = new ArrayList<>();

    protected CertificateValuesType(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    protected CertificateValuesType(Context aContext, AttributeCertificate[] aCertificates) {
        this(aContext);
        for (AttributeCertificate c : aCertificates)
            XmlUtil.setBase64EncodedText(insertElement(Constants.NS_XADES_1_3_2, "OtherCertificate"),
                    BaseASNWrapper.getEncoded(c));
    }

    protected CertificateValuesType(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : selectChildren(Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate")) {
            try {
                mCertificates.add(new ECertificate(XmlUtil.getBase64DecodedText(e)));
            } catch (ESYAException ex) {
                throw new XMLSignatureException(ex, "not a certificate", getLocalName());
            }
        }
    }

    public void addCertificate(ECertificate aCertificate) {
        mCertificates.add(aCertificate);
        XmlUtil.setBase64EncodedText(insertElement(Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate"),
                aCertificate.getEncoded());
    }

    public int getCertificateCount() {
        return mCertificates.size();
    }

    public List<ECertificate> getCertificates() {
        return mCertificates;
    }
}
