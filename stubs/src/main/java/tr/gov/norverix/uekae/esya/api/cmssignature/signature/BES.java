// Stand-in for the e-signature library's basic electronic signature (CAdES-BES) signer.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import org.bouncycastle.asn1.cms.SignerInfo;

public class BES extends Signer {

    BES(BaseSignedData aSignedData, SignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_BES;
    }
}
