// Stand-in for the e-signature library's name helper: DN text to an X.500 Name, parsed by the JDK.
package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Arrays;
import java.util.Collections;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;

public class UtilName {

    /**
     * aRFC2253 true: aName lists the most significant RDN last, as RFC 2253 (and EName.stringValue) writes it;
     * false: first.
     */
    public static Name string2Name(String aName, boolean aRFC2253) throws ESYAException {
        Name name = new EName(new X500Principal(aName).getEncoded()).getObject();
        if (!aRFC2253)
            Collections.reverse(Arrays.asList(((RDNSequence) name.getElement()).elements));
        return name;
    }
}
