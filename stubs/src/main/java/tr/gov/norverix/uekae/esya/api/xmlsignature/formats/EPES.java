// Stand-in for the e-signature library's XAdES-EPES form: evolves as BES does.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

public class EPES extends BES {

    public EPES(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
