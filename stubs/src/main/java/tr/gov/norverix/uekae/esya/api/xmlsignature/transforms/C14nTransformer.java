// Stand-in for the e-signature library's canonicalization transform: a node set to its canonical bytes.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class C14nTransformer implements Transformer {

    @Override
    public List<DataType> expectedDataTypes() {
        return Collections.singletonList(DataType.NODESET);
    }

    @Override
    public DataType returnType() {
        return DataType.OCTETSTREAM;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return C14nMethod.resolve(aAlgorithmURI) != null;
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
            String aBaseURI) throws XMLSignatureException {
        return new ByteArrayInputStream(XmlUtil.outputDOM((NodeList) aObject, C14nMethod.resolve(aAlgorithmURI)));
    }
}
