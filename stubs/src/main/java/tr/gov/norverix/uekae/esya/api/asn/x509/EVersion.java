// Stand-in for the e-signature library's wrapper of the certificate or CRL version.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(Version aObject) {
        super(aObject);
    }

    public EVersion(byte[] aBytes) throws ESYAException {
        super(aBytes, new Version());
    }
}
