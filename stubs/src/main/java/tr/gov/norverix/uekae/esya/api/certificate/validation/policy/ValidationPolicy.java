// Stand-in for the e-signature library's certificate validation policy: the finders and checkers that run.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationPolicy {

    /** Roles: element "find/..." or "check/..." of the policy file. */
    public static final String FIND_TRUSTED_CERTIFICATE = "find/trustedcertificate";
    public static final String FIND_CERTIFICATE = "find/certificate";
    public static final String FIND_CROSS_CERTIFICATE = "find/crosscertificate";
    public static final String FIND_CRL = "find/crl";
    public static final String FIND_OCSP = "find/ocsp";
    public static final String CHECK_CERTIFICATE = "check/certificate";
    public static final String CHECK_ISSUER = "check/issuer";
    public static final String CHECK_REVOCATION = "check/revocation";
    public static final String CHECK_CRL = "check/crl";
    public static final String CHECK_CRL_ISSUER = "check/crlissuer";
    public static final String CHECK_OCSP = "check/ocsp";

    /** Policy parameter: where the certificate store is (default: none named, the in-memory default store). */
    public static final String PARAM_STORE_PATH = "storepath";

    private final Map<String, List<PolicyClassInfo>> mClasses = new HashMap<>();
    private final PolicyParameters mParameters = new PolicyParameters();

    public void addClass(String aRole, PolicyClassInfo aInfo) {
        mClasses.computeIfAbsent(aRole, r -> new ArrayList<>()).add(aInfo);
    }

    public List<PolicyClassInfo> getClasses(String aRole) {
        return mClasses.getOrDefault(aRole, Collections.emptyList());
    }

    public PolicyParameters getParameters() {
        return mParameters;
    }
}
