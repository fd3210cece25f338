// Stand-in for the e-signature library's licence loader: it takes the licence it is given; no
// licence ships with the program, so a missing one is an error.
package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class LicenseUtil {

    private static byte[] licenseXml;

    private LicenseUtil() {
    }

    public static void setLicenseXml(InputStream aLicense) throws ESYAException {
        if (aLicense == null) {
            throw new ESYAException("Lisans dosyas\u0131 bulunamad\u0131");
        }
        try {
            licenseXml = aLicense.readAllBytes();
        } catch (IOException e) {
            throw new ESYAException("Lisans dosyas\u0131 okunamad\u0131", e);
        }
    }
}
