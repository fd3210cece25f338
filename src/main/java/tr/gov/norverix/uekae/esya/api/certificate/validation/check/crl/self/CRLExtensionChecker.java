/*
 * Rejects a CRL if any of its critical extensions has an OID outside a fixed list of three, while
 * non-critical extensions are ignored whatever their OID. The static initializer builds the log
 * messages and the list once. _check walks the CRL's extensions in order and asks
 * isSupportedExtension about each critical one; the first unsupported one ends the check with
 * CRL_EXTENSIONS_CONTROL_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Allows critical extensions only if they are authority key identifier,
 * CRL number or issuing distribution point.
 * 
 */
public class CRLExtensionChecker extends CRLSelfChecker {

	private static final Logger logger = LoggerFactory.getLogger(CRLExtensionChecker.class);
	
	/**
	 * Shared by all instances; filled once in the static initializer and only read afterwards by
	 * isSupportedExtension.
	 */
	private static ArrayList<Asn1ObjectIdentifier> supportedExtensions;

	private static final String[] messages;

	static
	{
		// decodes each message by XOR-ing its chars with a 5-value rotating key
		String[] tmpMessages = new String[4];
		String[] tmpStrings = { "", "", "", "" };
		for (int tmpIdx = 0; tmpIdx < tmpStrings.length; tmpIdx++)
		{
			char[] tmpCharArray = tmpStrings[tmpIdx].toCharArray();
			int tmpOffset = 0;
			while (tmpOffset < tmpCharArray.length)
			{
				int tmpKey;
				switch (tmpOffset % 5) 
				{
					case 0: tmpKey = 32; break;
					case 1: tmpKey = 66; break;
					case 2: tmpKey = 38; break;
					case 3: tmpKey = 122; break;
					default: tmpKey = 15; break;
				}						
				tmpCharArray[tmpOffset] = (char) (tmpCharArray[tmpOffset] ^  tmpKey);
				tmpOffset++;
			}
			tmpMessages[tmpIdx] = (new String(tmpCharArray)).intern();
		}
		messages = tmpMessages;
		// The order of these entries does not matter, since lookup is a full linear scan using
		// equals.
		supportedExtensions = new ArrayList<Asn1ObjectIdentifier>();
		supportedExtensions.add(EExtensions.oid_ce_authorityKeyIdentifier); 	
		supportedExtensions.add(EExtensions.oid_ce_cRLNumber);				
		supportedExtensions.add(EExtensions.oid_ce_issuingDistributionPoint);
	}
	
	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
		EExtensions extensions = aCRL.getCRLExtensions();
		
		// An empty extension set passes but is recorded as NO_EXTENSION, distinct from
		// VALID_EXTENSIONS.
		if (extensions.getExtensionCount() == 0) {
			logger.debug(messages[0]);
			aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
			return PathValidationResult.SUCCESS;
		}		
		
		for (int i = 0; i < extensions.getExtensionCount(); ++i) {
			EExtension extension = extensions.getExtension(i);
			// Only critical extensions are tested against the list; a non-critical extension with
			// any OID is skipped.
			if (extension.isCritical()) {
				logger.debug(messages[1]);
				if (!isSupportedExtension(extension.getIdentifier())) {
					logger.error(messages[2] + extension.getIdentifier());
					aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
					// Extensions after the first unsupported critical one are not examined.
					return PathValidationResult.CRL_EXTENSIONS_CONTROL_FAILURE;
				}
			}
		}
		
		// Reached when every critical extension is supported, including when none is critical.
		aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
		
		return PathValidationResult.SUCCESS;
	}

	/**
	 * Returns true on the first equal OID in the list and false if none of the three matches.
	 */
	private boolean isSupportedExtension(Asn1ObjectIdentifier oid) {
		for (Asn1ObjectIdentifier oidExt : supportedExtensions) {
			if (oid.equals(oidExt)) {
				// The guard skips building the concatenated debug string when debug logging is
				// off.
				if (logger.isDebugEnabled()) {
					logger.debug(messages[3] + oid);
				}
				return true;
			} 
		}
		return false;
	}

	@Override
	public String getCheckText()
	{
		// The label for this check is looked up from the CertI18n message bundle.
		return CertI18n.message(CertI18n.SIL_EKLENTI_KONTROLU);
	}
}
