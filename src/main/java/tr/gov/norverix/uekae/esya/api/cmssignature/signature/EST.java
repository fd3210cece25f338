/*
 * Turns a signer into an ES-T signature by adding a signature time-stamp unsigned attribute. This
 * happens either while a new signature is built (_addUnsignedAttributes) or when an existing BES,
 * EPES or EST signer is upgraded (_convert), and both routes run the same private method. That
 * method puts the signer info into the shared parameter map and builds the time-stamp attribute
 * from those parameters. For the P4_1 profile it then adds revocation values for the time-stamp;
 * otherwise it can verify the new time-stamp with a checker. Last, it validates the TSA
 * certificate at the time returned by getTime when asked to, or whenever the object's type is not
 * plain ES-T.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Signature with a signature time-stamp (ES-T).
 */
public class EST extends BES {

	/**
	 * Parameter keys and message parts, filled once by the static block below and read by index;
	 * the array has nine entries, so indices 0 to 8 are valid.
	 */
	private static final String[] STRINGS;

	// string table, decoded once at class load
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * Each char is XORed with a mask chosen by its position modulo 5, so the mask pattern repeats
	 * every five chars; index 7, for example, gives 7 % 5 = 2 and mask 39. The result is interned,
	 * so equal keys share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	EST(BaseSignedData aSignedData) {
		super(aSignedData);
		// Set after the super call; addSignatureTimeStamp later compares this field to decide
		// whether the TSA certificate check is forced.
		mSignatureType = ESignatureType.TYPE_EST;
	}
	
	EST(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_EST;
	}

    @Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters)
            throws CMSSignatureException {
		addSignatureTimeStamp(aParameters);
    }
    
    private void addSignatureTimeStamp(Map<String, Object> aParameters)
			throws CMSSignatureException {

		// The signer info goes into the caller's own map before the attribute reads its
		// parameters, so the entry stays in the map for later steps.
		aParameters.put(STRINGS[0], mSignerInfo);

		SignatureTimeStampAttr signatureTimeStampAttr = new SignatureTimeStampAttr();
		signatureTimeStampAttr.setParameters(aParameters);
		signatureTimeStampAttr.setValue();
		// The attribute is attached before the profile check because the P4_1 branch and the
		// checker both work on the time-stamp built here.
		mSignerInfo.addUnsignedAttribute(signatureTimeStampAttr.getAttribute());
		
		//profile 4.1 durumunda EKS bilgisi de eklenecek
		boolean profile41 = false;
		try {
			profile41 = getSignerInfo().getProfile() == TurkishESigProfile.P4_1;
			if (profile41) {
				_addTSCertRevocationValues(signatureTimeStampAttr.getAttribute(), aParameters, true);
			}
		} catch (ESYAException e1) {
			// A failure to read the profile is wrapped, so callers only have to handle
			// CMSSignatureException.
			throw new CMSSignatureException(STRINGS[6],e1);
		}
		
		Boolean validateTS = (Boolean)aParameters.get(STRINGS[1]);
		// Verification is skipped for P4_1 signers even when the flag asks for it.
		if (validateTS && !profile41) {
			SignatureTimeStampAttrChecker checker = new SignatureTimeStampAttrChecker();
			// The checker gets a copy with one key removed, so the caller's map keeps that entry.
			Map<String, Object> checkerParams = new HashMap<String, Object>(aParameters);
            checkerParams.remove(STRINGS[4]);
            checker.setParameters(checkerParams);
			CheckerResult result = new CheckerResult();
			boolean timeStampVerify = checker.check(this, result);
			if (!timeStampVerify) {
				logger.error(result.toString());
				throw new CMSSignatureException(
						CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
			}
		}

		Boolean addTSCertificates = (Boolean)aParameters.get(STRINGS[5]);
		// For plain ES-T the TSA certificate is validated only on request; for a subclass such as
		// ESX1, whose type differs, it is always validated.
		if (mSignatureType != ESignatureType.TYPE_EST || addTSCertificates) {

			ECertificate tsaCertificate = (ECertificate)aParameters.get(STRINGS[2]);
			Calendar validationTime = null;
			try {
				// The certificate is checked as of the time getTime returns, not the current
				// clock.
				validationTime = getTime();
			} catch (ESYAException e) {
				throw new CMSSignatureException(e);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(tsaCertificate.toString());
				logger.debug(STRINGS[3]+validationTime.getTime());
			}
			_validateCertificate(tsaCertificate, aParameters, validationTime, true);
		}
	}

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParameters)
			throws CMSSignatureException {

		// Only BES, EPES and EST can be raised to ES-T; an EST input gets one more signature
		// time-stamp, and any other type raises an exception that names it.
		if (aType.equals(ESignatureType.TYPE_BES) || aType.equals(ESignatureType.TYPE_EPES)
				|| aType.equals(ESignatureType.TYPE_EST)) {
			addSignatureTimeStamp(aParameters);
			return;
		}

		throw new CMSSignatureException(STRINGS[7] + aType.name() + STRINGS[8]);
	}

}
