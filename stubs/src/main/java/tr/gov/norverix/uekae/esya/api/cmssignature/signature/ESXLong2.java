// Stand-in for the e-signature library's ES-X-L Type 2 signer; the stand-in's BaseSignedData adds the attributes.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

public class ESXLong2 extends ESXLong {

    ESXLong2(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
    }

    ESXLong2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
    }
}
