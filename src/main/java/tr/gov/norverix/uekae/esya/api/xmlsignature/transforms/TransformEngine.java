/*
 * Dispatches one XMLDSig transform by algorithm URI to the first registered transformer that
 * accepts it, after converting the input into a form that transformer declares. The registry is a
 * static list filled once in a fixed order, and the first match wins. convertData unwraps a
 * Document, passes node lists or streams through when the type already fits, and otherwise
 * converts. It serializes a node list to inclusive canonical bytes for stream-based transformers,
 * or parses a stream into a namespace-aware DOM node set for node-set transformers. An algorithm
 * no transformer accepts raises an UnsupportedOperationException.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * The Transformation engine of XMLDSig.
 */
public class TransformEngine {
	/**
	 * Log prefixes and exception messages, restored once at class load.
	 */
	private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")};
	private static Logger log = LoggerFactory.getLogger(TransformEngine.class);

	/**
	 * Shared by all calls. Order matters, because transform stops at the first transformer whose
	 * acceptsAlgorithm returns true.
	 */
	private static List<Transformer> transformers;

	static {
		transformers = new ArrayList<Transformer>();
		transformers.add(new C14nTransformer());
		transformers.add(new XPathTransformer());
		transformers.add(new EnvelopedSignatureTransformer());
		transformers.add(new Base64Transformer());
		transformers.add(new XSLTransformer());
	}

	/**
	 * Restores a string that is stored XOR-masked with a repeating five value key.
	 */
	private static String decode(String aEncoded) {
		// Same positional XOR mask scheme as the other transformers, but with its own five keys;
		// the result is interned.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Transform data with given algorithm
	 * 
	 * @param aObject Data
	 * @param aAlgorithm Transform algorithm URI
	 * @param aParams Parameters of transform algorithm
	 * @param aTransformElement Transform element
	 * @param aBaseURI Base URI of transform element
	 * @return Transform result object
	 * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
	 */
	public static Object transform(Object aObject, String aAlgorithm, Object[] aParams, Element aTransformElement,
			String aBaseURI) throws XMLSignatureException {
		// The guard skips building the concatenated messages when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug(strings[4]);
			log.debug(strings[3] + aAlgorithm);
			log.debug(strings[5] + aObject);
		}

		for (Transformer transformer : transformers) {
			if (transformer.acceptsAlgorithm(aAlgorithm)) {
				if (log.isDebugEnabled())
					log.debug(strings[6] + transformer);

				// The input is converted to the chosen transformer's expected types, and its
				// result is returned as is, without conversion to its returnType.
				return transformer.transform(convertData(aObject, transformer.expectedDataTypes()), aAlgorithm, aParams,
						aTransformElement, aBaseURI);
			}
		}

		// Reached only when no registered transformer accepts the URI, including a null URI.
		throw new tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException(strings[7], aAlgorithm);
	}	

    /**
     * When the data is a NodeList, NODESET is preferred over OCTETSTREAM; when it is an
     * InputStream, OCTETSTREAM is preferred. Any other data type, or a type neither expectation
     * covers, returns null.
     */
    private static Object convertData(Object aObject, List<DataType> aExpectedTypes) throws XMLSignatureException
    {
        Object data;

        if( aObject instanceof Document)
        {
            // A Document wrapper is replaced by its underlying data before its type is tested.
            data = ((Document)aObject).getData();
        }
        else
        {
            data = aObject;
        }

        if( data instanceof NodeList )
        {
            if( aExpectedTypes.contains(DataType.NODESET) )
            {
                return data;
            }
            else if( aExpectedTypes.contains(DataType.OCTETSTREAM) )
            {
                // For example, a node set produced by an XPath transform that feeds an
                // octet-stream transformer is handed over as inclusive canonical bytes.
                byte[] content = XmlUtil.outputDOM((NodeList) data, C14nMethod.INCLUSIVE);
                return new ByteArrayInputStream(content);
            }
        }
        else if( data instanceof InputStream )
        {
            if( aExpectedTypes.contains(DataType.OCTETSTREAM) )
            {
                return data;
            }
            else if( aExpectedTypes.contains(DataType.NODESET) )
            {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setValidating(false);
                    // Namespace awareness is needed because later transforms match elements by
                    // namespace URI and local name, such as the enveloped-signature lookup.
                    factory.setNamespaceAware(true);
                    // external entities and DTDs are not resolved
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                    DocumentBuilder builder = factory.newDocumentBuilder();
                    org.w3c.dom.Document doc = builder.parse((InputStream)data);

                    XmlUtil.circumventBug2650(doc);
                    // The parsed document is adjusted by XmlUtil and then turned into the node set
                    // that node-set transformers iterate over.
                    return XmlUtil.getNodeSet(doc, true);
                }
                catch(Exception e) {
                    // Any parser configuration or parse failure is wrapped in an
                    // XMLSignatureException.
                    throw new XMLSignatureException(e, strings[0], strings[1], strings[2]);
                }
            }
        }
        return null;
    }

}
