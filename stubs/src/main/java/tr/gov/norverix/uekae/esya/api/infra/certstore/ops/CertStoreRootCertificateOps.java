// Stand-in for the e-signature library's root certificate operations on its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SertifikaTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CertStoreRootCertificateOps {

    private final CertStore mStore;

    public CertStoreRootCertificateOps(CertStore aStore) {
        mStore = aStore;
    }

    public List<DepoKokSertifika> listStoreRootCertificates(CertificateSearchTemplate aTemplate, SertifikaTipi[] aTypes,
                                                            GuvenlikSeviyesi[] aLevels) throws CertStoreException {
        List<DepoKokSertifika> found = new ArrayList<>();
        for (DepoKokSertifika root : mStore.getRootCertificates())
            if (aTemplate.matches(root.getValue())) found.add(root);
        return found;
    }
}
