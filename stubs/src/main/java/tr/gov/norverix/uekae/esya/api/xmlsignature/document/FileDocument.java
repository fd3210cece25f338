// Stand-in for the e-signature library's document read from a file.
package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class FileDocument extends Document {

    private final File mFile;

    public FileDocument(File aFile) {
        mFile = aFile;
    }

    @Override
    public Object getData() throws XMLSignatureException {
        return new ByteArrayInputStream(getBytes());
    }

    @Override
    public byte[] getBytes() throws XMLSignatureException {
        try {
            return Files.readAllBytes(mFile.toPath());
        } catch (Exception e) {
            throw new XMLSignatureException(e, "cannot read", mFile);
        }
    }
}
