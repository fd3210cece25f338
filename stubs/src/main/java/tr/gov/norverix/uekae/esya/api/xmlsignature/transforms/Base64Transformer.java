// Stand-in for the e-signature library's base64 transform: the decoded octets.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class Base64Transformer implements Transformer {

    @Override
    public List<DataType> expectedDataTypes() {
        return Collections.singletonList(DataType.OCTETSTREAM);
    }

    @Override
    public DataType returnType() {
        return DataType.OCTETSTREAM;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return TransformType.BASE64.getUrl().equals(aAlgorithmURI);
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
            String aBaseURI) throws XMLSignatureException {
        try {
            return new ByteArrayInputStream(Base64.getMimeDecoder().decode(((InputStream) aObject).readAllBytes()));
        } catch (Exception e) {
            throw new XMLSignatureException(e, "base64 transform failed");
        }
    }
}
