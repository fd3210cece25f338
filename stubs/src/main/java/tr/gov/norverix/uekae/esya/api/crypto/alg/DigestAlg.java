/* Stand-in for the e-signature library's digest algorithm type: the JDK's digest names. */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;
import java.util.List;

public final class DigestAlg {

    public static final DigestAlg SHA1 = new DigestAlg("SHA-1");
    public static final DigestAlg SHA224 = new DigestAlg("SHA-224");
    public static final DigestAlg SHA256 = new DigestAlg("SHA-256");
    public static final DigestAlg SHA384 = new DigestAlg("SHA-384");
    public static final DigestAlg SHA512 = new DigestAlg("SHA-512");

    private static final List<DigestAlg> ALL = Arrays.asList(SHA1, SHA224, SHA256, SHA384, SHA512);

    private final String name;

    private DigestAlg(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Takes "SHA-256" as well as "SHA256"; null for a name it doesn't know. */
    public static DigestAlg fromName(String name) {
        for (DigestAlg alg : ALL) {
            if (alg.name.equalsIgnoreCase(name) || alg.name.replace("-", "").equalsIgnoreCase(name)) {
                return alg;
            }
        }
        return null;
    }
}
