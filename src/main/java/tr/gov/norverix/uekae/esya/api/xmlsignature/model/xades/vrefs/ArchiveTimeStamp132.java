package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class ArchiveTimeStamp132 extends ArchiveTimeStamp implements UnsignedSignaturePropertyElement {

	// String constants, kept encoded and decoded when the class is loaded
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode("")
	};

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 98;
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
	public ArchiveTimeStamp132(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}
	
	@Override
	public byte[] getContentForTimeStamp(XMLSignature aSignature)
            throws XMLSignatureException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			SignedInfo si = aSignature.getSignedInfo();
			
			for (int i = 0; i < si.getReferenceCount(); i++){
				buffer.write(si.getReference(i)//SignedInfo'nun i'nci referansı
						.getTransformedDocument(mCanonicalizationMethod)//C14NMethod uygulanıyor
						.getBytes());}

			try{
				
			buffer.write(XmlUtil.outputDOM(si.getElement(), mCanonicalizationMethod));
			buffer.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod));
			if (aSignature.getKeyInfo() != null)
				buffer.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), mCanonicalizationMethod));
			
			}catch(Exception e){
				throw e;
			}
			
			
	        for (UnsignedSignaturePropertyElement usp : aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getProperties())
	        {
	        	if (usp.equals(this))
	        		break;
	        	
	        	buffer.write(XmlUtil.outputDOM(((BaseElement) usp).getElement(), mCanonicalizationMethod));
	        }

			XMLObject qualifyingPropertiesObject = aSignature.getQualifyingPropertiesObject();
			for (int i = 0; i < aSignature.getObjectCount(); i++)
			{
				XMLObject ob = aSignature.getObject(i);
				if (!ob.equals(qualifyingPropertiesObject))
					if(!isReferenced(ob,si))
						buffer.write(XmlUtil.outputDOM(ob.getElement(), mCanonicalizationMethod));
			}

			return buffer.toByteArray();
		} catch (Exception ex) {
			throw new XMLSignatureException(ex, STRINGS[0], getLocalName());
		}
	}

    private boolean isReferenced(XMLObject object, SignedInfo aSignedInfo)
    {
        String sId = object.getId();
        if (sId == null || sId.length() == 0)
            return false;

        for (int i = 0; i < aSignedInfo.getReferenceCount(); i++)
        {
            String uri = aSignedInfo.getReference(i).getURI();
            if (uri.length() > 1 && uri.charAt(0) == '#' && uri.substring(1).equals(sId))
                return true;
        }

        return false;
    }
	
	/*=====================================================================================*\
	 *   Constants
	\*=====================================================================================*/
	
	@Override
	public TimestampType getType()
	{
		return TimestampType.ARCHIVE_TIMESTAMP;
	}

	@Override
	public String getLocalName() {
		return STRINGS[2];
	}

	@Override
	public String getNamespace() {
		return STRINGS[1];
	}

}
