// Stand-in for the e-signature library's signable content held in memory.
package tr.gov.norverix.uekae.esya.api.cmssignature;

public class SignableByteArray implements ISignable {

    private final byte[] mData;

    public SignableByteArray(byte[] aData) {
        mData = aData;
    }

    @Override
    public byte[] getContentData() {
        return mData;
    }
}
