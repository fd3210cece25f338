// Stand-in for the e-signature library's signature configuration: the parts CMSSigProviderUtil reads, abstract.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public abstract class Config {

    public abstract CertValidationPolicies getCertificateValidationPolicies();

    public abstract TimestampConfig getTimestampConfig();

    public abstract CertificateValidationConfig getCertificateValidationConfig();

    public abstract ParametersConfig getParameters();

    public abstract AlgorithmsConfig getAlgorithmsConfig();
}
