/*
 * Decides a certificate's revocation status from an OCSP response that the parent system's find
 * system locates from its initial data. _check needs a parent system. It then fetches the response
 * and runs it through OCSPResponseController. It records the controller's status info and a check
 * detail on the CertificateStatusInfo, and returns NOT_REVOKED, REVOKED or CANT_CHECK. Only a
 * response rated VALID can yield a verdict; every other path ends in CANT_CHECK.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class provides revocation status checking of certificate by getting
 * initial OCSP response.
 *
 */
public class RevocationFromInitialOCSPChecker extends RevocationChecker {

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate,
                                       CertificateStatusInfo aCertificateStatusInfo)
        throws ESYAException {
        // Without a parent system there is no find system or validation time, so the check stops
        // at once and, unlike the later failures, records no detail.
        if (mParentSystem == null) {
                return RevokeCheckStatus.CANT_CHECK;
        }
        ECertificate lCertificate = aCertificateStatusInfo.getCertificate();
        EOCSPResponse lOCSPResponse = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem,
                aIssuerCertificate, aCertificateStatusInfo);
        // A missing response is not read as revoked; the detail is built by hand from the
        // not-found status's own text.
        if (lOCSPResponse == null) {

            logger.debug(logPrefix + lCertificate.getSubject().stringValue());

            aCertificateStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(getCheckText(),
                    RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(),
                    RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK));
            return RevokeCheckStatus.CANT_CHECK;
        }
        OCSPResponseController lOrc = new OCSPResponseController();
        OCSPResponseStatusInfo lOrsi =
            lOrc.check(mParentSystem, lOCSPResponse);
        // The response status info is stored before any verdict, so it is kept even when the
        // response proves unusable.
        aCertificateStatusInfo.addOCSPResponseInfo(lOrsi);

        ESingleResponse lESR = lOCSPResponse.getSingleResponse();

        // Any controller result other than VALID skips both branches and reaches the
        // INVALID_OCSP_RESPONSE detail at the end.
        if (lOrsi.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
            // status 1: good
            if (lESR.getCertificateStatus() == 1) {
                aCertificateStatusInfo.addRevocationCheckDetail(this,
                        RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID,
                        RevokeCheckStatus.NOT_REVOKED);
                return RevokeCheckStatus.NOT_REVOKED;
            // status 2: revoked
            } else if (lESR.getCertificateStatus() == 2) {
                // Revocation counts only if it lies strictly before the base validation time:
                // revoked at hour 10 and validated at hour 12 gives REVOKED, while validation at
                // hour 9 or exactly hour 10 gives NOT_REVOKED.
                if (mParentSystem.getBaseValidationTime().after( lESR. getRevocationTime())) {
                    // The revocation date and reason go onto the certificate status info alongside
                    // the REVOKED detail.
                    RevocationStatusInfo lRevCertValue = new RevocationStatusInfo();
                    lRevCertValue.setRevocationDate(lESR.getRevocationTime().getTime());
                    lRevCertValue.setRevocationCause(lESR.getRevokationReason());
                    aCertificateStatusInfo.setRevocationInfo(lRevCertValue);
                    aCertificateStatusInfo.addRevocationCheckDetail(this,
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID,
                            RevokeCheckStatus.REVOKED);
                    return RevokeCheckStatus.REVOKED;
                } else {
                    aCertificateStatusInfo.addRevocationCheckDetail(this,
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID,
                            RevokeCheckStatus.NOT_REVOKED);
                    return RevokeCheckStatus.NOT_REVOKED;

                }
            }
        }

        // Reached for a non-VALID response or a certificate status other than good or revoked.
        aCertificateStatusInfo.addRevocationCheckDetail(this,
            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE,
            RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;

    }

    static private final Logger logger =
        LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);

    private final static String logPrefix = "".intern();

    @Override
    public String getCheckText() {
        // The localized name of this check is also the title of the not-found
        // RevocationCheckResult.
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }

    
}
