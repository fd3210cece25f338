// Stand-in for the e-signature library's XAdES-A form: each evolution to A adds another archive time stamp.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

public class A extends XL {

    public A(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
