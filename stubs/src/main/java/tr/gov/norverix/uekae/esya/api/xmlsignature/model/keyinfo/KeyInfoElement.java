// Stand-in for the e-signature library's kind of ds:KeyInfo content.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;

public interface KeyInfoElement {

    Element getElement();
}
