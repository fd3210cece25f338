/*
 * Resolves namespace prefixes to URIs and back. It asks a primary DOM node first, then each node
 * of an optional node list in order, and finally falls back to one fixed prefix/URI pair from its
 * string table. Lookups read and update NamespacePrefixMap.lookupCount and BaseElement.lookupFlag,
 * so a result can depend on earlier calls. getPrefixes always returns null.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public class NodeNamespaceContext implements NamespaceContext
{
	private static final Logger logger = LoggerFactory.getLogger(NodeNamespaceContext.class);

	/**
	 * May be null, in which case only the node list is searched.
	 */
	private Node   node;
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private NodeList nodes;

	public NodeNamespaceContext(Node aNode)
	{
		this.node = aNode;
	}

	public NodeNamespaceContext(Node aNode, NodeList aNodes){
		this.node = aNode;
		this.nodes = aNodes;
	}

	@Override
	public String getNamespaceURI(String prefix)
	{
		int lookupCount = NamespacePrefixMap.lookupCount;
		String value = null;

		if(node != null){
			value =  node.lookupNamespaceURI(prefix);
		}

		if(value ==null && nodes!=null){
			// the search goes on until a node in the list answers
			int i = 0;
			// Stops at the first list node that resolves the prefix, or after the last node. An
			// empty list leaves value null.
			do {
				if (i >= nodes.getLength())
					break;
				Node node = nodes.item(i);
				value = node.lookupNamespaceURI(prefix);
				if(value != null && lookupCount == 0){
					break;
				}
				i++;
			} while (value == null);
		}

		// When nothing has resolved, prefix must be non-null, since equals is called on it.
		if(value ==null && prefix.equals(s2)){
			return s3;
		}

		if(logger.isDebugEnabled())
			logger.debug(s4 + prefix+ s1 + value + "");

		// The counter is copied into a local at the start and written back incremented only while
		// BaseElement.lookupFlag is set.
		if (BaseElement.lookupFlag) {
			lookupCount++;
			NamespacePrefixMap.lookupCount = lookupCount;
		}

		return value;
	}

	@Override
	public String getPrefix(String namespaceURI)
	{
		int lookupCount = NamespacePrefixMap.lookupCount;
		String value = null;

		if(node != null){
			value = node.lookupPrefix(namespaceURI);
		}

		if(value ==null && nodes!=null){
			// the search goes on until a node in the list answers
			int i = 0;
			do {
				if (i >= nodes.getLength())
					break;
				Node node = nodes.item(i);
				value = node.lookupPrefix(namespaceURI);
				// A match found while the shared counter is non-zero flips BaseElement.lookupFlag.
				// This changes whether later getNamespaceURI calls advance the counter.
				if(value != null){
					if(lookupCount ==0){
						break;
					} else {
						BaseElement.lookupFlag = !BaseElement.lookupFlag;
					}
				}
				i++;
			} while (value == null);
		}


		// When nothing has resolved, namespaceURI must be non-null for this comparison.
		if(value ==null
				&& namespaceURI.equals(s5)){
			return s6;
		}

		if(logger.isDebugEnabled())
			logger.debug(s8 +namespaceURI + s7+ value + "");

		return value;
	}

	@Override
	public Iterator getPrefixes(String namespaceURI)
	{
		if(logger.isDebugEnabled())
			logger.debug(s0+namespaceURI + "");

		// Callers must cope with null here rather than an empty iterator.
		return null;
	}

	private static final String[] s = new String[9];

	static {
		// The length of this array must equal the size of s, which is 9.
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		for (int i = 0; i < encoded.length; i++)
			s[i] = decode(encoded[i]);
	}

	// XORs each character with a repeating five-character key
	private static String decode(String str) {
		char[] c = str.toCharArray();
		for (int j = 0, m = c.length; j < m; j++)
			c[j] = (char) (c[j] ^ "\u0019>^L\"".charAt(j % 5));
		return new String(c).intern();
	}

	/**
	 * These fields must follow the static block so that they read decoded values instead of null.
	 */
	private static final String s0 = s[0];
	private static final String s1 = s[1];
	private static final String s2 = s[2];
	private static final String s3 = s[3];
	private static final String s4 = s[4];
	private static final String s5 = s[5];
	private static final String s6 = s[6];
	private static final String s7 = s[7];
	private static final String s8 = s[8];
}
