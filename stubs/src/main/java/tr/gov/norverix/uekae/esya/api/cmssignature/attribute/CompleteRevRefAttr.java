// Stand-in for the e-signature library's complete revocation references attribute; see UnsignedAttr.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

public class CompleteRevRefAttr extends UnsignedAttr {

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_revocationRefs;
    }
}
