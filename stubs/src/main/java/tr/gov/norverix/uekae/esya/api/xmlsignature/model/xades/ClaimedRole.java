// Stand-in for the e-signature library's xades:ClaimedRole.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class ClaimedRole extends XAdESBaseElement {

    public ClaimedRole(Context aContext, String aRole) throws XMLSignatureException {
        super(aContext);
        mElement.setTextContent(aRole);
    }

    @Override
    public String getLocalName() {
        return "ClaimedRole";
    }
}
