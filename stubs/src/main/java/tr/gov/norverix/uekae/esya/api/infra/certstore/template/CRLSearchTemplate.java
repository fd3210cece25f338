// Stand-in for the e-signature library's CRL search of its certificate store: issuer, dates, digest, number.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

public class CRLSearchTemplate {

    private EName mIssuer;
    private Date mValidAt, mPublishedAfter, mPublishedBefore;
    private OzetTipi mHashType;
    private byte[] mHash, mSILNumber;

    public void setIssuer(EName aIssuer) {
        mIssuer = aIssuer;
    }

    /** thisUpdate <= aDate <= nextUpdate. */
    public void setValidAt(Date aDate) {
        mValidAt = aDate;
    }

    /** thisUpdate >= aDate. */
    public void setPublishedAfter(Date aDate) {
        mPublishedAfter = aDate;
    }

    /** thisUpdate <= aDate. */
    public void setPublishedBefore(Date aDate) {
        mPublishedBefore = aDate;
    }

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /** The digest of the CRL's encoding, with the hash type. */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /** The CRL number's two's complement bytes. */
    public void setSILNumber(byte[] aNumber) {
        mSILNumber = aNumber;
    }

    public boolean matches(ECRL aCRL) {
        Date thisUpdate = aCRL.getThisUpdate().getTime();
        Date nextUpdate = aCRL.getNextUpdate() == null ? null : aCRL.getNextUpdate().getTime();
        return (mIssuer == null || new X500Principal(mIssuer.getEncoded()).equals(
                    new X500Principal(aCRL.getIssuer().getEncoded())))  // the same name in any string type
            && (mValidAt == null || (!thisUpdate.after(mValidAt) && (nextUpdate == null || !nextUpdate.before(mValidAt))))
            && (mPublishedAfter == null || !thisUpdate.before(mPublishedAfter))
            && (mPublishedBefore == null || !thisUpdate.after(mPublishedBefore))
            && (mHash == null || mHashType == null || Arrays.equals(mHash, mHashType.digest(aCRL.getEncoded())))
            && (mSILNumber == null || new BigInteger(mSILNumber).equals(aCRL.getCRLNumber()));
    }
}
