// Stand-in for the e-signature library's signing and validation switches.
package tr.gov.norverix.uekae.esya.api.signature.config;

public interface ParametersConfig {

    boolean isForceStrictReferenceUse();

    boolean isValidateTimestampWhileSigning();

    boolean isTrustSigningTime();
}
