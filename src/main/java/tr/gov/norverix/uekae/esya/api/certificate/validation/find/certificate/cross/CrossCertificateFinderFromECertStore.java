/*
 * Collects cross certificates from the root certificate entries of a certificate store database.
 * Each call opens the store from the parameters and the parent system's default path, lists the
 * root entries with an empty search template and the security levels from _guvenlikSeviyeleriniAl,
 * and turns each entry's bytes into an ECertificate. Nothing is cached, and the store connection
 * is closed in a finally block whether or not listing succeeds.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CrossCertificateFinderFromECertStore extends CrossCertificateFinder {

    private static final Logger logger = LoggerFactory.getLogger(CrossCertificateFinderFromECertStore.class);

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int counter = CrossCertificateFinder.flowCounter;
        List<ECertificate> eserts = new ArrayList<ECertificate>();
        CertStore store = null;
        try {

            // A new store is opened on every call; its connection is released in the finally block
            // below.
            store = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
            CertStoreRootCertificateOps cops = new CertStoreRootCertificateOps(store);
            // The empty template places no search criteria of its own; the security levels passed
            // here come from the overridable hook.
            List<DepoKokSertifika> karts = cops.listStoreRootCertificates(new CertificateSearchTemplate(), null, _guvenlikSeviyeleriniAl());
            for (DepoKokSertifika depoKart : karts) {
                try {
                    // An entry whose bytes cannot be decoded is logged and skipped, so one bad
                    // entry does not end the listing.
                    eserts.add(new ECertificate(depoKart.getValue()));
                } catch (Exception e) {
                    logger.error(lookupStrings[1], e);
                }
                // When the shared counter read at entry is non-zero, Checker.flowFlag is flipped
                // and the loop stops after the first entry, so at most one certificate is
                // returned.
                if (counter != 0) {
                    Checker.flowFlag = !Checker.flowFlag;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure in opening or listing is logged, and the certificates gathered up to
            // that point are still returned.
            logger.error(lookupStrings[0] + e.getMessage(), e);
        } finally {
            try {
                // store is still null when createCertStore itself failed, so there is no
                // connection to close.
                if (store != null)
                    store.closeConnection();
            } catch (CertStoreException e) {
                logger.error(lookupStrings[0] + e.getMessage(), e);
            }
        }
        return eserts;
    }

    /**
     * Returns null here; subclasses can override it to supply the security levels passed to the
     * root certificate listing.
     */
    protected GuvenlikSeviyesi[] _guvenlikSeviyeleriniAl() {
        return null;
    }

    private static final String lookupStrings[];

    static {
        lookupStrings = new String[] { decode(""), decode("") };
    }

    // Strings are kept masked with a repeating five-value XOR key
    private static String decode(String masked) {
        // Each character is XORed with one of five fixed values, picked by its index modulo 5, and
        // the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
