// Stand-in for the e-signature library's set of certificate validation policies, one per certificate type.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

public class CertValidationPolicies {

    public enum CertificateType {
        DEFAULT, MaliMuhurCertificate
    }

    private final Map<String, ValidationPolicy> mPolicies = new HashMap<>();

    public void register(String aCertificateType, ValidationPolicy aPolicy) {
        mPolicies.put(aCertificateType, aPolicy);
    }

    /** The policy registered for the certificate's type, else the default one, else the one registered
     *  with a null type, for all types (null when none is). */
    public ValidationPolicy getPolicyFor(ECertificate aCertificate) {
        ValidationPolicy policy = null;
        if (aCertificate.isMaliMuhurCertificate())
            policy = mPolicies.get(CertificateType.MaliMuhurCertificate.toString());
        if (policy == null)
            policy = mPolicies.get(CertificateType.DEFAULT.toString());
        return policy != null ? policy : mPolicies.get(null);
    }
}
