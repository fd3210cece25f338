// Stand-in for the e-signature library's certificate validation: the OCSP response's status is successful.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class ResponseStatusChecker extends OCSPResponseChecker {

    /** In the order of the OCSPResponseStatus values 0..6 (4 is not used). */
    public enum ResponseStatusCheckStatus implements CheckStatus {
        SUCCESSFUL("The responder answered"),
        MALFORMED_REQUEST("The responder found the request malformed"),
        INTERNAL_ERROR("The responder had an internal error"),
        TRY_LATER("The responder asks to try later"),
        UNKNOWN_STATUS("The responder gave an unknown status"),
        SIG_REQUIRED("The responder requires a signed request"),
        UNAUTHORIZED("The responder does not answer for this certificate");

        private final String mText;

        ResponseStatusCheckStatus(String aText) {
            mText = aText;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    @Override
    PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aOCSPResponseStatusInfo) {
        int status = aOCSPResponse.getResponseStatus();
        ResponseStatusCheckStatus[] values = ResponseStatusCheckStatus.values();
        boolean successful = status == 0;
        aOCSPResponseStatusInfo.addDetail(this, status >= 0 && status < values.length ? values[status]
                                                : ResponseStatusCheckStatus.UNKNOWN_STATUS, successful);
        return successful ? PathValidationResult.SUCCESS : PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSP_CEVAP_DURUMU_KONTROLU);
    }
}
