// Stand-in for the e-signature library's certificate validation: keeps the CRLs and OCSP responses that finders fetched.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;

public class SaveSystem {

    private static final Logger logger = LoggerFactory.getLogger(SaveSystem.class);

    private final ValidationSystem mParentSystem;
    private final List<ECRL> mCRLs = new CopyOnWriteArrayList<>();
    private final List<EOCSPResponse> mOCSPResponses = new CopyOnWriteArrayList<>();

    SaveSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void registerCRL(ECertificate aCertificate, ECRL aCRL) {
        if (!mCRLs.contains(aCRL)) mCRLs.add(aCRL);
        try {
            new CertStoreCRLOps(StoreFinder.createCertStore(null, mParentSystem.getDefaultStorePath()))
                .writeCRL(aCRL, SILTipi.BASE);
        }
        catch (CertStoreException e) {
            logger.warn("cannot store the CRL", e);
        }
    }

    public void registerOCSP(ECertificate aCertificate, EOCSPResponse aResponse) {
        if (!mOCSPResponses.contains(aResponse)) mOCSPResponses.add(aResponse);
        try {
            new CertStoreOCSPOps(StoreFinder.createCertStore(null, mParentSystem.getDefaultStorePath()))
                .writeOCSPResponse(aResponse);
        }
        catch (CertStoreException e) {
            logger.warn("cannot store the OCSP response", e);
        }
    }

    public List<ECRL> getCRLs() {
        return mCRLs;
    }

    public List<EOCSPResponse> getOCSPResponses() {
        return mOCSPResponses;
    }
}
