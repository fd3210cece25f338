// Stand-in for the e-signature library's certificate message bundle: the names of extended key usages
// and subject directory attributes, in English only.
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

public class CertI18n {

    public static final String EKU_SERVER_AUTHENTICATION = "Server Authentication";
    public static final String EKU_CLIENT_AUTHENTICATION = "Client Authentication";
    public static final String EKU_CODE_SIGNING = "Code Signing";
    public static final String EKU_EMAIL_PROTECTION = "E-mail Protection";
    public static final String EKU_IPSEC_END_SYSTEM = "IPSec End System";
    public static final String EKU_IPSEC_TUNNEL = "IPSec Tunnel";
    public static final String EKU_IPSEC_USER = "IPSec User";
    public static final String EKU_TIME_STAMPING = "Time Stamping";
    public static final String EKU_OCSP_SIGNING = "OCSP Signing";
    public static final String EKU_DVCS = "DVCS";

    public static final String COUNTRYCITIZENSHIP = "Country of Citizenship";
    public static final String COUNTRYRESIDENCE = "Country of Residence";
    public static final String DATEOFBIRTH = "Date of Birth";
    public static final String GENDER = "Gender";
    public static final String PLACEOFBIRTH = "Place of Birth";
    public static final String ROLE = "Role";

    /** The text of the message with the given key; the keys here are their own English text. */
    public static String message(String aKey) {
        return aKey;
    }
}
