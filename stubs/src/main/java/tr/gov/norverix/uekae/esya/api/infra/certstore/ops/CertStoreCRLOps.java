// Stand-in for the e-signature library's CRL operations on its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

public class CertStoreCRLOps {

    private final CertStore mStore;

    public CertStoreCRLOps(CertStore aStore) {
        mStore = aStore;
    }

    /** The stored CRLs of the given kinds that match aTemplate. */
    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTypes) throws CertStoreException {
        List<DepoSIL> found = new ArrayList<>();
        for (DepoSIL crl : mStore.getCRLs()) {
            if (Arrays.asList(aTypes).contains(crl.getType()) && aTemplate.matches(crl.getCRL())) found.add(crl);
        }
        Iterator<DepoSIL> items = found.iterator();
        return new ItemSource<DepoSIL>() {
            @Override
            public DepoSIL nextItem() {
                return items.hasNext() ? items.next() : null;
            }

            @Override
            public void close() {
            }
        };
    }

    /** Keeps aCRL unless the store holds it already. */
    public void writeCRL(ECRL aCRL, SILTipi aType) {
        for (DepoSIL crl : mStore.getCRLs()) {
            if (crl.getCRL().equals(aCRL)) return;
        }
        mStore.getCRLs().add(new DepoSIL(aCRL, aType));
    }
}
