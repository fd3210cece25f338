// Stand-in for the e-signature library's wrapper of a CMS SignerInfo.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    /** id-aa-ets-sigPolicyId, the signature policy identifier attribute. */
    private static final Asn1ObjectIdentifier SIG_POLICY_ID =
            new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo aObject) {
        super(aObject);
    }

    public ESignerInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignerInfo());
    }

    public void addUnsignedAttribute(EAttribute aAttribute) {
        Attribute[] attrs = mObject.unsignedAttrs == null ? new Attribute[0] : mObject.unsignedAttrs.elements;
        attrs = Arrays.copyOf(attrs, attrs.length + 1);
        attrs[attrs.length - 1] = aAttribute.getObject();
        mObject.unsignedAttrs = new UnsignedAttributes(attrs);
    }

    /** The unsigned attributes of type aOid, in order; empty when there is none. */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOid) {
        List<EAttribute> found = new ArrayList<>();
        if (mObject.unsignedAttrs != null)
            for (Attribute attr : mObject.unsignedAttrs.elements)
                if (aOid.equals(attr.type))
                    found.add(new EAttribute(attr));
        return found;
    }

    /** The Turkish profile whose policy the signature policy identifier names; null for none or another policy. */
    public TurkishESigProfile getProfile() throws ESYAException {
        if (mObject.signedAttrs == null)
            return null;
        for (Attribute attr : mObject.signedAttrs.elements) {
            if (!SIG_POLICY_ID.equals(attr.type))
                continue;
            byte[] value = attr.values.elements[0].value;
            if (value[0] != 0x30)  // signaturePolicyImplied (NULL), not a signaturePolicyId (SEQUENCE)
                return null;
            SignaturePolicyId policy = new SignaturePolicyId();
            try {
                policy.decode(new Asn1DerDecodeBuffer(value));
            } catch (Exception e) {
                throw new ESYAException("cannot decode the signature policy identifier", e);
            }
            for (TurkishESigProfile profile : TurkishESigProfile.values())
                if (profile.getPolicyOid().equals(policy.sigPolicyId.toString()))
                    return profile;
        }
        return null;
    }
}
