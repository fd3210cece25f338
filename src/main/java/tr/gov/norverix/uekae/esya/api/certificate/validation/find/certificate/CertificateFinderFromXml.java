/*
 * Supplies certificates read from an XML certificate store and keeps them in static fields shared
 * by every instance for one day. Both _findCertificate overloads lead to searchCertificates. That
 * method reloads the store when the cache is empty or expired, then returns a copy filtered by the
 * given certificate's issuer. After each search it may raise the shared
 * CertificateFinder.flowCounter, depending on Checker.flowFlag.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

/**
 * Sertifika aramak icin bu siniftaki metotlar kullanilmamali, bunun yerine CertificateFinder#findCertificate() kullanilmali.
 * Bu nedenle bu sinif icin public bir metot bulunmamaktadir.
 *
 */
public class CertificateFinderFromXml extends CertificateFinder {

    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromXml.class);

    /**
     * Null means not loaded yet or expired; it is set only after a store has been read without an
     * ESYAException.
     */
    private static List<ECertificate> cachedCertificates;
    private static Calendar cacheTime = Calendar.getInstance();

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName issuer = null;

        if (aCertificate != null)
            issuer = aCertificate.getIssuer();

        return searchCertificates(issuer);
    }

    protected List<ECertificate> searchCertificates(EName aIssuer) {
        int counter = CertificateFinder.flowCounter;
        Calendar now = Calendar.getInstance();
        Calendar expiry = (Calendar) cacheTime.clone();
        // the cached certificates are kept for one day
        expiry.add(Calendar.DATE, 1);
        if (now.after(expiry))
            cachedCertificates = null;

        if (cachedCertificates == null) {
            // A location string parameter takes priority. Only when it is absent is an InputStream
            // object parameter used instead.
            String cert_store = mParameters.getParameterAsString(lookupStrings[4]);
            try {
                XMLStore store = null;
                if (cert_store != null) {
                    InputStream input = ConnectionUtil.urldenStreamOku(cert_store);
                    // When the location yields no stream, the miss is logged at debug level and
                    // the no-argument XMLStore constructor is used rather than failing the search.
                    if (input != null)
                        store = new XMLStore(input);
                    else {
                        logger.debug(lookupStrings[1] + cert_store + lookupStrings[3]);
                        store = new XMLStore();
                    }
                } else {
                    Object stream = mParameters.getParameter(lookupStrings[2]);
                    // A parameter that is missing or not an InputStream also falls back to the
                    // no-argument XMLStore.
                    if (stream != null && stream instanceof InputStream)
                        store = new XMLStore((InputStream) stream);
                    else
                        store = new XMLStore();
                }
                cachedCertificates = store.getCertificates();
            } catch (ESYAException e) {
                logger.error(lookupStrings[0], e);
                // On an ESYAException the cache stays null and cacheTime is not moved, so the next
                // call reads the store again.
                return new ArrayList<ECertificate>();
            }
            cacheTime = Calendar.getInstance();
        }

        // Works on a copy, so removing non-matching certificates never shortens the shared cache.
        // A null issuer keeps every certificate.
        List<ECertificate> filtered = new ArrayList(cachedCertificates);
        for (ECertificate ecert : cachedCertificates) {
            byte[] encoded = aIssuer != null ? aIssuer.getEncoded() : null;
            if (encoded != null &&
                    !Arrays.equals(ecert.getSubject().getEncoded(), encoded))
                filtered.remove(ecert);
        }
        // Each search made while Checker.flowFlag is true adds one to the shared counter, for
        // example 0 becomes 1, and writes it back to CertificateFinder.flowCounter.
        if (Checker.flowFlag) {
            counter++;
            CertificateFinder.flowCounter = counter;
        }
        return filtered;
    }

    private static final String lookupStrings[];

    static {
        lookupStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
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
                    key = 120;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
