// Stand-in for the e-signature library's adapter of a context's content to the CMS signable content.
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.signature.Signable;

public class SignableISignable implements ISignable {

    private final Signable mSignable;

    public SignableISignable(Signable aSignable) {
        mSignable = aSignable;
    }

    @Override
    public byte[] getContentData() {
        return mSignable.getContent();
    }
}
