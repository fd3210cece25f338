// Stand-in for the e-signature library's XAdES time stamp: what it covers, and getting and reading its tokens.
// GenericTimeStamp (first commit) holds the tokens, but reads its children and writes its Id under names
// from its empty string table, so its tokens are read here and time stamps are written without an Id.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.util.Calendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

public abstract class XAdESTimeStamp extends GenericTimeStamp {

    protected XAdESTimeStamp(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    protected XAdESTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element e : selectChildren(Constants.NS_XADES_1_3_2, "EncapsulatedTimeStamp"))
            mEncapsulatedTimeStamps.add(new EncapsulatedTimeStamp(e, this, aContext));
    }

    /** The bytes its tokens time-stamp, for the signature it belongs to. */
    public abstract byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException;

    public abstract TimestampType getType();

    /** Time stamps are written without an Id (see above). */
    @Override
    public void setId(String aId) {
    }

    /** Time-stamps its content with the server and adds the token. */
    public void timestamp(XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        DigestMethod digestMethod = aDigestMethod != null ? aDigestMethod
                : mContext.getConfig().getTimestampConfig().getDigestMethod();
        byte[] digest = KriptoUtil.digest(getContentForTimeStamp(aSignature), digestMethod);
        try {
            addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext, aSignature, this,
                    new TSClient().timestamp(digest, aSettings).getObject()));
        } catch (ESYAException | RuntimeException e) {
            throw new XMLSignatureException(e, "time stamp failed", getLocalName());
        }
    }

    /** The time of its first token, or null when it has none. */
    public Calendar getTime() {
        return mEncapsulatedTimeStamps.isEmpty() ? null : mEncapsulatedTimeStamps.get(0).getTime();
    }
}
