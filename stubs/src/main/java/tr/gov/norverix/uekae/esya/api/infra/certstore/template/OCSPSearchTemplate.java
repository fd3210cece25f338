// Stand-in for the e-signature library's OCSP response search of its certificate store: time, responder, digest.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ocsp.ResponderID;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

public class OCSPSearchTemplate {

    private Date mProducedAtAfter, mProducedAtBefore, mProducedAt;
    private OzetTipi mHashType;
    private byte[] mHash, mResponderID;

    public void setProducedAtAfter(Date aDate) {
        mProducedAtAfter = aDate;
    }

    public void setProducedAtBefore(Date aDate) {
        mProducedAtBefore = aDate;
    }

    public void setProducedAt(Date aDate) {
        mProducedAt = aDate;
    }

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /** The digest of the encoding of the OCSP response or of its basic response, with the hash type. */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /** The encoding of the responder's ResponderID. */
    public void setOCSPResponderID(byte[] aResponderID) {
        mResponderID = aResponderID;
    }

    public boolean matches(EBasicOCSPResponse aResponse) {
        Date producedAt = aResponse.getProducedAt().getTime();
        return (mProducedAtAfter == null || !producedAt.before(mProducedAtAfter))
            && (mProducedAtBefore == null || !producedAt.after(mProducedAtBefore))
            && (mProducedAt == null || producedAt.equals(mProducedAt))
            && (mResponderID == null || sameResponder(mResponderID,
                    BaseASNWrapper.getEncoded(aResponse.getObject().tbsResponseData.responderID)))
            && (mHash == null || mHashType == null || Arrays.equals(mHash, mHashType.digest(aResponse.getEncoded()))
                || Arrays.equals(mHash, mHashType.digest(EOCSPResponse.getEOCSPResponse(aResponse).getEncoded())));
    }

    /** Whether two encoded ResponderIDs name one responder: the same key hash, or the same name in any string type. */
    private static boolean sameResponder(byte[] aOne, byte[] aOther) {
        try {
            ResponderID one = ResponderID.getInstance(ASN1Primitive.fromByteArray(aOne));
            ResponderID other = ResponderID.getInstance(ASN1Primitive.fromByteArray(aOther));
            return one.getName() != null ? one.getName().equals(other.getName())
                : Arrays.equals(one.getKeyHash(), other.getKeyHash());
        } catch (IOException e) {
            throw new IllegalArgumentException("not a ResponderID", e);
        }
    }
}
