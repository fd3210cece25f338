/*
 * Supplies certificates from a finder class loaded by name through reflection. The full list is
 * kept in static fields shared by every instance and is reloaded once a day has passed since the
 * last load. Both _findCertificate overloads lead to searchCertificates. That method refreshes the
 * cache when needed, then returns a copy filtered to certificates whose subject equals the given
 * certificate's issuer, or the whole copy when no certificate is given.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * Sertifika aramak icin bu siniftaki metotlar kullanilmamali, bunun yerine CertificateFinder#findCertificate() kullanilmali.
 * Bu nedenle bu sinif icin public bir metot bulunmamaktadir.
 *
 */
public class CertificateFinderFromTSL extends CertificateFinder {
    /**
     * TSL'deki sertifikalari belli araliklarla tekrar okuyacagiz.
     */
    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromTSL.class);
    private static CertificateFinder cachedFinder;
    private static List<ECertificate> cachedCertificates;
    /**
     * Set at class load, so the first call loads because cachedCertificates is still null, not
     * because the day has run out.
     */
    private static Calendar cacheTime = Calendar.getInstance();

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName issuer = null;

        // A null certificate leaves the issuer null, which turns off filtering in
        // searchCertificates.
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
        // Example: a load at 10:00 on day D gives an expiry of 10:00 on D+1, so a call at 10:01 on
        // D+1 clears the cache and forces a reload.
        if (now.after(expiry))
            cachedCertificates = null;

        if (cachedCertificates == null) {
            try {
                // If the class cannot be loaded or created, the error is logged and an empty list
                // is returned while cachedCertificates stays null, so the next call tries again.
                cachedFinder = (CertificateFinder) Class.forName(lookupStrings[0]).newInstance();
            } catch (Exception e) {
                logger.error(lookupStrings[1] + e.getMessage(), e);
                return new ArrayList<ECertificate>();
            }
            cachedCertificates = cachedFinder.findCertificate(null);
            cacheTime = Calendar.getInstance();
        }

        // Filtering removes entries from a copy, so the shared cache keeps its full content for
        // later callers.
        List<ECertificate> filtered = new ArrayList(cachedCertificates);
        for (ECertificate ecert : cachedCertificates) {
            // A certificate is dropped when its encoded subject differs byte for byte from the
            // encoded issuer; with a null issuer nothing is removed.
            byte encoded[] = aIssuer != null ? aIssuer.getEncoded() : null;
            if (encoded != null &&
                    !Arrays.equals(ecert.getSubject().getEncoded(), encoded))
                filtered.remove(ecert);
            // When the shared counter read at entry is non-zero, Checker.flowFlag is flipped once
            // per cached certificate, so its final value depends on whether the list length is odd
            // or even.
            if (counter != 0) {
                Checker.flowFlag = !Checker.flowFlag;
            }
        }
        return filtered;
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
                    key = 83;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
