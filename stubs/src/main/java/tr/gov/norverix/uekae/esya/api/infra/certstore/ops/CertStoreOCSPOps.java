// Stand-in for the e-signature library's OCSP response operations on its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

public class CertStoreOCSPOps {

    private final CertStore mStore;

    public CertStoreOCSPOps(CertStore aStore) {
        mStore = aStore;
    }

    /** The latest produced stored response that matches aTemplate, or null. */
    public EBasicOCSPResponse listOCSPResponses(OCSPSearchTemplate aTemplate) throws CertStoreException {
        EBasicOCSPResponse latest = null;
        for (EBasicOCSPResponse response : mStore.getOCSPResponses()) {
            if (aTemplate.matches(response)
                && (latest == null || response.getProducedAt().after(latest.getProducedAt()))) latest = response;
        }
        return latest;
    }

    /** Keeps the basic response of aResponse unless the store holds it already. */
    public void writeOCSPResponse(EOCSPResponse aResponse) {
        EBasicOCSPResponse basic = aResponse.getBasicOCSPResponse();
        if (basic != null && !mStore.getOCSPResponses().contains(basic)) mStore.getOCSPResponses().add(basic);
    }
}
