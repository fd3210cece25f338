// Stand-in for the e-signature library's description of an OCSP response that a reference names.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class OCSPSearchCriteria {

    private final String mResponderIDByName;
    private final byte[] mResponderIDByKey;
    private final Date mProducedAt;
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;

    /** aResponderIDByName: the responder's name as RFC 2253 text; any part may be null. */
    public OCSPSearchCriteria(String aResponderIDByName, byte[] aResponderIDByKey, Date aProducedAt,
            DigestAlg aDigestAlg, byte[] aDigestValue) {
        mResponderIDByName = aResponderIDByName;
        mResponderIDByKey = aResponderIDByKey;
        mProducedAt = aProducedAt;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public String getOCSPResponderIDByName() {
        return mResponderIDByName;
    }

    public byte[] getOCSPResponderIDByKey() {
        return mResponderIDByKey;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
