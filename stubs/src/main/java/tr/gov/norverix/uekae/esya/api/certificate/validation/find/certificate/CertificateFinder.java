// Stand-in for the e-signature library's certificate validation: base of the certificate finders.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

public abstract class CertificateFinder extends Finder {

    // Leftover of the library's obfuscation: an opaque predicate that finders test; keeps its default.
    public static int flowCounter;

    /** All the certificates the finder has. */
    public List<ECertificate> findCertificate() {
        return _findCertificate();
    }

    /** The certificates whose subject is the issuer of aCertificate; all of them when aCertificate is null. */
    public List<ECertificate> findCertificate(ECertificate aCertificate) {
        return _findCertificate(aCertificate);
    }

    protected abstract List<ECertificate> _findCertificate();

    protected abstract List<ECertificate> _findCertificate(ECertificate aCertificate);
}
