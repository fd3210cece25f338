// Stand-in for the e-signature library's certificate validation: base of the cross certificate finders.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

public abstract class CrossCertificateFinder extends Finder {

    // Leftover of the library's obfuscation: an opaque predicate that finders test; keeps its default.
    public static int flowCounter;

    public List<ECertificate> findCrossCertificate() {
        return _findCrossCertificate();
    }

    protected abstract List<ECertificate> _findCrossCertificate();
}
