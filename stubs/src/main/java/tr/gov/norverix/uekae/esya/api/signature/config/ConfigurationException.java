// Stand-in for the e-signature library's exception for a signature configuration that cannot be read.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

public class ConfigurationException extends SignatureException {

    public ConfigurationException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
