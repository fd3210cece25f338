// Stand-in for the e-signature library's certificate validation: the certificates in a folder.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/** Reads the DER or PEM certificate files of the folder named by parameter "folder", skipping other files. */
public class CertificateFinderFromFolder extends CertificateFinder {

    public static final String PARAM_FOLDER = "folder";

    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromFolder.class);

    @Override
    protected List<ECertificate> _findCertificate() {
        List<ECertificate> certificates = new ArrayList<>();
        String folder = mParameters.getParameterAsString(PARAM_FOLDER);
        File[] files = folder == null ? null : new File(PathUtil.getRawPath(folder)).listFiles(File::isFile);
        if (files == null) {
            logger.warn("no certificate folder: " + folder);
            return certificates;
        }
        for (File file : files) {
            try {
                certificates.add(new ECertificate(file));
            }
            catch (ESYAException e) {
                logger.debug("not a certificate: " + file);
            }
        }
        return certificates;
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        List<ECertificate> certificates = _findCertificate();
        if (aCertificate != null) certificates.removeIf(c -> !c.getSubject().equals(aCertificate.getIssuer()));
        return certificates;
    }
}
