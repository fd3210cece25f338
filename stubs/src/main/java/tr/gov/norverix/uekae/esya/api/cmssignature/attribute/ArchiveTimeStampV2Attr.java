// Stand-in for the e-signature library's archive time-stamp v2 attribute; see UnsignedAttr.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

public class ArchiveTimeStampV2Attr extends ArchiveTimeStampAttr {

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV2;
    }
}
