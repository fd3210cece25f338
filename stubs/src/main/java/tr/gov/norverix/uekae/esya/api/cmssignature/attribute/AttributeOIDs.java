// Stand-in for the e-signature library's CMS/CAdES attribute types: the attribute OIDs of RFC 5126 and ETSI EN 319 122.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

public class AttributeOIDs {

    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = idAA(14);
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = idAA(20);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = idAA(21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = idAA(22);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = idAA(25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = idAA(26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = idAA(27);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = idAA(48);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 =
            new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 4});

    /** id-aa (1.2.840.113549.1.9.16.2) . aArc */
    private static Asn1ObjectIdentifier idAA(int aArc) {
        return new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, aArc});
    }
}
