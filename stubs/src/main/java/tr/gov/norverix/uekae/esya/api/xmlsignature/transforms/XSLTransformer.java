// Stand-in for the e-signature library's XSLT transform: the octets the transform's style sheet makes.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class XSLTransformer implements Transformer {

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
        return TransformType.XSLT.getUrl().equals(aAlgorithmURI);
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
            String aBaseURI) throws XMLSignatureException {
        try {
            Element styleSheet = XmlUtil.getNextElement(aTransformElement.getFirstChild());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer(new DOMSource(styleSheet))
                    .transform(new StreamSource((InputStream) aObject), new StreamResult(out));
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            throw new XMLSignatureException(e, "XSLT transform failed");
        }
    }
}
