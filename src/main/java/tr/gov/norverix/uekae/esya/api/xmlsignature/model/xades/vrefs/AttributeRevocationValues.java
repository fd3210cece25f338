package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;

public class AttributeRevocationValues extends RevocationValuesType implements UnsignedSignaturePropertyElement {

	// Element name, kept encoded and decoded when the class is loaded
	private static final String LOCAL_NAME = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 119;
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
	public AttributeRevocationValues(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}
	
	/**
	 * Creates new <b>AttributeRevocationValues</b> element 
	 * 
	 * @param aContext	Context that this element will belong
	 */
	public AttributeRevocationValues(Context aContext) {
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
