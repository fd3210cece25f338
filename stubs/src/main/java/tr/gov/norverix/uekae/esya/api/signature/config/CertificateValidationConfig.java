// Stand-in for the e-signature library's certificate validation configuration of a signature.
package tr.gov.norverix.uekae.esya.api.signature.config;

public interface CertificateValidationConfig {

    boolean isValidateCertificateBeforeSigning();

    long getGracePeriodInSeconds();

    String getValidationProfile();

    long getSigningTimeToleranceInSeconds();

    boolean isUseValidationDataPublishedAfterCreation();

    long getLastRevocationPeriodInSeconds();

    boolean isValidateWithResourcesWithinSignature();
}
