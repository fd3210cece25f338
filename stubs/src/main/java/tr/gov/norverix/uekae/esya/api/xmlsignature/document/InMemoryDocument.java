// Stand-in for the e-signature library's document held in memory, as the bytes a reference's transforms give.
package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import java.io.ByteArrayInputStream;

public class InMemoryDocument extends Document {

    private final byte[] mBytes;

    public InMemoryDocument(byte[] aBytes) {
        mBytes = aBytes;
    }

    @Override
    public Object getData() {
        return new ByteArrayInputStream(mBytes);
    }

    @Override
    public byte[] getBytes() {
        return mBytes;
    }
}
