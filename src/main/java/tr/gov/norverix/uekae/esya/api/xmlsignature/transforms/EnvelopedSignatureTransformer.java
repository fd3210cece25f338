/*
 * Implements the enveloped-signature transform. It walks up from the Transform element to the
 * nearest ancestor whose namespace URI and local name match two stored strings, then returns a new
 * node list with that element and every node inside it removed. It takes only node-set input and
 * declares node-set output. It is chosen only when the algorithm URI equals the enveloped
 * transform URL. Any other input type raises an unsupported-operation exception, and finding no
 * matching ancestor raises an XMLSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Removes signature element from the document.
 * 
 */
public class EnvelopedSignatureTransformer implements Transformer {
	/**
	 * Because the only expected type is NODESET, TransformEngine passes node lists through
	 * unchanged and parses streams into node sets before calling transform.
	 */
	private static final List<DataType> expectedTypes = Arrays.asList(DataType.NODESET);
	/**
	 * Restored once at class load: index 0 and 1 are exception messages, while index 2 is the
	 * local name and index 3 the namespace URI that findSignatureElement matches.
	 */
	private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};

	/**
	 * Restores a string that is stored XOR-masked with a repeating five value key.
	 */
	private static String decode(String aEncoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so position 5 reuses
		// the key of position 0. Applying the same mask to the output gives back the input, and
		// the result is interned.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public List<DataType> expectedDataTypes() {
		return expectedTypes;
	}

	@Override
	public DataType returnType() {
		return DataType.NODESET;
	}

	@Override
	public boolean acceptsAlgorithm(String aAlgorithmURI) {
		return TransformType.ENVELOPED.getUrl().equals(aAlgorithmURI);
	}

	@Override
	public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
			String aBaseURI) throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException {
		// Only a NodeList is accepted; TransformEngine has already unwrapped Document objects and
		// converted streams by this point.
		if (aObject instanceof NodeList) {
			return excludeSignature((NodeList) aObject, aTransformElement);
		}
		throw new tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException(strings[0], aObject);
	}	
    
    /**
     * Excludes the signature enclosing the transform element, together with
     * its descendants, from the node set
     * 
     * @param nodeSet	Data set
     * @param aTransformElement	Transform element
     * @return	The result as a node set after the signature is excluded as specified
     * @throws XMLSignatureException
     */
    private NodeList excludeSignature(NodeList nodeSet, Element aTransformElement) throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
    {
        List nodes = new ArrayList();
        
        // The signature is looked up once before the loop, so every node is tested against the
        // same element. If none encloses the Transform element, the method throws before any node
        // is copied.
        Node exclude = findSignatureElement(aTransformElement);
                          
        for(int i = 0; i < nodeSet.getLength(); i++)
        {
            Node n = nodeSet.item(i);
            
            // Nodes outside the signature subtree are kept in their input order; the signature
            // element itself is also dropped, since the test includes self.
            if(!XmlUtil.isDescendantOrSelf(exclude, n))
            {
                nodes.add(n);
            }
        }
        return new NodeListImpl(nodes);
    }

	private static Node findSignatureElement(Node aNode) throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException {
		boolean foundSignature = false;
		// The search begins with the Transform element itself and stops at the document node or at
		// a null parent. Every ancestor below the document is cast to Element.
		while (aNode != null && aNode.getNodeType() != Node.DOCUMENT_NODE) {
			Element elem = (Element) aNode;
			// Both the namespace URI and the local name must match, so an element with the right
			// local name in another namespace is passed over.
			if (elem.getNamespaceURI().equals(strings[3]) && elem.getLocalName().equals(strings[2])) {
				foundSignature = true;
				break;
			}
			aNode = aNode.getParentNode();
		}

		if (!foundSignature)
			throw new tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException(strings[1]);
		// On success aNode is the matched ancestor, because the loop broke before moving to its
		// parent.
		return aNode;
	}
}
