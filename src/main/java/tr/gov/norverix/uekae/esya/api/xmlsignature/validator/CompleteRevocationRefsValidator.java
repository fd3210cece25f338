/*
 * Cross-checks the CRL and OCSP references stored in a XAdES signature's CompleteRevocationRefs
 * against the revocation data gathered during certificate validation. validate takes the signer's
 * CertificateStatusInfo from the signature Context and flattens it into CRLs and OCSP responses
 * through CertRevInfoExtractor. It then checks both directions: each item used must be referenced,
 * and each reference must be found either in that data or in the revocation data of the
 * signature's timestamp validations. The private helpers share the two matcher fields, which
 * compare a reference's search criteria with one concrete CRL or response. The first mismatch ends
 * validation, and the strict-references setting decides whether it counts as invalid or only as a
 * warning.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

/**
 * Checks that the CRL and OCSP references in CompleteRevocationRefs match the
 * revocation data used while validating the signer certificate or the timestamps.
 */
public class CompleteRevocationRefsValidator implements Validator {

    private static Logger logger = LoggerFactory.getLogger(CompleteRevocationRefsValidator.class);

    /**
     * Shared by validate and the timestamp helpers to turn a validation result into its distinct
     * CRLs and OCSP responses.
     */
    private CertRevInfoExtractor certRevInfoExtractor = new CertRevInfoExtractor();
    /**
     * Both matchers are reused for every comparison: each reference is first converted to search
     * criteria, then tested against one concrete item.
     */
    private OCSPResponseCriteriaMatcher ocspResponseMatcher = new OCSPResponseCriteriaMatcher();
    private CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();

    @Override
    public ValidationResult validate(XMLSignature signature, ECertificate signingCertificate) throws XMLSignatureException {
        UnsignedSignatureProperties usp = signature.getQualifyingProperties().getUnsignedSignatureProperties();
        // Returning null rather than a result means this validator reports nothing when the
        // unsigned properties, or the references within them, are absent.
        if (usp == null)
            return null;

        CompleteRevocationRefs crr = usp.getCompleteRevocationRefs();
        if (crr == null)
            return null;

        Context context = signature.getContext();
        // With strict references on, any mismatch below makes the signature INVALID; otherwise the
        // same mismatch is only a WARNING.
        boolean strict = context.getConfig().getValidationConfig().isForceStrictReferences();
        ValidationResultType notMatchingResultType = strict ? ValidationResultType.INVALID : ValidationResultType.WARNING;

        // Reads the signer certificate validation result already kept in the context instead of
        // validating the certificate anew.
        CertificateStatusInfo certStatus = context.getValidationResult(signature);
        UniqueCertRevInfo revInfo = certRevInfoExtractor.trace(certStatus);

        // First direction: every CRL used for the signer path must be covered by at least one
        // CRLReference, and the first uncovered CRL is logged and returned as the failure.
        for (ECRL crl : revInfo.getCrls()) {
            if (!matchesCrlReference(crr, crl)) {
                logger.info(I18n.translate(messageKeys[12]));
                logger.info(crl.toString());
                return new ValidationResult(notMatchingResultType
                        , I18n.translate(messageKeys[2])
                        , I18n.translate(messageKeys[14], messageKeys[11])
                        , crl.toString(), getClass());
            }
        }

        // Same check for the OCSP responses used for the signer path, run only after all used CRLs
        // have passed.
        for (EOCSPResponse ocspResponse : revInfo.getOcspResponses()) {
            System.out.println(messageKeys[0] + ocspResponse);
            if (!matchesOcspReference(crr, ocspResponse)) {
                logger.info(I18n.translate(messageKeys[13]));
                logger.info(ocspResponse.toString());
                return new ValidationResult(notMatchingResultType
                        , I18n.translate(messageKeys[4])
                        , I18n.translate(messageKeys[7], messageKeys[10])
                        , ocspResponse.toString(), getClass());
            }
        }

        // Second direction: every OCSPReference must match a response from the signer path. If
        // none matches, the timestamps' revocation data is searched as a fallback, and only when
        // both searches fail is the reference reported.
        for (int i = 0; i < crr.getOCSPReferenceCount(); i++) {
            OCSPReference ocr = crr.getOCSPReference(i);
            if (!hasMatchingOcspResponse(revInfo.getOcspResponses(), ocr))
                if (!ocspReferenceInTimestamps(context.getTimestampValidationResults(signature), ocr)) {
                    logger.info(I18n.translate(messageKeys[8]));
                    logger.info(ocr.toString());
                    return new ValidationResult(notMatchingResultType
                            , I18n.translate(messageKeys[16])
                            , I18n.translate(messageKeys[5])
                            , ocr.toString(), getClass());
                }

        }

        // Same two-stage lookup for CRL references. Because the OCSP reference loop runs first, an
        // unmatched OCSP reference is reported even when a CRL reference is also unmatched.
        for (int i = 0; i < crr.getCRLReferenceCount(); i++) {
            CRLReference crlr = crr.getCRLReference(i);
            if (!hasMatchingCrl(revInfo.getCrls(), crlr))
                if (!crlReferenceInTimestamps(context.getTimestampValidationResults(signature), crlr)) {
                    logger.info(I18n.translate(messageKeys[6]));
                    logger.info(crlr.toString());
                    return new ValidationResult(notMatchingResultType
                            , I18n.translate(messageKeys[3])
                            , I18n.translate(messageKeys[15])
                            , crlr.toString(), getClass());
                }
        }

        // Reached only when all four checks pass, which includes the case where both the used data
        // and the reference lists are empty.
        return new ValidationResult(ValidationResultType.VALID
                , I18n.translate(messageKeys[9])
                , I18n.translate(messageKeys[1]), null, getClass());
    }

    /**
     * Returns true as soon as any reference matches the CRL. An empty reference list gives false,
     * so with zero CRL references any used CRL fails the first check.
     */
    private boolean matchesCrlReference(CompleteRevocationRefs refs, ECRL crl) {
        for (int i = 0; i < refs.getCRLReferenceCount(); i++) {
            CRLReference crlr = refs.getCRLReference(i);
            CRLSearchCriteria criteria = crlr.toSearchCriteria();
            if (crlMatcher.match(criteria, crl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors matchesCrlReference for OCSP: the first matching reference returns true, and no
     * references means false.
     */
    private boolean matchesOcspReference(CompleteRevocationRefs refs, EOCSPResponse ocspResponse) {
        for (int i = 0; i < refs.getOCSPReferenceCount(); i++) {
            OCSPReference ocr = refs.getOCSPReference(i);
            OCSPSearchCriteria criteria = ocr.toSearchCriteria();
            if (ocspResponseMatcher.match(criteria, ocspResponse)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the reference to criteria once, then scans the responses; an empty list yields
     * false.
     */
    private boolean hasMatchingOcspResponse(List<EOCSPResponse> ocspResponses, OCSPReference ocr) {
        OCSPSearchCriteria criteria = ocr.toSearchCriteria();
        for (EOCSPResponse ocspResponse : ocspResponses) {
            if (ocspResponseMatcher.match(criteria, ocspResponse))
                return true;
        }
        return false;
    }

    /**
     * Converts the reference to criteria once, then scans the CRLs; an empty list yields false.
     */
    private boolean hasMatchingCrl(List<ECRL> crls, CRLReference crlr) {
        CRLSearchCriteria criteria = crlr.toSearchCriteria();
        for (ECRL crl : crls) {
            if (crlMatcher.match(criteria, crl))
                return true;
        }
        return false;
    }

    /**
     * Traces each timestamp's validation result separately and stops at the first one whose OCSP
     * responses contain a match; an empty timestamp list means false.
     */
    private boolean ocspReferenceInTimestamps(List<SignedDataValidationResult> timestampValidationResults, OCSPReference ocr) {
        for (SignedDataValidationResult result : timestampValidationResults) {
            UniqueCertRevInfo tstRevInfo = certRevInfoExtractor.trace(result);
            if (hasMatchingOcspResponse(tstRevInfo.getOcspResponses(), ocr))
                return true;
        }
        return false;
    }

    /**
     * Same timestamp search as for OCSP, but over each timestamp's CRLs.
     */
    private boolean crlReferenceInTimestamps(List<SignedDataValidationResult> timestampValidationResults, CRLReference crlr) {
        for (SignedDataValidationResult result : timestampValidationResults) {
            UniqueCertRevInfo tstRevInfo = certRevInfoExtractor.trace(result);
            if (hasMatchingCrl(tstRevInfo.getCrls(), crlr))
                return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Keys passed to I18n.translate for log lines and result texts. They are filled once by the
     * static block below, so index positions must stay aligned with their uses in validate.
     */
    private final static String[] messageKeys;

    static {
        // Each entry is decoded at class load time into the slot with the same index in the
        // decoded array.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeKey(encoded[i]);
        }
        messageKeys = decoded;
    }

    // XORs each character with a repeating five-value key
    private static String decodeKey(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character position modulo 5, so positions 0, 5 and 10
            // use 81, positions 1 and 6 use 96, and position 4 falls to the default 64.
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 64;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence again restores the input
            // characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded keys share one String instance.
        return new String(chars).intern();
    }


}
