/*
 * Checks a delta CRL and returns a CRLStatusInfo holding the verdict. check runs in three stages:
 * the validation system's CheckSystem checks the delta CRL itself, the FindSystem then looks for
 * the CRL's issuer certificate, and the CheckSystem finally checks that issuer against the CRL. A
 * failure at any stage stops the later stages. Log texts come from a message table that the static
 * initializer builds once.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class DeltaCRLController {

	// XOR mask used to decode the message table
	private static final int[] MASK = {40, 40, 75, 110, 78};

	List<ECertificate> certificates = new ArrayList<ECertificate>();

	private static Logger logger = LoggerFactory.getLogger(DeltaCRLController.class);

	private static final String[] messages;

	static {
		String[] encoded = {"", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The mask repeats every five characters, so the character at index 7 is XORed with
			// MASK[2].
			chars[i] = (char) (chars[i] ^ MASK[i % 5]);
		}
		return new String(chars).intern();
	}
	
	public DeltaCRLController() {
		super();
	}

	public DeltaCRLController(List<ECertificate> aTrustedCertificates) {
		super();
		// The caller's list is stored by reference, so later changes to that list are seen through
		// this field.
		certificates = aTrustedCertificates;
	}

	public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL) throws ESYAException {
        CRLStatusInfo retVal = new CRLStatusInfo(aCRL);
        String crl_str = aCRL.getIssuer().stringValue();

        if (logger.isDebugEnabled())
        	logger.debug(crl_str + messages[3]);
		
		FindSystem findSystem = aValidationSystem.getFindSystem();
		CheckSystem checkSystem = aValidationSystem.getCheckSystem();

		// If the delta CRL check fails, the status becomes CRL_INVALID and no issuer search is
		// done.
		if (PathValidationResult.SUCCESS == checkSystem.checkDeltaCRL(aCRL, retVal)) {
			if (logger.isDebugEnabled()) {
				logger.debug(crl_str + messages[4]);
			}
			//certificate order kontrolü, CRL sertifikası aranırken devre dışı bırakılır
			long original = checkSystem.getConstraintCheckParam().getCertificateOrder();
			// The value -1 turns off the certificate order constraint while the issuer is being
			// searched for. The original value is put back right after the search, because the
			// same constraint parameters object is read again by checkCRLIssuer and by later path
			// checks.
			checkSystem.getConstraintCheckParam().setCertificateOrder(-1L);
			ECertificate issuingCert = findSystem.findCRLIssuerCertificate(aValidationSystem, retVal);
			checkSystem.getConstraintCheckParam().setCertificateOrder(original);
			
			if (null != issuingCert) {
				// Only a successful issuer check sets VALID here. On failure this method leaves
				// the status as it is and returns.
				if (PathValidationResult.SUCCESS == checkSystem.checkCRLIssuer(aValidationSystem.getCheckSystem().getConstraintCheckParam(), aCRL,
						issuingCert, retVal)) {
					logger.debug(crl_str + messages[0]);
					retVal.setCRLStatus(CRLStatus.VALID);
				}
			}
			else {//CRLIssuerNotFound 
		        logger.error(crl_str + messages[1]);
		        retVal.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
			}
		} else { //CRLInvalid
	        logger.error(crl_str + messages[2]);
	        retVal.setCRLStatus(CRLStatus.CRL_INVALID);
		}
		
		return retVal;
	}
}
