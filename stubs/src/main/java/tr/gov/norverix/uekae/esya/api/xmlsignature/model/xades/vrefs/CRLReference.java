// Stand-in for the e-signature library's xades:CRLRef: a CRL's digest and its issuer, time and number.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.math.BigInteger;
import java.util.Date;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class CRLReference extends XAdESBaseElement {

    private final DigestAlgAndValue mDigest;
    private final String mIssuer;
    private final Date mIssueTime;
    private final BigInteger mNumber;

    public CRLReference(Context aContext, ECRL aCRL, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        mDigest = DigestAlgAndValue.create(aContext, "DigestAlgAndValue", aDigestMethod, aCRL.getEncoded());
        mElement.appendChild(mDigest.getElement());
        addLineBreak();
        mIssuer = aCRL.getIssuer().stringValue();
        mIssueTime = aCRL.getThisUpdate().getTime();
        mNumber = aCRL.getCRLNumber();
        Element id = insertElement(Constants.NS_XADES_1_3_2, "CRLIdentifier");
        id.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, "Issuer")).setTextContent(mIssuer);
        id.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, "IssueTime"))
                .setTextContent(XmlUtil.createDate(aCRL.getThisUpdate()).toXMLFormat());
        if (mNumber != null)
            id.appendChild(createElement(aContext, Constants.NS_XADES_1_3_2, "Number")).setTextContent(mNumber.toString());
    }

    public CRLReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigest = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue"), aContext);
        Element id = selectChildElement(Constants.NS_XADES_1_3_2, "CRLIdentifier");
        mIssuer = id == null ? null : child(id, "Issuer").getTextContent();
        mIssueTime = id == null ? null : XmlUtil.getDate(child(id, "IssueTime")).toGregorianCalendar().getTime();
        mNumber = id == null || child(id, "Number") == null ? null : new BigInteger(child(id, "Number").getTextContent());
    }

    private static Element child(Element aParent, String aName) {
        return XmlUtil.selectFirstElement(aParent.getFirstChild(), Constants.NS_XADES_1_3_2, aName);
    }

    public DigestMethod getDigestMethod() {
        return mDigest.getDigestMethod();
    }

    public byte[] getDigestValue() {
        return mDigest.getDigestValue();
    }

    public CRLSearchCriteria toSearchCriteria() {
        return new CRLSearchCriteria(mIssuer, mIssueTime, mNumber, getDigestMethod().getAlgorithm(), getDigestValue());
    }

    @Override
    public String toString() {
        return "CRL " + mIssuer + " " + mIssueTime + " " + mNumber;
    }

    @Override
    public String getLocalName() {
        return "CRLRef";
    }
}
