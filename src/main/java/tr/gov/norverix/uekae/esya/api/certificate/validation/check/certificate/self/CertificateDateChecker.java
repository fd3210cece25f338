/*
 * Checks that a certificate's validity period covers the validation time, recording a
 * DateCheckStatus detail on the CertificateStatusInfo and returning SUCCESS or
 * CERTIFICATE_EXPIRED. The time is the parent system's base validation time, falling back to the
 * time provider or the system clock.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class provides validity checking of certificates according to
 * time related fields.
 * Calendar fields of certificates are compared with provided process time.
 *
 *
 */
public class CertificateDateChecker extends CertificateSelfChecker {

    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
        if (logger.isDebugEnabled()) logger.debug(dateMessages[4]);

        ECertificate lCertificate = aCertStatusInfo.getCertificate();

        Calendar lNotBefore = lCertificate.getNotBefore();
        Calendar lNotAfter = lCertificate.getNotAfter();

        // The current time comes from the parent's time provider when one exists and from the
        // system clock otherwise; it is used only when no base validation time is set below.
        Calendar lCurrentTime = null;
        if (mParentSystem != null && mParentSystem.getTimeProvider() != null)
            lCurrentTime = mParentSystem.getTimeProvider().getCurrentTime();
        else
            lCurrentTime = Calendar.getInstance();

        Calendar lTargetTime = null;
        if (mParentSystem != null)
            lTargetTime = mParentSystem.getBaseValidationTime();

        // A null base validation time, or no parent system at all, means validating at the current
        // time.
        if (lTargetTime == null) {
            lTargetTime = lCurrentTime;
        }
        try {
            String lMessage = "";
            // Both bounds are strict: with notBefore at day 10 and notAfter at day 20, day 15
            // succeeds while day 10 or day 20 itself fails.
            if (lTargetTime.after(lNotBefore) && lTargetTime.before(lNotAfter)) {
                lMessage = dateMessages[0];
                PathValidationResult lResult = PathValidationResult.SUCCESS;
                if (logger.isDebugEnabled()) {
                    logger.debug(lMessage);
                }
                aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
                return lResult;
            } else {
                logger.error(dateMessages[1] + lTargetTime.getTime() +
                    dateMessages[2] + lNotBefore.getTime() + dateMessages[3] +
                    lNotAfter.getTime() + lMessage);
                // A target after notBefore is at or past notAfter, so the detail carries its own
                // message; earlier targets, and one equal to notBefore, get the default detail,
                // and both cases return CERTIFICATE_EXPIRED.
                if (lTargetTime.after(lNotBefore)) {
                    aCertStatusInfo.addDetail(new CheckResult(getCheckText(),
                            CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS),
                            DateCheckStatus.INVALID_DATE, false));
                } else
                    aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);

                return PathValidationResult.CERTIFICATE_EXPIRED;
            }
        } catch (Exception ex) {
            // Any exception while comparing or logging the dates is recorded as CORRUPT_DATE_INFO,
            // and the method then falls through to CERTIFICATE_EXPIRED.
            logger.error(dateMessages[5] + ex.getMessage(), ex);
            aCertStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
        }
        return PathValidationResult.CERTIFICATE_EXPIRED;
    }

    static private Logger logger = LoggerFactory.getLogger(CertificateDateChecker.class);

    static private final String[] dateMessages = {    "".intern(),
                                                    "".intern(),
                                                    "".intern(),
                                                    "".intern(),
                                                    "".intern(),
                                                    "".intern()};

    @Override
    public String getCheckText() {
        // The localized name of this check is also the title of the CheckResult built on the
        // past-notAfter path.
        return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
    }


}
