// Stand-in for the e-signature library's test that a certificate is the one a reference describes.
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

public class CertificateCriteriaMatcher {

    /** True when each part the criteria give (serial, digest) matches the certificate. */
    public boolean match(CertificateSearchCriteria aCriteria, ECertificate aCertificate) {
        if (aCriteria.getSerial() != null && !aCriteria.getSerial().equals(aCertificate.getSerialNumber()))
            return false;
        try {
            return aCriteria.getDigestAlg() == null || Arrays.equals(aCriteria.getDigestValue(),
                    DigestUtil.digest(aCriteria.getDigestAlg(), aCertificate.getEncoded()));
        } catch (Exception e) {
            return false;
        }
    }
}
