// Stand-in for the e-signature library's base of revocation values: CRLs (xades:CRLValues) and OCSP responses
// (xades:OCSPValues), in base64 DER.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public abstract class RevocationValuesType extends XAdESBaseElement {

    private final List<ECRL> mCRLs = new ArrayList<>();
    private final List<EOCSPResponse> mResponses = new ArrayList<>();

    protected RevocationValuesType(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    protected RevocationValuesType(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        try {
            for (Element values : selectChildren(Constants.NS_XADES_1_3_2, "CRLValues"))
                for (Element e : XmlUtil.selectChildElements(values))
                    mCRLs.add(new ECRL(XmlUtil.getBase64DecodedText(e)));
            for (Element values : selectChildren(Constants.NS_XADES_1_3_2, "OCSPValues"))
                for (Element e : XmlUtil.selectChildElements(values))
                    mResponses.add(new EOCSPResponse(XmlUtil.getBase64DecodedText(e)));
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "cannot read revocation values", getLocalName());
        }
    }

    /** Writes the CRLs, then the OCSP responses; once. */
    public void addValues(List<ECRL> aCRLs, List<EOCSPResponse> aResponses) {
        Element crlValues = aCRLs.isEmpty() ? null : insertElement(Constants.NS_XADES_1_3_2, "CRLValues");
        for (ECRL crl : aCRLs) {
            mCRLs.add(crl);
            Element value = createElement(mContext, Constants.NS_XADES_1_3_2, "EncapsulatedCRLValue");
            XmlUtil.setBase64EncodedText(value, crl.getEncoded());
            crlValues.appendChild(value);
        }
        Element ocspValues = aResponses.isEmpty() ? null : insertElement(Constants.NS_XADES_1_3_2, "OCSPValues");
        for (EOCSPResponse response : aResponses) {
            mResponses.add(response);
            Element value = createElement(mContext, Constants.NS_XADES_1_3_2, "EncapsulatedOCSPValue");
            XmlUtil.setBase64EncodedText(value, response.getEncoded());
            ocspValues.appendChild(value);
        }
    }

    public int getCRLValueCount() {
        return mCRLs.size();
    }

    public int getOCSPValueCount() {
        return mResponses.size();
    }

    public List<ECRL> getAllCRLs() {
        return mCRLs;
    }

    public List<EOCSPResponse> getAllOCSPResponses() {
        return mResponses;
    }
}
