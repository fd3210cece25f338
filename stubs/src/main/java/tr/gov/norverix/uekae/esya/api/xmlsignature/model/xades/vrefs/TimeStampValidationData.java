// Stand-in for the e-signature library's xades141:TimeStampValidationData: the certificates and revocation
// data that validate a time stamp's authority.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

public class TimeStampValidationData extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private CertificateValues mCertificateValues;
    private RevocationValues mRevocationValues;

    /** Either may be null. */
    public TimeStampValidationData(Context aContext, CertificateValues aCertificates, RevocationValues aRevocations) {
        super(aContext);
        addLineBreak();
        mCertificateValues = aCertificates;
        mRevocationValues = aRevocations;
        for (XAdESBaseElement e : new XAdESBaseElement[] {aCertificates, aRevocations}) {
            if (e != null) {
                mElement.appendChild(e.getElement());
                addLineBreak();
            }
        }
    }

    public TimeStampValidationData(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element e = selectChildElement(Constants.NS_XADES_1_3_2, "CertificateValues");
        if (e != null)
            mCertificateValues = new CertificateValues(e, aContext);
        if ((e = selectChildElement(Constants.NS_XADES_1_3_2, "RevocationValues")) != null)
            mRevocationValues = new RevocationValues(e, aContext);
    }

    public CertificateValues getCertificateValues() {
        return mCertificateValues;
    }

    public RevocationValues getRevocationValues() {
        return mRevocationValues;
    }

    @Override
    public String getNamespace() {
        return Constants.NS_XADES_1_4_1;
    }

    @Override
    public String getLocalName() {
        return "TimeStampValidationData";
    }
}
