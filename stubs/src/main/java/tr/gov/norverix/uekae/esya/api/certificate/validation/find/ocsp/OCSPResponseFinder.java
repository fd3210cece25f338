// Stand-in for the e-signature library's certificate validation: base of the OCSP response finders.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

public abstract class OCSPResponseFinder extends Finder {

    // Leftover of the library's obfuscation: an opaque predicate that finders test or flip; keeps its default.
    public static boolean switchFlag;

    /** An OCSP response on aCertificate, issued by aIssuerCertificate; null when none is found. */
    public EOCSPResponse findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate) {
        return _findOCSPResponse(aCertificate, aIssuerCertificate);
    }

    protected abstract EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate);
}
