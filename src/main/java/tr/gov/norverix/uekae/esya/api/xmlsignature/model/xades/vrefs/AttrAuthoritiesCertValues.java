package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

public class AttrAuthoritiesCertValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

	// Element name, kept encoded and decoded when the class is loaded
	private static final String LOCAL_NAME = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 117;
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
	public AttrAuthoritiesCertValues(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}
	
	public AttrAuthoritiesCertValues(Context aContext, AttributeCertificate [] aCerts) throws XMLSignatureException {
		super(aContext, aCerts);
	}
	
	/*=====================================================================================*\
	 *   Constants
	\*=====================================================================================*/
	
	
	@Override
	public String getLocalName() {
		return LOCAL_NAME;
	}

}
