package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class AttributeRevocationRefs extends CompleteRevocationRefs {

	// Element name, kept encoded and decoded when the class is loaded
	private static final String LOCAL_NAME = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates object from XML
	 * 
	 * @param aElement Element holding the XML data
	 * @param aContext Context that this element belongs
	 * @throws XMLSignatureException 
	 */
	public AttributeRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}
	
	/**
	 * Creates new <b>AttributeRevocationRefs</b> element 
	 * 
	 * @param aContext	Context that this element will belong
	 */
	public AttributeRevocationRefs(Context aContext) {
		super(aContext);
	}
	
	/*=====================================================================================*\
	 *   Constants
	\*=====================================================================================*/

	@Override
	public String getLocalName() {
		return LOCAL_NAME;
	}

}
