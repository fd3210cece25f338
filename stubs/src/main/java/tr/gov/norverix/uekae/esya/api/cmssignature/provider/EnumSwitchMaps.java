// Stand-in for the switch maps of CMSSigProviderUtil's enum switches: each constant's ordinal to its case number, 0 none.
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

class EnumSwitchMaps {

    static final int[] eSignatureTypeMap = map(ESignatureType.values().length, ESignatureType.TYPE_BES,
            ESignatureType.TYPE_EPES, ESignatureType.TYPE_EST, ESignatureType.TYPE_ESC, ESignatureType.TYPE_ESX_Type1,
            ESignatureType.TYPE_ESX_Type2, ESignatureType.TYPE_ESXLong, ESignatureType.TYPE_ESXLong_Type1,
            ESignatureType.TYPE_ESXLong_Type2, ESignatureType.TYPE_ESA);

    static final int[] signatureTypeMap = map(SignatureType.values().length, SignatureType.ES_BES,
            SignatureType.ES_EPES, SignatureType.ES_T, SignatureType.ES_C, SignatureType.ES_X_Type1,
            SignatureType.ES_X_Type2, SignatureType.ES_XL, SignatureType.ES_XL_Type1, SignatureType.ES_XL_Type2,
            SignatureType.ES_A);

    static final int[] timestampTypeMap = map(TimestampType.values().length, TimestampType.CONTENT_TIMESTAMP,
            TimestampType.SIGNATURE_TIMESTAMP, TimestampType.SIG_AND_REFERENCES_TIMESTAMP,
            TimestampType.REFERENCES_TIMESTAMP, TimestampType.ARCHIVE_TIMESTAMP, TimestampType.ARCHIVE_TIMESTAMP_V2,
            TimestampType.ARCHIVE_TIMESTAMP_V3);

    /** aCases[i] is case i + 1. */
    private static int[] map(int aCount, Enum<?>... aCases) {
        int[] map = new int[aCount];
        for (int i = 0; i < aCases.length; i++)
            map[aCases[i].ordinal()] = i + 1;
        return map;
    }
}
