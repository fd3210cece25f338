// Stand-in for the e-signature library's xades:SigningCertificate.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class SigningCertificate extends XAdESBaseElement {

    private final List<CertID> mCertIDs = new ArrayList<>();

    public SigningCertificate(Context aContext, ECertificate aCertificate, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        mCertIDs.add(new CertID(aContext, aCertificate, aDigestMethod));
        mElement.appendChild(mCertIDs.get(0).getElement());
        addLineBreak();
    }

    public SigningCertificate(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : selectChildren(Constants.NS_XADES_1_3_2, "Cert"))
            mCertIDs.add(new CertID(e, aContext));
    }

    public List<CertID> getCertIDListCopy() {
        return new ArrayList<>(mCertIDs);
    }

    @Override
    public String getLocalName() {
        return "SigningCertificate";
    }
}
