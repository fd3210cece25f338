// Stand-in for the e-signature library's wrapper of an OCSP ResponderID (RFC 6960): by name or by key hash.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aObject) {
        super(aObject);
    }

    /** The responder ID by name. */
    public EResponderID(EName aName) {
        super(new ResponderID(ResponderID._BYNAME, aName.getObject()));
    }
}
