// Stand-in for the e-signature library's xades:OCSPRef: an OCSP response's digest, responder and time.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class OCSPReference extends XAdESBaseElement {

    private final DigestAlgAndValue mDigest;
    private final String mByName;
    private final byte[] mByKey;
    private final Date mProducedAt;

    public OCSPReference(Context aContext, EOCSPResponse aResponse, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        super(aContext);
        try {
            BasicOCSPResp basic = (BasicOCSPResp) new OCSPResp(aResponse.getEncoded()).getResponseObject();
            ResponderID responder = basic.getResponderId().toASN1Primitive();
            mByName = responder.getName() == null ? null : responder.getName().toString();
            mByKey = responder.getKeyHash();
            mProducedAt = basic.getProducedAt();
        } catch (Exception e) {
            throw new XMLSignatureException(e, "cannot read the OCSP response");
        }
        addLineBreak();
        Element id = insertElement(Constants.NS_XADES_1_3_2, "OCSPIdentifier");
        Element responderId = (Element) id.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, "ResponderID"));
        responderId.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, mByName != null ? "ByName" : "ByKey"))
                .setTextContent(mByName != null ? mByName : Base64.getEncoder().encodeToString(mByKey));
        Calendar producedAt = Calendar.getInstance();
        producedAt.setTime(mProducedAt);
        id.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, "ProducedAt"))
                .setTextContent(XmlUtil.createDate(producedAt).toXMLFormat());
        mDigest = DigestAlgAndValue.create(aContext, "DigestAlgAndValue", aDigestMethod, aResponse.getEncoded());
        mElement.appendChild(mDigest.getElement());
        addLineBreak();
    }

    public OCSPReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigest = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue"), aContext);
        Element id = selectChildElement(Constants.NS_XADES_1_3_2, "OCSPIdentifier");
        Element byName = (Element) id.getElementsByTagNameNS(Constants.NS_XADES_1_3_2, "ByName").item(0);
        Element byKey = (Element) id.getElementsByTagNameNS(Constants.NS_XADES_1_3_2, "ByKey").item(0);
        mByName = byName == null ? null : byName.getTextContent();
        mByKey = byKey == null ? null : XmlUtil.getBase64DecodedText(byKey);
        mProducedAt = XmlUtil.getDate((Element) id.getElementsByTagNameNS(Constants.NS_XADES_1_3_2, "ProducedAt")
                .item(0)).toGregorianCalendar().getTime();
    }

    public DigestAlgAndValue getDigestAlgAndValue() {
        return mDigest;
    }

    public OCSPSearchCriteria toSearchCriteria() {
        return new OCSPSearchCriteria(mByName, mByKey, mProducedAt, mDigest.getDigestMethod().getAlgorithm(),
                mDigest.getDigestValue());
    }

    @Override
    public String toString() {
        return "OCSP " + mByName + " " + mProducedAt;
    }

    @Override
    public String getLocalName() {
        return "OCSPRef";
    }
}
