// Stand-in for the e-signature library's finder of the values that complete references name (ESA from ES-C/ES-X);
// it fails: the stand-in's BaseSignedData gathers the values itself from the certificate validation.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class ValueFinderFromElsewhere {

    public ValueFinderFromElsewhere(ValidationInfoResolver aResolver) {
    }

    public BaseASNWrapper<?> findCertValues(ECompleteCertificateReferences aReferences) {
        throw unsupported();
    }

    public BaseASNWrapper<?> findRevocationValues(ECompleteRevocationReferences aReferences) {
        throw unsupported();
    }

    public List<ECertificate> getCertificates() {
        throw unsupported();
    }

    public List<ECRL> getCRLs() {
        throw unsupported();
    }

    public List<EBasicOCSPResponse> getOCSPs() {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("ValueFinderFromElsewhere: the stand-in's BaseSignedData does this work");
    }
}
