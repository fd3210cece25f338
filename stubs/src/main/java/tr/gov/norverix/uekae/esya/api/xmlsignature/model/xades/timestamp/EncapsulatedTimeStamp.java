// Stand-in for the e-signature library's xades:EncapsulatedTimeStamp: an RFC 3161 token in base64, read with
// BouncyCastle.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.w3c.dom.Element;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class EncapsulatedTimeStamp extends XAdESBaseElement {

    private final byte[] mToken;
    private final TimeStampToken mTimeStampToken;

    public EncapsulatedTimeStamp(Context aContext, XMLSignature aSignature, GenericTimeStamp aTimeStamp,
            TimeStampResp aResponse) throws XMLSignatureException {
        super(aContext);
        mToken = BaseASNWrapper.getEncoded(aResponse.timeStampToken);
        XmlUtil.setBase64EncodedText(mElement, mToken);
        mTimeStampToken = read(mToken);
    }

    public EncapsulatedTimeStamp(Element aElement, GenericTimeStamp aTimeStamp, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
        mToken = XmlUtil.getBase64DecodedText(aElement);
        mTimeStampToken = read(mToken);
    }

    private static TimeStampToken read(byte[] aToken) throws XMLSignatureException {
        try {
            return new TimeStampToken(new CMSSignedData(aToken));
        } catch (Exception e) {
            throw new XMLSignatureException(e, "not a time-stamp token");
        }
    }

    public EContentInfo getContentInfo() {
        ContentInfo contentInfo = new ContentInfo();
        try {
            contentInfo.decode(new Asn1DerDecodeBuffer(mToken));
        } catch (Exception e) {
            throw new XMLSignatureRuntimeException(e, "not a time-stamp token");
        }
        return new EContentInfo(contentInfo);
    }

    public CMSSignedData getSignedData() {
        return mTimeStampToken.toCMSSignedData();
    }

    /** The token's time. */
    public Calendar getTime() {
        Calendar time = Calendar.getInstance();
        time.setTime(mTimeStampToken.getTimeStampInfo().getGenTime());
        return time;
    }

    /** True when the token's imprint is the digest of aContent. */
    public boolean matches(byte[] aContent) throws XMLSignatureException {
        try {
            return Arrays.equals(mTimeStampToken.getTimeStampInfo().getMessageImprintDigest(), MessageDigest
                    .getInstance(mTimeStampToken.getTimeStampInfo().getMessageImprintAlgOID().getId()).digest(aContent));
        } catch (Exception e) {
            throw new XMLSignatureException(e, "unknown imprint digest");
        }
    }

    @Override
    public String getLocalName() {
        return "EncapsulatedTimeStamp";
    }
}
