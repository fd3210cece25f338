// Stand-in for the e-signature library's finder of a certificate's chain and revocation data for ES-C/ES-XL/ESA;
// it fails: the stand-in's BaseSignedData gathers that data itself from the certificate validation.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public class CertRevocationInfoFinder {

    public CertRevocationInfoFinder(boolean aFlag) {
    }

    public List<Object> validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
            Calendar aTime) throws CMSSignatureException {
        throw unsupported();
    }

    public List<Object> getCertRevRefs(List<?> aValidationData) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("CertRevocationInfoFinder: the stand-in's BaseSignedData does this work");
    }
}
