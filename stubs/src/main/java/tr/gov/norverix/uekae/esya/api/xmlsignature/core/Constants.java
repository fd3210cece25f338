// Stand-in for the e-signature library's XML signature constants: namespaces, their prefixes, default c14n.
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;

public class Constants {

    public static final String NS_XMLDSIG = "http://www.w3.org/2000/09/xmldsig#";
    public static final String NS_XADES_1_3_2 = "http://uri.etsi.org/01903/v1.3.2#";
    public static final String NS_XADES_1_4_1 = "http://uri.etsi.org/01903/v1.4.1#";
    public static final String NS_XMLNS = "http://www.w3.org/2000/xmlns/";
    public static final C14nMethod DEFAULT_REFERENCE_C14N = C14nMethod.INCLUSIVE;

    /** The prefix elements of the namespace are written with. */
    public static String prefix(String aNamespace) {
        return NS_XMLDSIG.equals(aNamespace) ? "ds" : NS_XADES_1_4_1.equals(aNamespace) ? "xades141" : "xades";
    }
}
