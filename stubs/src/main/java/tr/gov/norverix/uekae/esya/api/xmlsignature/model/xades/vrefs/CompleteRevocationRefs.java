// Stand-in for the e-signature library's xades:CompleteRevocationRefs: references to the CRLs and OCSP
// responses that validation of the signing certificate used.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

public class CompleteRevocationRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final List<CRLReference> mCRLReferences = new ArrayList<>();
    private final List<OCSPReference> mOCSPReferences = new ArrayList<>();

    public CompleteRevocationRefs(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public CompleteRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element refs : selectChildren(Constants.NS_XADES_1_3_2, "CRLRefs"))
            for (Element e : tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil.selectChildElements(refs))
                mCRLReferences.add(new CRLReference(e, aContext));
        for (Element refs : selectChildren(Constants.NS_XADES_1_3_2, "OCSPRefs"))
            for (Element e : tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil.selectChildElements(refs))
                mOCSPReferences.add(new OCSPReference(e, aContext));
    }

    /** Writes the references to the CRLs, then to the OCSP responses; once. */
    public void addReferences(List<ECRL> aCRLs, List<EOCSPResponse> aResponses, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        Element crlRefs = aCRLs.isEmpty() ? null : insertElement(Constants.NS_XADES_1_3_2, "CRLRefs");
        for (ECRL crl : aCRLs) {
            mCRLReferences.add(new CRLReference(mContext, crl, aDigestMethod));
            crlRefs.appendChild(mCRLReferences.get(mCRLReferences.size() - 1).getElement());
        }
        Element ocspRefs = aResponses.isEmpty() ? null : insertElement(Constants.NS_XADES_1_3_2, "OCSPRefs");
        for (EOCSPResponse response : aResponses) {
            mOCSPReferences.add(new OCSPReference(mContext, response, aDigestMethod));
            ocspRefs.appendChild(mOCSPReferences.get(mOCSPReferences.size() - 1).getElement());
        }
    }

    public int getCRLReferenceCount() {
        return mCRLReferences.size();
    }

    public CRLReference getCRLReference(int aIndex) {
        return mCRLReferences.get(aIndex);
    }

    public int getOCSPReferenceCount() {
        return mOCSPReferences.size();
    }

    public OCSPReference getOCSPReference(int aIndex) {
        return mOCSPReferences.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "CompleteRevocationRefs";
    }
}
