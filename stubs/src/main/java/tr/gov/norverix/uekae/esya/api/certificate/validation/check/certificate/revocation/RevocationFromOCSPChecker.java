// Stand-in for the e-signature library's certificate validation: the revocation status from an OCSP response.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;

public class RevocationFromOCSPChecker extends RevocationChecker {

    public enum RevocationFromOCSPCheckStatus implements CheckStatus {
        CERTIFICATE_VALID("The OCSP response gives the certificate as not revoked"),
        CERTIFICATE_INVALID("The OCSP response gives the certificate as revoked"),
        OCSP_RESPONSE_NOT_FOUND("No OCSP response was found for the certificate"),
        INVALID_OCSP_RESPONSE("The OCSP response is not valid or gives no known status");

        private final String mText;

        RevocationFromOCSPCheckStatus(String aText) {
            mText = aText;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
        throws ESYAException {
        EOCSPResponse response = mParentSystem.getFindSystem()
            .findOCSPResponse(aCertificateStatusInfo.getCertificate(), aIssuerCertificate);
        if (response == null)
            return result(aCertificateStatusInfo, RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
        OCSPResponseStatusInfo responseInfo = new OCSPResponseController().check(mParentSystem, response);
        aCertificateStatusInfo.addOCSPResponseInfo(responseInfo);
        ESingleResponse single = response.getSingleResponse();
        if (responseInfo.getOCSPResponseStatus() != OCSPResponseStatusInfo.OCSPResponseStatus.VALID
            || single.getCertificateStatus() == CertStatus._UNKNOWN)
            return result(aCertificateStatusInfo, RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
        if (single.getCertificateStatus() == CertStatus._REVOKED
            && !single.getRevocationTime().after(mParentSystem.getBaseValidationTime())) {
            RevocationStatusInfo revocation = new RevocationStatusInfo();
            revocation.setRevocationDate(single.getRevocationTime().getTime());
            revocation.setRevocationCause(single.getRevokationReason());
            aCertificateStatusInfo.setRevocationInfo(revocation);
            return result(aCertificateStatusInfo, RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
        }
        return result(aCertificateStatusInfo, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }
}
