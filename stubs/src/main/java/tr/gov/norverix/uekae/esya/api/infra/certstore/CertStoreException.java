// Stand-in for the e-signature library's certificate store error.
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertStoreException extends ESYAException {

    public CertStoreException(String aMessage) {
        super(aMessage);
    }
}
