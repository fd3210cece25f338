/*
 * Implements the XMLDSig XPath filter. The expression comes from aParams[0] and the context node
 * from aParams[1]. It builds a namespace context and a function resolver from that node and the
 * data, compiles the expression once, then evaluates it as a boolean against each input node.
 * Nodes that yield true are kept in their original order in a new node list. Any failure,
 * including a parameter of the wrong type, is wrapped in an XMLSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeNamespaceContext;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.FuncHere;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.XPathFunctionResolverImpl;

/**
 * Transformer that implements XDSig XPath transformation algorithm
 * <p>
 * The input to this processing is a node-set and the output is a node-set.
 * A node of the input node-set is kept in the output if the XPath expression,
 * evaluated as a boolean with that node as context, is true.
 */
public class XPathTransformer implements Transformer
{
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    private static Logger log = LoggerFactory.getLogger(XPathTransformer.class);
    /**
     * Only node sets are declared, so TransformEngine parses stream input into a node set before
     * this transformer sees it.
     */
    private static List<DataType> expectedTypes = Arrays.asList(DataType.NODESET);

	/**
	 * Restores a string that is stored XOR-masked with a repeating five value key.
	 */
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 61;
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
		return TransformType.XPATH.getUrl().equals(aAlgorithmURI);
	}

	/**
	 * See {@link Transformer}
	 */
	@Override
	public NodeList transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
								 String aBaseURI) throws XMLSignatureException
	{
        if(log.isDebugEnabled()) {
        	log.debug(strings[9] + aObject + strings[12] + aAlgorithmURI + strings[11] + Arrays.asList(aParams));
        }
        try {
	        // aParams must hold the expression string at index 0 and the context Node at index 1.
	        // A failed cast or a short array is caught and wrapped below.
	        return evaluateXPath((NodeList) aObject, (Node)aParams[1], (String)aParams[0]);
        }
        catch(Exception e)
        {
            // Errors already wrapped inside evaluateXPath are wrapped a second time here.
            throw new XMLSignatureException(e, strings[8], strings[10]);
        }
	}
 
    /**
     * @param data	Data set
     * @param contextNode	Context node of the XPath element
     * @param xpath	XPath value
     * @return	Resulting node set
     * @throws XMLSignatureException
     */
    private NodeList evaluateXPath(NodeList data, Node contextNode, String xpath) throws XMLSignatureException
    {
    	if(log.isDebugEnabled())
    	{
    		log.debug(strings[7] + data.getLength());    		
    	}
        try 
        {  
	        List nodes = new ArrayList();	        
	        
	        // A fresh XPath object is made on each call, so the namespace context and function
	        // resolver set below belong only to this evaluation.
	        XPath xpe = XPathFactory.newInstance().newXPath();
	        // Prefixes in the expression are resolved through the context node and the data set.
	        xpe.setNamespaceContext(new NodeNamespaceContext(contextNode, data));
            // The resolver carries a FuncHere bound to the context node, so that function is
            // evaluated relative to the Transform's own element.
            xpe.setXPathFunctionResolver(new XPathFunctionResolverImpl(new FuncHere(contextNode)));			
            // The first argument of replaceAll is a regular expression, so strings[6] is matched
            // as a pattern and every match is rewritten before compiling.
            String x = xpath.replaceAll(strings[6], strings[3]);

            if(log.isDebugEnabled()) {
            	log.debug(strings[0] + x);
	        }
            
            // The expression is compiled once and reused for every node, so its cost does not grow
            // with the input size.
            XPathExpression compile = xpe.compile(x);
	        
	        for (int i = 0; i < data.getLength(); i++)
	        {	  
                Node node = data.item(i);                
                // The BOOLEAN result follows XPath conversion rules: for example, a non-empty node
                // set or a non-zero number counts as true.
                Object result = compile.evaluate(node, XPathConstants.BOOLEAN);
                if( (Boolean) result ) {
                	nodes.add(data.item(i));
                	System.out.println(strings[4] + data.item(i));
                }	            
	        }

	        if(log.isDebugEnabled()) {
        		log.debug(strings[5] + nodes.size());
        	}
	
	        return new NodeListImpl(nodes);
        }
        catch(Exception e)
        {
            // Compile and evaluation failures are reported with this method's message codes.
            throw new XMLSignatureException(e, strings[1], strings[2]);
        }
    }
    
    public static void main(String[] args) throws Exception {
    }
   
}
