// Stand-in for the e-signature library's ES-X-L Type 1 signer; the stand-in's BaseSignedData adds the attributes.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

public class ESXLong1 extends ESXLong {

    ESXLong1(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }

    ESXLong1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }
}
