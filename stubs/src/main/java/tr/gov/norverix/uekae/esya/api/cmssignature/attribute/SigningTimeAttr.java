// Stand-in for the e-signature library's signing-time attribute (RFC 5652, 11.3), encoded by BouncyCastle.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;
import java.util.Calendar;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SigningTimeAttr extends BaseAttribute {

    public SigningTimeAttr(Calendar aTime) throws CMSSignatureException {
        try {
            mAttribute = new EAttribute(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(aTime.getTime())))
                    .getEncoded());
        } catch (IOException | ESYAException e) {
            throw new CMSSignatureException("signing time cannot be encoded", e);
        }
    }
}
