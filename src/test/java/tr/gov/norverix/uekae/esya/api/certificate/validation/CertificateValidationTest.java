package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Certificate validation with the shipped policy against the test CA: its root trusted in
 * ~/.vadisigner/trusted, its CRL served at the address in its certificates.
 */
class CertificateValidationTest {

    private static final String CA = System.getProperty("vadi.stubs", "/tmp/vadi-stubs") + "/ca/";

    @Test
    void qualifiedCertificateIsValid() throws Exception {
        CertificateStatusInfo info = validate(system(), "qualified.der");

        assertThat(info.getCertificateStatus()).isEqualTo(CertificateStatus.VALID);
        assertThat(info.getValidationHistory().get(0).getPath()).hasSize(2)
            .last().isEqualTo(new ECertificate(new File(CA + "ca.der")));
        assertThat(info.getCRLInfoList()).extracting(c -> c.getCRLStatus()).containsExactly(CRLStatus.VALID);
        assertThat(info.getSigningCertificateInfo().getCertificateStatus()).isEqualTo(CertificateStatus.VALID);
    }

    @Test
    void untrustedExpiredAndRevokedCertificatesFail() throws Exception {
        ValidationSystem system = system();
        assertFails(validate(system, "untrusted.der"), CertificateStatus.NO_TRUSTED_CERT_FOUND, "trusted root");
        assertFails(validate(system, "expired.der"), CertificateStatus.CERTIFICATE_EXPIRED, CertI18n.SERTIFIKA_SURESI_DOLMUS);
        CertificateStatusInfo revoked = validate(system, "revoked.der");
        assertFails(revoked, CertificateStatus.REVOKED, "in the CRL");
        assertThat(revoked.getRevocationInfo().getRevocationDate()).isNotNull();

        // after the CRL's nextUpdate no valid CRL is left, so the revocation status cannot be found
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
