/*
 * Collects CRLs from the local file system, reading one file named by one parameter and then every
 * regular file in a directory named by another. The certificate argument is not used, so both
 * sources depend only on the validation parameters. Each file is parsed independently, and any
 * file that fails to load is logged and left out. The result is the list of CRLs that parsed,
 * possibly empty but never null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Return a list of <code>ECRL</code> read from the file and the directory defined in
 * the validation parameters.
 */
public class CRLFinderFromFile extends CRLFinder {
    private static final Logger logger;
    private static final String[] messages;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        ArrayList<ECRL> crlList = new ArrayList<ECRL>();
        String certFileParam;
        if (mParameters != null) {
            // A missing parameter yields null and the single-file step is skipped.
            certFileParam = mParameters.getParameterAsString(messages[2]);
            if (certFileParam != null) {
                try {
                    String certFileParamPath = PathUtil.getRawPath(certFileParam);
                    crlList.add(new ECRL(new File(certFileParamPath)));
                } catch (Exception e1) {
                    // A failure here does not stop the directory scan below.
                    logger.error(messages[1], e1);
                }
            }
        }
        String certFolderParam;
        if (mParameters != null) {
            certFolderParam = mParameters.getParameterAsString(messages[0]);
            if (certFolderParam != null) {
                certFolderParam = PathUtil.getRawPath(certFolderParam);
                File certFolder = new File(certFolderParam);
                // File.list returns null when the path is not a directory or cannot be read, which
                // is treated as no files.
                String[] files = certFolder.list();
                if (files != null) {
                    for (String file : files) {
                        // Names from list are relative, so each is joined to the folder path;
                        // isFile skips subdirectories, so the scan does not recurse.
                        File certFile = new File(certFolder + File.separator + file);
                        if (certFile.isFile()) {
                            try {
                                crlList.add(new ECRL(certFile));
                            } catch (Exception e1) {
                                // A bad file is logged and the loop continues with the next entry.
                                logger.error(messages[3], e1);
                            }
                        }
                    }
                }
            }
        }
        return crlList;
    }

    static {
        // Indices are fixed: 0 and 2 are the parameter names read in _findCRL, while 1 and 3 are
        // log texts.
        String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        messages = strings;
        logger = LoggerFactory.getLogger(CRLFinderFromFile.class);
    }

    // XORs every character with a mask that repeats every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // The position modulo 5 selects the mask, for example index 6 gives 1 and so mask 15.
            switch (index % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
