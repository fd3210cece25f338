/*
 * Checks that an OCSP response is fresh. Its producedAt time must be strictly later than the base
 * validation time minus a threshold in seconds, and strictly earlier than the last revocation
 * time. The threshold comes from the check parameters and defaults to 600 seconds. The outcome is
 * recorded as a detail on the status info and also returned as a PathValidationResult.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseDateChecker extends OCSPResponseChecker {

	// XOR mask used to decode the message table and parameter name
	private static final int[] MASK = {102, 86, 14, 1, 87};

	private static final String[] messages;

	static {
		String[] encoded = {"", "", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}
	
	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseDateChecker.class);
	
	/**
	 * These fields hold the parameter key and the default threshold in seconds. They are static
	 * but not final, so code in the same package or in a subclass can reassign them.
	 */
	protected static String PARAM_OCSP_EXPIRE_THRESHOLD = decode("");	protected static int DEFAULT_OCSP_EXPIRE_THRESHOLD = 600;	

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ MASK[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	PathValidationResult _check(EOCSPResponse aOCSPResponse,
			OCSPResponseStatusInfo aOCSPResponseStatusInfo)
			throws ESYAException {
		
		// 0: successful
		if (aOCSPResponse.getResponseStatus() != 0){			
			logger.error(messages[0]);			
			// A response whose status is not successful is recorded as MALFORMED_REQUEST and
			// rejected here, before the date fields are read.
			aOCSPResponseStatusInfo.addDetail(this, ResponseStatusChecker.ResponseStatusCheckStatus.MALFORMED_REQUEST, false);
			return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
		}
		
		int thresholdInSecs = getExpireThreshold();
		
		// The clone is needed because bvt.add below changes the Calendar it is called on. Without
		// the clone, the parent system's base validation time would itself be moved back.
		Calendar bvt = (Calendar) mParentSystem.getBaseValidationTime().clone(); 
		Calendar lrt = mParentSystem.getLastRevocationTime();
		//ocsp üretilme zamanı
		Calendar producedAt = aOCSPResponse.getBasicOCSPResponse().getProducedAt();
				
		//System kontrol zamanı - üretilme zamanı farkı threshold dan küçük olmalı
		bvt.add(Calendar.SECOND, -1 * thresholdInSecs);
		// Example: with a base validation time of 12:00:00 and the default threshold, bvt becomes
		// 11:50:00. A producedAt of 11:50:00 is rejected because the lower bound is exclusive. A
		// producedAt of 11:50:01 passes, provided it is before the last revocation time.
		if ( (bvt.compareTo(producedAt) >= 0) || (producedAt.compareTo(lrt) >=0) ){
			//hatalı
			logger.error(messages[4] +
					(bvt.getTime() + messages[2] + producedAt.getTime() + //System kontrol zamanı - üretilme zamanı
					messages[3] + lrt.getTime() + //Üretilme zamanı - Last revocation time
					messages[1] + thresholdInSecs + messages[5])); // Eşik değer
			
			aOCSPResponseStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
		}
		
		//dogru
		aOCSPResponseStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
		return PathValidationResult.SUCCESS;
	}


	private int getExpireThreshold(){
		if ((mCheckParams != null)) {
			// The parameter value is cast to String and parsed with Integer.parseInt. A
			// non-numeric value throws NumberFormatException.
			String str = (String) mCheckParams.getParameter(PARAM_OCSP_EXPIRE_THRESHOLD);
			if (str != null){
				return Integer.parseInt(str);
			}
		}
		// The default is used when there are no check parameters or when the key is not set.
		return DEFAULT_OCSP_EXPIRE_THRESHOLD;
	}
	

}
