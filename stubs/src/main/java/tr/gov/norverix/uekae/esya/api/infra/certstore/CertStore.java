// Stand-in for the e-signature library's certificate store: in memory, one a path; it keeps what is put into it.
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;

/** Holds the CRLs, OCSP responses and root certificates put into it, for the JVM's life. */
public class CertStore {

    private static class Content {
        final List<DepoSIL> mCRLs = new CopyOnWriteArrayList<>();
        final List<EBasicOCSPResponse> mOCSPResponses = new CopyOnWriteArrayList<>();
        final List<DepoKokSertifika> mRootCertificates = new CopyOnWriteArrayList<>();
    }

    private static final Map<String, Content> CONTENTS = new ConcurrentHashMap<>();

    private final Content mContent;

    /** The default store. */
    public CertStore() throws CertStoreException {
        this(null);
    }

    public CertStore(String aPath) throws CertStoreException {
        mContent = CONTENTS.computeIfAbsent(aPath == null ? "" : aPath, p -> new Content());
    }

    public List<DepoSIL> getCRLs() {
        return mContent.mCRLs;
    }

    public List<EBasicOCSPResponse> getOCSPResponses() {
        return mContent.mOCSPResponses;
    }

    public List<DepoKokSertifika> getRootCertificates() {
        return mContent.mRootCertificates;
    }

    public void closeConnection() throws CertStoreException {
    }
}
