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

    public static final String SERTIFIKA_TARIH_KONTROLU = "SERTIFIKA_TARIH_KONTROLU";
    public static final String SERTIFIKA_SURESI_DOLMUS = "SERTIFIKA_SURESI_DOLMUS";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "SERTIFIKA_EKLENTI_KONTROLU";
    public static final String SERTIFIKA_IMZA_KONTROLU = "SERTIFIKA_IMZA_KONTROLU";
    public static final String SERTIFIKA_SM_KONTROLU = "SERTIFIKA_SM_KONTROLU";
    public static final String SILDEN_IPTAL_KONTROLU = "SILDEN_IPTAL_KONTROLU";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSPDEN_IPTAL_KONTROLU";
    public static final String SIL_TARIH_KONTROLU = "SIL_TARIH_KONTROLU";
    public static final String SIL_EKLENTI_KONTROLU = "SIL_EKLENTI_KONTROLU";
    public static final String SIL_NAME_KONTROLU = "SIL_NAME_KONTROLU";
    public static final String SIL_IMZA_KONTROLU = "SIL_IMZA_KONTROLU";
    public static final String OCSP_CEVAP_DURUMU_KONTROLU = "OCSP_CEVAP_DURUMU_KONTROLU";
    public static final String OCSP_IMZA_KONTROLU = "OCSP_IMZA_KONTROLU";

    /** The text of the message with the given key; the keys here are their own English text. */
    public static String message(String aKey) {
        // Gives the key back unchanged, with no bundle or locale lookup, unlike the library's
        // bundle, which returns the localized text; keys such as SIL_NAME_KONTROLU come back as
        // their own names.
        return aKey;
    }
}
