/*
 * Validates a XAdES encapsulated timestamp by running SignedDataValidation on its encoded CMS
 * content with parameters from the validation config and context. verify first checks at the
 * requested time, if one is given. It falls back to the timestamp's own time when that check is
 * skipped or not all valid. On success it records the result in the context and, once per
 * timestamp, stores the certificate and revocation values it used. The signature and timestamp
 * given to the constructor act as keys for this stored data, while verify checks the timestamp
 * passed to it.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.ValidationConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * This class is used to validate encapsulated time stamps.
 */
public class EncapsulatedTimeStampValidator
{
	/**
	 * Messages used by verify: 2 on fallback, 6 on success, 8 with 3 or 7 for the valid and
	 * warning outcome, 0 when invalid, and 4, 1 and 5 when an exception is caught.
	 */
	private static final String[] messageKeys = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	private static Logger log = LoggerFactory.getLogger(EncapsulatedTimeStampValidator.class);

	/**
	 * Key under which extracted validation data is stored in the signature's CertValidationData;
	 * it is not the object that verify validates.
	 */
	private XAdESTimeStamp timeStamp;
	private XMLSignature signature;

	public EncapsulatedTimeStampValidator(XMLSignature aSignature, XAdESTimeStamp aTimeStamp)
	{
		signature = aSignature;
		timeStamp = aTimeStamp;
	}

	// XOR-decodes an encoded string literal
	private static String decode(String aEncoded)
	{
		// Each character is XORed with a key chosen by its position mod 5; the pass is its own
		// inverse.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Verifies the given encapsulated timestamp for the given time.
	 */
	public ValidationResult verify(EncapsulatedTimeStamp aTimeStamp, Calendar aTime)
	{
		// Starts without a status, and every branch below sets exactly one.
		ValidationResult validationResult = new ValidationResult(getClass());

		byte[] sdBytes = aTimeStamp.getContentInfo().getEncoded();
		// A null time means validate for the current time, which skips the first attempt and
		// allows finders.
		boolean validateForCurrent = aTime == null;
		Hashtable<String, Object> params = new Hashtable<String, Object>();

		ValidationConfig vc = aTimeStamp.getContext().getConfig().getValidationConfig();

		try {
			params.put(AllEParameters.P_CERT_VALIDATION_POLICIES, vc.getCertValidationPolicies());
			SignedDataValidation sdv = new SignedDataValidation();
			CertRevInfoExtractor extractor = new CertRevInfoExtractor();
			// add arguments coming from existing certValidationData
			Context context = aTimeStamp.getContext();
			// Initial validation data from the context is added after the policies, so it
			// overwrites any matching keys; the puts after it overwrite it in turn.
			params.putAll(extractor.collectAllInitialValidationDataFromContextAsParams(context));
			params.put(AllEParameters.P_GRACE_PERIOD, new Long((long) vc.getGracePeriodInSeconds()));
			params.put(AllEParameters.P_REVOCINFO_PERIOD, new Long((long) vc.getLastRevocationPeriodInSeconds()));
			params.put(AllEParameters.P_IGNORE_GRACE, true);
			// With a given time, validation runs only on data already supplied and looks nothing
			// up.
			params.put(AllEParameters.P_VALIDATION_WITHOUT_FINDERS, !validateForCurrent);

			// first try to validate for signing time
			SignedDataValidationResult sdResult = null;
			if (!validateForCurrent){
				params.put(AllEParameters.P_SIGNING_TIME, aTime);
				sdResult = sdv.verify(sdBytes, params);
			}

			boolean validateWithoutTime = false;
			// Runs when no time was given or the first attempt was not ALL_VALID, and re-verifies
			// using the timestamp's own time.
			if (sdResult == null || sdResult.getSDStatus() != SignedData_Status.ALL_VALID) {
				log.debug(messageKeys[2]);
				// if cannot, redo validation by simply prepare parameters and set the signature timestamp
				params.put(AllEParameters.P_SIGNING_TIME, aTimeStamp.getTime());

				sdResult = sdv.verify(sdBytes, params);
				validateWithoutTime = true;
			}

			// return validation result

			if (sdResult.getSDStatus() == SignedData_Status.ALL_VALID) {
				context.addTimestampValidationResult(signature, sdResult);

				CertValidationData cvd = context.getValidationData(signature);
				// Validation data is extracted only once per timestamp: values come from the first
				// signer's certificate status, and those already referenced by the signature are
				// removed before storing.
				if(cvd.getTSValidationDataForTS(timeStamp) == null){
					Pair<CertificateValues, RevocationValues> pair = extractor.extractValidationDataFromCSI(context, sdResult.getSDValidationResults().get(0).getCertStatusInfo());
					pair = extractor.removeDuplicateReferences(context, signature, pair.getObject1(), pair.getObject2(), aTimeStamp.getSignedData());
					TimeStampValidationData tsvd = new TimeStampValidationData(context, pair.getObject1(), pair.getObject2());
					cvd.addTSValidationData(timeStamp, tsvd);
				}

                log.debug(messageKeys[6]);

				// With a given time, a pass only via fallback gives WARNING and a direct pass
				// gives VALID; with no time the result is always VALID.
				validationResult.setStatus(validateWithoutTime && !validateForCurrent ? ValidationResultType.WARNING : ValidationResultType.VALID,
						I18n.translate(messageKeys[8]),
						validateWithoutTime ? messageKeys[7] : I18n.translate(messageKeys[3]),
						sdResult.toString());
			}
			else {
				CertificateStatusInfo csi = null;
				String msg = null;

				SignatureValidationResult svr = sdResult.getSDValidationResults().get(0);
				csi = svr.getCertificateStatusInfo();
				// Uses the certificate's detailed message if its status is not VALID, and
				// otherwise the signature check result.
				msg = csi.getCertificateStatus()!=CertificateStatus.VALID ? csi.getDetailedMessage() : svr.getCheckResult();
				validationResult.setStatus(ValidationResultType.INVALID, I18n.translate(messageKeys[0]), msg, sdResult.toString());
			}
		}
		catch (Exception e) {
			// Any exception during validation yields INCOMPLETE, with the exception message as the
			// detail.
			log.error(messageKeys[4], e);

			validationResult.setStatus(ValidationResultType.INCOMPLETE, I18n.translate(messageKeys[1]), I18n.translate(messageKeys[5]), e.getMessage());
		}

		return validationResult;
	}
}
