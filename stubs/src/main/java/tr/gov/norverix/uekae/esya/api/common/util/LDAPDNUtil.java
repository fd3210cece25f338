// Stand-in for the e-signature library's DN text helper, over the JDK's X500Principal.
package tr.gov.norverix.uekae.esya.api.common.util;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class LDAPDNUtil {

    /** The DN text as EName.stringValue writes it, so that two spellings of one name compare equal. */
    public static String normalize(String aDN) {
        try {
            return new EName(new X500Principal(aDN).getEncoded()).stringValue();
        } catch (ESYAException e) {
            throw new ESYARuntimeException("cannot read the name " + aDN, e);
        }
    }
}
