// Stand-in for the e-signature library's OCSP response search of its certificate store: the producedAt window.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;

public class OCSPSearchTemplate {

    private Date mProducedAtAfter, mProducedAtBefore;

    public void setProducedAtAfter(Date aDate) {
        mProducedAtAfter = aDate;
    }

    public void setProducedAtBefore(Date aDate) {
        mProducedAtBefore = aDate;
    }

    public boolean matches(EBasicOCSPResponse aResponse) {
        Date producedAt = aResponse.getProducedAt().getTime();
        return (mProducedAtAfter == null || !producedAt.before(mProducedAtAfter))
            && (mProducedAtBefore == null || !producedAt.after(mProducedAtBefore));
    }
}
