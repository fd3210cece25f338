// Stand-in for the e-signature library's certificate validation: the outcome for one CRL, with its checks.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StatusInfo;

public class CRLStatusInfo extends StatusInfo {

    private final ECRL mCRL;
    private CRLStatus mCRLStatus = CRLStatus.NOT_CHECKED;

    public CRLStatusInfo(ECRL aCRL) {
        mCRL = aCRL;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mCRLStatus;
    }

    public void setCRLStatus(CRLStatus aStatus) {
        mCRLStatus = aStatus;
    }
}
