/*
 * Sorts an OCSP response into INVALID_RESPONSE, VALID or PATH_VALIDATION_FAILURE. check reads the
 * response status code first. Only a code of 0 sends the response on to the validation system's
 * CheckSystem, and the result of that check decides between VALID and failure.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseController {
	// XOR mask used to decode the message
	private static final int[] MASK = {116, 125, 72, 15, 14};

    private static final String message = decode("");

	private static final Logger logger = LoggerFactory.getLogger(OCSPResponseController.class);

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ MASK[i % 5]);
		}
		return new String(chars).intern();
	}

    public OCSPResponseStatusInfo check(ValidationSystem aValidationSystem, EOCSPResponse aOCSPResponse) throws ESYAException {
        logger.debug(message);

		OCSPResponseStatusInfo retVal = new OCSPResponseStatusInfo(aOCSPResponse);

		// 0: successful
		if (aOCSPResponse.getResponseStatus() != 0) {
			// A non-zero status sets INVALID_RESPONSE without running any path checks.
			retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);
		}
		else {
			PathValidationResult result = aValidationSystem.getCheckSystem().checkOCSPResponse(retVal, aOCSPResponse);
			// Any result other than SUCCESS becomes PATH_VALIDATION_FAILURE, so the exact failure
			// reason is not carried into the status.
			if (result == PathValidationResult.SUCCESS) {
				retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);         	
			} else {
				retVal.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);         	
			}
		}
        return retVal;
    }
}
