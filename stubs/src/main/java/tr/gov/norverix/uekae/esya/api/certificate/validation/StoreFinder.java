// Stand-in for the e-signature library's certificate validation: opens the certificate store a finder's parameters name.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

public class StoreFinder {

    private StoreFinder() {
    }

    public static CertStore createCertStore(PolicyParameters aParameters, String aDefaultStorePath) throws CertStoreException {
        String path = aParameters == null ? null : aParameters.getParameterAsString(ValidationPolicy.PARAM_STORE_PATH);
        return new CertStore(PathUtil.getRawPath(path != null ? path : aDefaultStorePath));
    }
}
