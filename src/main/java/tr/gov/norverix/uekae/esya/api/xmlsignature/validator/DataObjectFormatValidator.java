/*
 * Checks that each data object format declared in the signature's signed properties agrees with
 * the signed data it points to. The walk goes from QualifyingProperties to SignedProperties to
 * SignedDataObjectProperties, and null is returned if any of these is absent. For each format, the
 * code finds the SignedInfo reference whose Id matches the format's object reference. It then
 * finds the XMLObject named by that reference's URI and compares MIME type and encoding. The first
 * failure returns INVALID, and passing the last format returns VALID.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class DataObjectFormatValidator implements Validator
{
	/**
	 * Messages used by validate: 3 and 5 for a missing reference, 0 and 7 for a MIME mismatch, 1
	 * and 4 for an encoding mismatch, 2 and 6 for success, and 8 when a matching object is found.
	 */
	private static final String[] messageKeys = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	private static Logger log = LoggerFactory.getLogger(DataObjectFormatValidator.class);

	// XOR-decodes an encoded string literal
	private static String decode(String aEncoded)
	{
		// Each character is XORed with a key chosen by its position mod 5, so the key pattern
		// repeats every five characters; applying the same pass twice restores the input.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded keys share one String instance.
		return new String(chars).intern();
	}

	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate signingCert) throws XMLSignatureException
	{
		QualifyingProperties sp = aSignature.getQualifyingProperties();
		if (sp == null)
			return null;   //no data object format

		SignedProperties properties = sp.getSignedProperties();
		if (properties == null)
			return null;   //no data object format

		SignedDataObjectProperties objProps = properties.getSignedDataObjectProperties();
		if (objProps == null)
			return null;   //no data object format


		// Formats are checked in document order, and the loop stops at the first result it builds.
		for (int i = 0; i < objProps.getDataObjectFormatCount(); i++) {
			DataObjectFormat dof = objProps.getDataObjectFormat(i);
			// Drops the first character of the object reference, so "#ref-1" becomes "ref-1"; an
			// empty reference makes substring(1) throw StringIndexOutOfBoundsException.
			String objRef = dof.getObjectReference().substring(1);
			Reference ref = null;
			SignedInfo signedInfo = aSignature.getSignedInfo();
			// Linear search over the references, where the first Id match wins and references
			// without an Id are skipped.
			for (int j = 0; j < signedInfo.getReferenceCount(); j++) {
				Reference r = signedInfo.getReference(j);
				if ((r.getId() != null) && r.getId().equals(objRef)) {
					ref = r;
					break;
				}
			}
			// When no reference carries that Id, the result is INVALID at once and later formats
			// are not examined.
			if (ref == null){
				String wrn = I18n.translate(messageKeys[3]);
				log.warn(wrn);
				return new ValidationResult(
						ValidationResultType.INVALID,
						I18n.translate(messageKeys[5]),
						wrn, null, getClass());
			}

			String refURI = ref.getURI();
			if(refURI.startsWith("")) {
				// Drops the first character of the reference URI so it can be compared with bare
				// object Ids.
				refURI = refURI.substring(1);

				// Every object with this Id is checked, because the loop has no break.
				for (int k = 0; k < aSignature.getObjectCount(); k++) {
					XMLObject xmlObject = aSignature.getObject(k);
					if (refURI.equals(xmlObject.getId())) {
						log.debug(messageKeys[8]);

						String asglMIMEType = xmlObject.getMIMEType();
						String dofMIMEType = dof.getMIMEType();
						// Compared only when the object declares a MIME type, ignoring case, so
						// "Text/XML" matches "text/xml"; a null format MIME type against a
						// non-null object type counts as a mismatch.
						if ((asglMIMEType != null) && (!(asglMIMEType.equalsIgnoreCase(dofMIMEType)))) {
							String wrn = I18n.translate(messageKeys[0], dofMIMEType, asglMIMEType);
							log.warn(wrn);
							return new ValidationResult(
									ValidationResultType.INVALID, wrn, I18n.translate(messageKeys[7]), null, getClass());
						}
						String asglEncoding = xmlObject.getEncoding();
						String dofEncoding = dof.getEncoding();
						// Same rule as the MIME check: compared only when the object states an
						// encoding, case-insensitive, and a null format encoding counts as a
						// mismatch.
						if ((asglEncoding != null) && (!(asglEncoding.equalsIgnoreCase(dofEncoding)))) {
							String wrn = I18n.translate(messageKeys[1], dofEncoding, asglEncoding);
							log.warn(wrn);
							return new ValidationResult(
									ValidationResultType.INVALID, wrn, I18n.translate(messageKeys[4]), null, getClass());
						}
					}
				}
			}
			// individual formatları içindeki objeler sorgulandıktan sonra geriye bu aşamada bir sonuç dönmemişsese
			// son format da sorgulanınca normal bir BİLGİ mesajı ile dataObjectFoermatValidationdan Değer Dönüyoruz.
			if (i == objProps.getDataObjectFormatCount() - 1)
				return new ValidationResult(ValidationResultType.VALID, I18n.translate(messageKeys[2]), I18n.translate(messageKeys[6]), null, getClass());
		}

		// Reached only when there are no data object formats, because the loop returns by its last
		// iteration at the latest.
		return null; //todo bu doğru mu?
	}

	@Override
	public String getName()
	{
		// The validator's name is its simple class name.
		return this.getClass().getSimpleName();
	}
}
