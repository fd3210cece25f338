package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class ArchiveTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

	// String constants, kept encoded and decoded when the class is loaded
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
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
					key = 93;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates new <b>ArchiveTimeStamp</b> element 
	 * 
	 * @param aContext	Context that this element will belong
	 * @param aSignature Signature that will reference this element
	 * @param aDMForTimestamp Digest method for the timestamp, or null to use the configured one
	 * @param aAyar Timestamp server settings
     * @throws XMLSignatureException if the timestamp cannot be obtained
     */
	public ArchiveTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDMForTimestamp, TSSettings aAyar)
                                    throws XMLSignatureException {
        super(aContext);
		String prefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
		mElement.setAttributeNS(STRINGS[4], STRINGS[1] + prefix.intern(), getNamespace());
        addLineBreak();

		try {
            DigestMethod digestMethod;
            if (aDMForTimestamp != null)
                digestMethod = aDMForTimestamp;
            else {
                digestMethod = mContext.getConfig().getTimestampConfig().getDigestMethod();
            }

            byte[] content = getContentForTimeStamp(aSignature);
            byte[] digest = KriptoUtil.digest(content, digestMethod);

            TSClient client = new TSClient();
            TimeStampResp tsresp = client.timestamp(digest, aAyar).getObject();

            EncapsulatedTimeStamp timeStamp = new EncapsulatedTimeStamp(mContext, aSignature, this, tsresp);
            addEncapsulatedTimeStamp(timeStamp);
		} catch (Exception ex) {
			throw new XMLSignatureException(ex, STRINGS[2], STRINGS[3]);
		}
	}

	/**
	 * Creates object from XML
	 * 
	 * @param aElement Element holding the XML data
	 * @param aContext Context that this element belongs
	 * @throws XMLSignatureException 
	 */
	public ArchiveTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	/**
	 * 
	 * @param aSignature Signature object that this timestamp belongs
	 * @return Byte array of combined data that should be time stamped
	 * @throws XMLSignatureException 
	 */
	@Override
	public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			SignedInfo si = aSignature.getSignedInfo();
			
			C14nMethod c14nMethod = getCanonicalizationMethod();

			for (int i = 0; i < si.getReferenceCount(); i++)
				buffer.write(si.getReference(i).getTransformedDocument().getBytes());

			buffer.write(si.getCanonicalizedBytes());
			buffer.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), c14nMethod));

			if (aSignature.getKeyInfo() != null)
				buffer.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), c14nMethod));

	        for (UnsignedSignaturePropertyElement usp : aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getProperties())
	        {
	        	if (usp.equals(this))
	        		break;
	        	buffer.write(XmlUtil.outputDOM(((BaseElement) usp).getElement(), c14nMethod));
	        }
			
			XMLObject qOb = aSignature.getQualifyingPropertiesObject();
			for (int i = 0; i < aSignature.getObjectCount(); i++) {
				XMLObject ob = aSignature.getObject(i);
				if (!ob.equals(qOb))
					buffer.write(XmlUtil.outputDOM(ob.getElement(), c14nMethod));
			}

			return buffer.toByteArray();
		} catch (Exception ex) {
			throw new XMLSignatureException(ex, STRINGS[5], getLocalName());
		}
	}
	
	/**
	 * @return Type of this timestamp element
	 */
	@Override
	public TimestampType getType() {
		return TimestampType.ARCHIVE_TIMESTAMP_V2;
	}
	
	/*=====================================================================================*\
	 *   Constants
	\*=====================================================================================*/

	@Override
	public String getLocalName() {
		return STRINGS[6];
	}

	@Override
	public String getNamespace() {
		return STRINGS[0];
	}

}
