/*
 * Checks that the issuer name inside a CRL equals the subject name of the certificate given as its
 * issuer, as an override of the base class's _check hook. The outcome is written to the
 * CRLStatusInfo as a detail and returned as a PathValidationResult: SUCCESS on a match,
 * CRL_NAME_CONTROL_FAILURE otherwise.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Issuer name inside CRL and issuer certificates subject must match.
 *
 */
public class CRLNameChecker extends CRLIssuerChecker {
    private static Logger logger = LoggerFactory.getLogger(CRLNameChecker.class);
    /**
     * Built once in the static initializer below and used only as the log text for a name
     * mismatch.
     */
    private static final String errorMessage;
    
    static
    {
        // decodes the message by XOR-ing each char with a 5-value rotating key
        char[] tmpCharArray = "".toCharArray();
        int tmpIdx = 0;
        while (tmpIdx < tmpCharArray.length) {
            int tmpKey;
            // The key is chosen by position modulo 5, so characters 0, 5, 10 and so on share one
            // key, characters 1, 6, 11 the next, and so on.
            switch (tmpIdx % 5) {
                case 0: tmpKey = 14; break;
                case 1: tmpKey = 62; break;
                case 2: tmpKey = 126; break;
                case 3: tmpKey = 101; break;
                default: tmpKey = 124; break;
            }
            tmpCharArray[tmpIdx] = (char) (tmpCharArray[tmpIdx] ^ tmpKey);
            tmpIdx++;
        }
        errorMessage = (new String(tmpCharArray)).intern();
    }

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters,
                                      ECRL aCRL,
                                      ECertificate aIssuerCertificate,
                                      CRLStatusInfo aCRLStatusInfo) {

		/*------------------------------------------------------------------
		 * 1.
		 * Control issuer name inside CRL and issuer certificates
		 * subject name. If matches, we reached our aim.
		------------------------------------------------------------------*/
        if (!aCRL.getIssuer().equals(aIssuerCertificate.getSubject())) {
            // A mismatch is logged and recorded as a failed detail, and the method returns at
            // once.
            logger.error(errorMessage);
            aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CRL_NAME_CONTROL_FAILURE;
        }

        // Reached only when the two names are equal, so the detail is recorded as passed.
        aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MATCH_OK, true);

        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText()
    {
        // The label for this check comes from the CertI18n message bundle, not from a string in
        // this class.
        return CertI18n.message(CertI18n.SIL_NAME_KONTROLU);
    }
}
