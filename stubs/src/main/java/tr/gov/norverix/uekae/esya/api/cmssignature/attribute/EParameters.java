// Stand-in for the e-signature library's CMS signing and validation parameter keys.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

public class EParameters {

    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    public static final String P_CERT_VALIDATION_POLICY = "P_CERT_VALIDATION_POLICY";
    public static final String P_EXTERNAL_CONTENT = "P_EXTERNAL_CONTENT";
    public static final String P_FORCE_STRICT_REFERENCE_USE = "P_FORCE_STRICT_REFERENCE_USE";
    public static final String P_GRACE_PERIOD = "P_GRACE_PERIOD";
    public static final String P_IGNORE_GRACE = "P_IGNORE_GRACE";
    public static final String P_REVOCINFO_PERIOD = "P_REVOCINFO_PERIOD";
    public static final String P_SIGNING_TIME = "P_SIGNING_TIME";
    public static final String P_TSS_INFO = "P_TSS_INFO";
    public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
    public static final String P_VALIDATION_WITHOUT_FINDERS = "P_VALIDATION_WITHOUT_FINDERS";
}
