/*
 * Decides whether a CRL's thisUpdate and nextUpdate dates fit the base validation time and last
 * revocation time held by mParentSystem. The isDoNotUsePastRevocationInfo flag picks between a
 * strict rule on thisUpdate alone and a looser rule that also uses nextUpdate. Each path adds one
 * DateCheckStatus detail to the CRLStatusInfo: VALID_DATE returns SUCCESS, while INVALID_DATE and
 * CORRUPT_DATE_INFO both end in CRL_EXPIRED.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Checks the thisUpdate and nextUpdate dates of the CRL against the
 * base validation time and the last revocation time.
 */
public class CRLDateChecker extends CRLSelfChecker {
	
	private static Logger logger = LoggerFactory.getLogger(CRLDateChecker.class);
	
	/**
	 * Ten log fragments: index 4 prefixes the flag value, 7/5/0/1 frame the strict-mode failure,
	 * 8/2/3/9 the other failure, and 6 the exception message.
	 */
	private static final String[] messages;

	static
	{
			// decodes each message by XOR-ing its chars with a 5-value rotating key
			String[] tmpMessages = new String[10];
			String[] tmpStrings = { "", "", "", "", "", "", "", "", "", "" };
			for (int tmpIdx = 0; tmpIdx < tmpStrings.length; tmpIdx++)
			{
				char[] tmpCharArray = tmpStrings[tmpIdx].toCharArray();
				int tmpOffset = 0;
				while (tmpOffset < tmpCharArray.length)
				{
					int tmpKey;
					switch (tmpOffset % 5) 
					{
					case 0: tmpKey = 101; break;
					case 1: tmpKey = 123; break;
					case 2: tmpKey = 102; break;
					case 3: tmpKey = 79; break;
					default: tmpKey = 71; break;
					}
					tmpCharArray[tmpOffset] = (char) (tmpCharArray[tmpOffset] ^  tmpKey);
					tmpOffset++;
				}
				tmpMessages[tmpIdx] = (new String(tmpCharArray)).intern();
			}
			messages = tmpMessages;
	}
	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {

		try {
			Calendar thisUpdate = aCRL.getThisUpdate();
			Calendar nextUpdate = aCRL.getNextUpdate();
			
			// This local is used only for the debug log; the branch below reads the flag from
			// mParentSystem again.
			boolean doNotUsePastRevocationInfo = mParentSystem.isDoNotUsePastRevocationInfo();
			logger.debug(messages[4] + doNotUsePastRevocationInfo);
			
			Calendar baseValidationTime = mParentSystem.getBaseValidationTime();
			Calendar lastRevocationTime  = mParentSystem.getLastRevocationTime();
				
			if(mParentSystem.isDoNotUsePastRevocationInfo()) {
				// In strict mode thisUpdate must lie in the closed range from baseValidationTime
				// to lastRevocationTime, and nextUpdate plays no part. Example: base 10:00,
				// thisUpdate 11:00, last 12:00 passes; thisUpdate 09:00 fails.
				if((baseValidationTime.compareTo(thisUpdate) <= 0) &&
					(thisUpdate.compareTo(lastRevocationTime) <= 0)) {
					
					aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
					
					return PathValidationResult.SUCCESS;
				}
				logger.error(messages[7] + baseValidationTime.getTime() + messages[5] + thisUpdate.getTime() + 
						messages[0] + nextUpdate.getTime() + messages[1]);
				// No return here, so this path falls through to CRL_EXPIRED at the end.
				aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			} else if ((baseValidationTime.compareTo(nextUpdate) <= 0) &&
				(thisUpdate.compareTo(lastRevocationTime) <= 0)) {
				
					// In the looser mode the CRL must still be current at the base time and issued
					// no later than the last revocation time. Example: base 10:00, nextUpdate
					// 15:00, thisUpdate 09:00, last 12:00 passes even though it was issued before
					// the base time.
					aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
					
					return PathValidationResult.SUCCESS;		
						
			} else {
				logger.error(messages[8] + baseValidationTime.getTime() + messages[2] + thisUpdate.getTime() + 
						messages[3] + nextUpdate.getTime() + messages[9]);
				aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
			}			
			
		} catch (Exception e) {
			// A null date makes compareTo or getTime throw a NullPointerException, which lands
			// here and is recorded as corrupt date information rather than an invalid date.
			logger.error(messages[6] + e.getMessage(), e);
			aCRLStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
		}
		
		// The single exit for every failure path, so callers see CRL_EXPIRED for both invalid and
		// unreadable dates.
		return PathValidationResult.CRL_EXPIRED;
	}

	@Override
	public String getCheckText()
	{
		return CertI18n.message(CertI18n.SIL_TARIH_KONTROLU);
	}
}
