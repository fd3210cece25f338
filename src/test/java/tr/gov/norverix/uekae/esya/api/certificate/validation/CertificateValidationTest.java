package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;

/**
 * Certificate validation with the shipped policy against the test CA (its root trusted in ~/.vadisigner/trusted,
 * its CRL served at the address in its certificates); signing refusals are tested through /signKepPaket.
 */
class CertificateValidationTest {

    private static final String CA = System.getProperty("vadi.stubs", "/tmp/vadi-stubs") + "/ca/";

    /** The first commit's CRLDateChecker: after the CRL's nextUpdate no valid CRL is left for the revocation check. */
    @Test
    void aCrlPastItsNextUpdateLeavesTheRevocationStatusUnknown() throws Exception {
        ValidationSystem later = system();
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, 60);
        later.setBaseValidationTime(time);
        assertFails(validate(later, "qualified.der"), CertificateStatus.REVOCATION_CHECK_FAILURE, "No valid CRL");
    }

    private static void assertFails(CertificateStatusInfo aInfo, CertificateStatus aStatus, String aReason) {
        assertThat(aInfo.getCertificateStatus()).isEqualTo(aStatus);
        assertThat(aInfo.getDetailedMessage()).startsWith(aStatus.getText()).contains(aReason);
    }

    private static ValidationSystem system() throws Exception {
        try (InputStream policy = CertificateValidationTest.class.getResourceAsStream("/config/certval-policy.xml")) {
            return CertificateValidation.createValidationSystem(PolicyReader.readValidationPolicy(policy));
        }
    }

    private static CertificateStatusInfo validate(ValidationSystem aSystem, String aFile) throws Exception {
        return CertificateValidation.validateCertificate(aSystem, new ECertificate(new File(CA + aFile)));
    }
}
