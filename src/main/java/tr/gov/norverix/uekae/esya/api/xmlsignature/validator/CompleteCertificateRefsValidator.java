package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * This class handles verification steps of a CompleteCertificateRefs element.
 * <p/>
 * The rules this class follows are as below;
 * <p/>
 * -Each entry in list should have a related certificate.
 * <p/>
 * -Cert-path of the signature or of its timestamps will be used to determine related certificate.
 * <p/>
 * -Each certificate in cert-path must be referenced, unless it is the signer certificate or a self-issued CA certificate.
 */
public class CompleteCertificateRefsValidator
        implements Validator {
    private final static Logger logger = LoggerFactory.getLogger(CompleteCertificateRefsValidator.class);
    private CertificateCriteriaMatcher criteriaMatcher = new CertificateCriteriaMatcher();
    private CertRevInfoExtractor revInfoExtractor = new CertRevInfoExtractor();
    private static final String[] I18N_KEYS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        I18N_KEYS = decoded;
    }

    // Reverses the XOR obfuscation applied to the message keys
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Verifies given signature
     *
     * @param aSignature   signature to be verified
     * @param aCertificate certificate of signer, in case it is needed to be used for verification process
     * @return a validation result who reports termination status of verification process and additional information whether to continue
     *         or exit from a compound verification process, or null if there are no references to check
     */
    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate)
            throws XMLSignatureException {

        UnsignedSignatureProperties uProps = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (uProps == null)
            return null;

        // If no CompleteCertificateRefs exist, no need to perform any checks
        CompleteCertificateRefs completeCertificateRefs = uProps.getCompleteCertificateRefs();
        if (completeCertificateRefs == null)
            return null;

        Context context = aSignature.getContext();
        CertificateStatusInfo timeValidationResult = context.getValidationResult(aSignature);
        List<ECertificate> backingCerts = revInfoExtractor.trace(timeValidationResult).getCertificates();

        // Each CertID in CompleteCertificateRefs list must match
        // either a certificate in cert-path or a certificate in the cert-path of a timestamp
        for (int i = 0; i < completeCertificateRefs.getCertificateReferenceCount(); i++) {
            CertID certRef = completeCertificateRefs.getCertificateReference(i);

            if (!(matchesAnyCertificate(backingCerts, certRef)
                    || matchesTimestampCertificate(context.getTimestampValidationResults(aSignature), certRef))) {
                logger.info(I18n.translate(I18N_KEYS[1]));
                logger.info(certRef + "");
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(I18N_KEYS[6]),
                        I18n.translate(I18N_KEYS[5]),
                        certRef.toString(), XMLSignature.class);
            }
        }

        // Any certificate in cert-path must be one of
        //  * a certificate in ref list
        //  * signing certificate
        //  * a trust anchor (CA cert with self-signed)
        for (ECertificate backingCert : backingCerts) {
            if (!isReferenced(completeCertificateRefs, backingCert) && !aCertificate.equals(backingCert)) {
                if (!backingCert.isCACertificate() || !backingCert.isSelfIssued()) {
                    logger.info(I18n.translate(I18N_KEYS[4]));
                    logger.info(backingCert + "");
                    return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(I18N_KEYS[7]),
                            I18n.translate(I18N_KEYS[2]),
                            backingCert.toString(), getClass());
                }
            }
        }

        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(I18N_KEYS[3]),
                I18n.translate(I18N_KEYS[0]),
                null, getClass());

    }

    private boolean matchesTimestampCertificate(List<SignedDataValidationResult> results, CertID certRef) {

        for (SignedDataValidationResult result : results) {
            List<ECertificate> backingCerts = revInfoExtractor.trace(result).getCertificates();
            if (matchesAnyCertificate(backingCerts, certRef))
                return true;
        }
        return false;
    }

    private boolean matchesAnyCertificate(List<ECertificate> certificates, CertID certRef) {
        CertificateSearchCriteria searchCriteria = certRef.toSearchCriteria();

        for (ECertificate certificate : certificates) {
            if (criteriaMatcher.match(searchCriteria, certificate))
                return true;
        }

        return false;
    }

    private boolean isReferenced(CompleteCertificateRefs completeCertificateRefs, ECertificate certificate) {
        for (int i = 0; i < completeCertificateRefs.getCertificateReferenceCount(); i++) {
            CertificateSearchCriteria searchCriteria = completeCertificateRefs.getCertificateReference(i).toSearchCriteria();
            if (criteriaMatcher.match(searchCriteria, certificate))
                return true;
        }

        return false;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
