// Stand-in for the e-signature library's xades:CompleteCertificateRefs: references to the certificates that
// validation of the signing certificate used.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

public class CompleteCertificateRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final List<CertID> mReferences = new ArrayList<>();
    private Element mCertRefs;

    public CompleteCertificateRefs(Context aContext) {
        super(aContext);
        addLineBreak();
        mCertRefs = insertElement(Constants.NS_XADES_1_3_2, "CertRefs");
    }

    public CompleteCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mCertRefs = selectChildElement(Constants.NS_XADES_1_3_2, "CertRefs");
        if (mCertRefs != null)
            for (Element e : tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil.selectChildElements(mCertRefs))
                mReferences.add(new CertID(e, aContext));
    }

    public void addCertificateReference(ECertificate aCertificate, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        CertID reference = new CertID(mContext, aCertificate, aDigestMethod);
        mReferences.add(reference);
        mCertRefs.appendChild(reference.getElement());
    }

    public int getCertificateReferenceCount() {
        return mReferences.size();
    }

    public CertID getCertificateReference(int aIndex) {
        return mReferences.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "CompleteCertificateRefs";
    }
}
