// Stand-in for the e-signature library's signature policy identifier attribute (ETSI TS 101 733, 5.8.1),
// encoded by BouncyCastle, for the policy of a Turkish signature profile.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SignaturePolicyIdentifierAttr extends BaseAttribute {

    public SignaturePolicyIdentifierAttr(TurkishESigProfile aProfile) throws CMSSignatureException {
        try {
            ASN1ObjectIdentifier policy = new ASN1ObjectIdentifier(aProfile.getPolicyOid());
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(policy.getEncoded());
            mAttribute = new EAttribute(new Attribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, new DERSet(
                    new SignaturePolicyIdentifier(new SignaturePolicyId(policy, new OtherHashAlgAndValue(
                            new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DEROctetString(hash))))))
                    .getEncoded());
        } catch (IOException | NoSuchAlgorithmException | ESYAException e) {
            throw new CMSSignatureException("signature policy cannot be encoded", e);
        }
    }
}
