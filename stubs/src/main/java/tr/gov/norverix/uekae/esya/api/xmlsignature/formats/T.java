// Stand-in for the e-signature library's XAdES-T form.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

public class T extends XAdesTFormat {

    public T(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
