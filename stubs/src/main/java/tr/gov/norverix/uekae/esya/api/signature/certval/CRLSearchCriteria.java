// Stand-in for the e-signature library's description of a CRL that a reference names (issuer, time, number, digest).
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class CRLSearchCriteria {

    private final String mIssuer;
    private final Date mIssueTime;
    private final BigInteger mNumber;
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;

    /** aIssuer: the issuer's name as RFC 2253 text; any part may be null. */
    public CRLSearchCriteria(String aIssuer, Date aIssueTime, BigInteger aNumber, DigestAlg aDigestAlg,
            byte[] aDigestValue) {
        mIssuer = aIssuer;
        mIssueTime = aIssueTime;
        mNumber = aNumber;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public Date getIssueTime() {
        return mIssueTime;
    }

    public BigInteger getNumber() {
        return mNumber;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
