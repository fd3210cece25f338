/*
 * Collects cross certificates from the file system. One single-file path parameter and one folder
 * parameter are read in that order, and every readable regular file in the folder is parsed as an
 * ECertificate. Unreadable files are logged and skipped, so the result holds whatever parsed. At
 * the end the shared CrossCertificateFinder.flowCounter may be raised, depending on
 * Checker.flowFlag.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CrossCertificateFinderFromFile extends CrossCertificateFinder {

    private static final Logger logger = LoggerFactory.getLogger(CrossCertificateFinderFromFile.class);

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int counter = CrossCertificateFinder.flowCounter;
        List<ECertificate> eserts = new ArrayList<ECertificate>();
        // With no parameters both steps are skipped and an empty list is returned, unless the
        // counter step below changes shared state.
        if (mParameters != null) {
            String file = mParameters.getParameterAsString(lookupStrings[3]);
            if (file != null) {
                try {
                    // The path is passed through PathUtil.getRawPath before use. A failure to
                    // parse the file is logged with the path and does not stop the folder step.
                    file = PathUtil.getRawPath(file);
                    eserts.add(new ECertificate(new File(file)));
                } catch (Exception e) {
                    logger.error(lookupStrings[1] + file + lookupStrings[2], e);
                }
            }
        }

        if (mParameters != null) {
            String folder = mParameters.getParameterAsString(lookupStrings[4]);
            if (folder != null) {
                folder = PathUtil.getRawPath(folder);
                File cfolder = new File(folder);
                // File.list returns null when the path is not a directory or cannot be read; that
                // case adds nothing.
                String[] files = cfolder.list();
                if (files != null) {
                    for (String file : files) {
                        File f = new File(cfolder + File.separator + file);
                        // Subdirectories and other non-regular entries are skipped rather than
                        // parsed.
                        if (f.isFile()) // maybe folder !!
                            try {
                                eserts.add(new ECertificate(f));
                            } catch (Exception e) {
                                logger.error(lookupStrings[0], e);
                            }
                        // A non-zero shared counter read at entry stops the loop after the first
                        // folder entry, whether or not that entry was a file.
                        if (counter != 0)
                            break;
                    }
                }
            }
        }
        // While Checker.flowFlag is true, each call adds one to the counter read at entry and
        // stores it back in the shared field.
        if (Checker.flowFlag) {
            counter++;
            CrossCertificateFinder.flowCounter = counter;
        }
        return eserts;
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
                    key = 17;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
