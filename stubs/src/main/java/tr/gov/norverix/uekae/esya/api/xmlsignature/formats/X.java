// Stand-in for the e-signature library's XAdES-X form.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

public class X extends XAdesXFormat {

    public X(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
