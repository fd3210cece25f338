// Stand-in for the e-signature library's certificate validation: the outcome for one OCSP response, with its checks.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StatusInfo;

public class OCSPResponseStatusInfo extends StatusInfo {

    public enum OCSPResponseStatus {
        NOT_CHECKED, VALID, INVALID_RESPONSE, PATH_VALIDATION_FAILURE
    }

    private final EOCSPResponse mOCSPResponse;
    private OCSPResponseStatus mOCSPResponseStatus = OCSPResponseStatus.NOT_CHECKED;

    public OCSPResponseStatusInfo(EOCSPResponse aOCSPResponse) {
        mOCSPResponse = aOCSPResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return mOCSPResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mOCSPResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus aStatus) {
        mOCSPResponseStatus = aStatus;
    }
}
