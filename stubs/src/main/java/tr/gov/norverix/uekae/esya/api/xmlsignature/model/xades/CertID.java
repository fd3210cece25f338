// Stand-in for the e-signature library's xades:Cert: a certificate's digest, issuer and serial number.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.math.BigInteger;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class CertID extends XAdESBaseElement {

    private final DigestAlgAndValue mDigest;
    private final String mIssuerName;
    private final BigInteger mSerialNumber;

    public CertID(Context aContext, ECertificate aCertificate, DigestMethod aDigestMethod)
            throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        mDigest = DigestAlgAndValue.create(aContext, "CertDigest", aDigestMethod, aCertificate.getEncoded());
        mElement.appendChild(mDigest.getElement());
        addLineBreak();
        mIssuerName = aCertificate.getIssuer().stringValue();
        mSerialNumber = aCertificate.getSerialNumber();
        Element issuerSerial = insertElement(Constants.NS_XADES_1_3_2, "IssuerSerial");
        issuerSerial.appendChild(createElement(aContext, Constants.NS_XMLDSIG, "X509IssuerName")).setTextContent(mIssuerName);
        issuerSerial.appendChild(createElement(aContext, Constants.NS_XMLDSIG, "X509SerialNumber"))
                .setTextContent(mSerialNumber.toString());
    }

    public CertID(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigest = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "CertDigest"), aContext);
        Element issuerSerial = selectChildElement(Constants.NS_XADES_1_3_2, "IssuerSerial");
        mIssuerName = issuerSerial.getElementsByTagNameNS(Constants.NS_XMLDSIG, "X509IssuerName").item(0).getTextContent();
        mSerialNumber = new BigInteger(issuerSerial.getElementsByTagNameNS(Constants.NS_XMLDSIG, "X509SerialNumber")
                .item(0).getTextContent().trim());
    }

    public DigestMethod getDigestMethod() {
        return mDigest.getDigestMethod();
    }

    public byte[] getDigestValue() {
        return mDigest.getDigestValue();
    }

    /** The issuer's name, normalized as LDAPDNUtil does. */
    public String getX509IssuerName() {
        return LDAPDNUtil.normalize(mIssuerName);
    }

    public BigInteger getX509SerialNumber() {
        return mSerialNumber;
    }

    public CertificateSearchCriteria toSearchCriteria() {
        return new CertificateSearchCriteria(mSerialNumber, null, getDigestMethod().getAlgorithm(), getDigestValue());
    }

    @Override
    public String toString() {
        return mIssuerName + " " + mSerialNumber;
    }

    @Override
    public String getLocalName() {
        return "Cert";
    }
}
