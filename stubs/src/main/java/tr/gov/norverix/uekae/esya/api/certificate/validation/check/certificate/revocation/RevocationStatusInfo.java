// Stand-in for the e-signature library's certificate validation: when and why a certificate was revoked.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

public class RevocationStatusInfo {

    private Date mRevocationDate;
    private int mRevocationCause = -1;

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date aDate) {
        mRevocationDate = aDate;
    }

    /** The CRLReason code; -1 when none was given. */
    public int getRevocationCause() {
        return mRevocationCause;
    }

    public void setRevocationCause(int aCause) {
        mRevocationCause = aCause;
    }
}
