// Stand-in for the e-signature library's message table (Turkish).
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.Collections;
import java.util.Map;

public class GenelDil {

    public static final String CERT_HATALI = "CERT_HATALI";

    private static final Map<String, String> MESSAGES =
        Collections.singletonMap(CERT_HATALI, "Sertifika hatal\u0131");

    private GenelDil() {
    }

    /** The message of aKey; the key itself when there is none. */
    public static String mesaj(String aKey) {
        return MESSAGES.getOrDefault(aKey, aKey);
    }
}
