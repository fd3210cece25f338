// Stand-in for the e-signature library's wrapper of the KeyUsage extension value (RFC 5280 BIT STRING).
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EKeyUsage extends BaseASNWrapper<Asn1BitString> {

    public EKeyUsage(Asn1BitString aObject) {
        super(aObject);
    }

    public EKeyUsage(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1BitString());
    }

    /** keyEncipherment, bit 2. */
    public boolean isKeyEncipherment() {
        return mObject.isSet(2);
    }

    /** dataEncipherment, bit 3. */
    public boolean isDataEncipherment() {
        return mObject.isSet(3);
    }
}
