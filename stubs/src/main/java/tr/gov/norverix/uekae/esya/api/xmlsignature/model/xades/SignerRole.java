// Stand-in for the e-signature library's xades:SignerRole with its claimed roles.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

public class SignerRole extends XAdESBaseElement {

    public SignerRole(Context aContext, ClaimedRole[] aClaimedRoles) throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        Element roles = insertElement(Constants.NS_XADES_1_3_2, "ClaimedRoles");
        for (ClaimedRole role : aClaimedRoles)
            roles.appendChild(role.getElement());
    }

    public SignerRole(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "SignerRole";
    }
}
