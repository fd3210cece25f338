// Stand-in for the e-signature library's XAdES-X-L form: an archive time stamp makes it A. The element is
// made here and read as the first commit's ArchiveTimeStamp, which works out what it covers: its own
// constructor names its element from an empty string table.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;

public class XL extends XAdesXFormat {

    public XL(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        throw cannot("XL");
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        ArchiveTimeStamp timeStamp = new ArchiveTimeStamp(
                BaseElement.createElement(mContext, Constants.NS_XADES_1_4_1, "ArchiveTimeStamp"), mContext);
        usp().add(timeStamp);
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        timeStamp.timestamp(mSignature, config.getDigestMethod(), config.getSettings());
        return new A(mContext, mSignature);
    }
}
