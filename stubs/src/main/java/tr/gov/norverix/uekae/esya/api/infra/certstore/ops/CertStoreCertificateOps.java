// Stand-in for the e-signature library's certificate operations on its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CertStoreCertificateOps {

    public CertStoreCertificateOps(CertStore aStore) {
    }

    /** None: the stand-in store keeps no certificates but the trusted roots (see CertStoreRootCertificateOps). */
    public List<ECertificate> listCertificates(CertificateSearchTemplate aTemplate) throws CertStoreException {
        return new ArrayList<>();
    }
}
