// Stand-in for the e-signature library's certificate validation: one certification path that was checked.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public class PathValidationRecord {

    private final List<ECertificate> mPath;

    public PathValidationRecord(List<ECertificate> aPath) {
        mPath = new ArrayList<>(aPath);
    }

    /** The path: the certificate first, the trusted root (when one was reached) last. */
    public List<ECertificate> getPath() {
        return mPath;
    }
}
