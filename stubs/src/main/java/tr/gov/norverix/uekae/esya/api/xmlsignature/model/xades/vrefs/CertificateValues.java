// Stand-in for the e-signature library's xades:CertificateValues of a signature.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;

public class CertificateValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

    public CertificateValues(Context aContext) {
        super(aContext);
    }

    public CertificateValues(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return "CertificateValues";
    }
}
