// Stand-in for the e-signature library's wrapper of the ResponseData of a basic OCSP response (RFC 6960).
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData aObject) {
        super(aObject);
    }

    /** 1: the responder is named by name, 2: by key hash. */
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    /** The key hash, or null when the responder is named by name. */
    public byte[] getResponderIdByKey() {
        return getResponderIDType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
    }

    /** The name, or null when the responder is named by key hash. */
    public EName getResponderIdByName() {
        return getResponderIDType() == ResponderID._BYNAME ? new EName((Name) mObject.responderID.getElement()) : null;
    }
}
