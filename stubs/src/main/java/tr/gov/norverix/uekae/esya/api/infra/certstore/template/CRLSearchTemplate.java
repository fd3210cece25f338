// Stand-in for the e-signature library's CRL search of its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

public class CRLSearchTemplate {

    private EName mIssuer;
    private Date mValidAt, mPublishedAfter, mPublishedBefore;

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

    public boolean matches(ECRL aCRL) {
        Date thisUpdate = aCRL.getThisUpdate().getTime();
        Date nextUpdate = aCRL.getNextUpdate() == null ? null : aCRL.getNextUpdate().getTime();
        return (mIssuer == null || mIssuer.equals(aCRL.getIssuer()))
            && (mValidAt == null || (!thisUpdate.after(mValidAt) && (nextUpdate == null || !nextUpdate.before(mValidAt))))
            && (mPublishedAfter == null || !thisUpdate.before(mPublishedAfter))
            && (mPublishedBefore == null || !thisUpdate.after(mPublishedBefore));
    }
}
