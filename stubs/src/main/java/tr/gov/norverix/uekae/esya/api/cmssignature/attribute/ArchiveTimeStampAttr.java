// Stand-in for the e-signature library's archive time-stamp attribute; see UnsignedAttr.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

public class ArchiveTimeStampAttr extends UnsignedAttr {

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestamp;
    }

    /** The digest that the time-stamp covers, known once setValue has run. */
    public byte[] getCalculatedMessageDigest() {
        throw new UnsupportedOperationException(getClass().getSimpleName()
                + ": the stand-in's BaseSignedData does this work");
    }
}
