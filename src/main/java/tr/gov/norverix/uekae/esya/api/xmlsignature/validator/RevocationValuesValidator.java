/*
 * Checks an X-L or A signature's embedded revocation data against its complete revocation
 * references, but only when the validation configuration forces strict references. Both CRL and
 * OCSP counts must agree first. Then every reference must match, by digest, the encoding of some
 * embedded value of its kind. The first failure returns an INVALID result, and a digest error
 * throws XMLSignatureException. In every other case the result is VALID. Messages come from a
 * table of masked keys passed through I18n.translate.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class RevocationValuesValidator implements Validator {

    /**
     * Entries are addressed by position, as the index comments mark, and each is unmasked once at
     * class load. Some entries are translated, some are passed as arguments to another
     * translation, and some become raw exception messages.
     */
    private static final String[] messageKeys = {
        /*  0 */ unmask(""),
        /*  1 */ unmask(""),
        /*  2 */ unmask(""),
        /*  3 */ unmask(""),
        /*  4 */ unmask(""),
        /*  5 */ unmask(""),
        /*  6 */ unmask(""),
        /*  7 */ unmask(""),
        /*  8 */ unmask(""),
        /*  9 */ unmask(""),
        /* 10 */ unmask(""),
        /* 11 */ unmask(""),
        /* 12 */ unmask(""),
        /* 13 */ unmask(""),
        /* 14 */ unmask(""),
        /* 15 */ unmask(""),
    };

    // Stored strings are XOR-masked with a five-value rotating key
    private static String unmask(String masked) {
        // The five keys rotate by index mod 5; for example, index 8 gives 8 % 5 = 3 and uses key
        // 54.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature,ECertificate aCertificate ) throws XMLSignatureException {

        // When this flag is false, or the type is neither XAdES_X_L nor XAdES_A, every reference
        // check is skipped and the result is VALID.
        boolean forceStrictReferences =
                aSignature.getContext().getConfig().getValidationConfig().isForceStrictReferences();
        SignatureType signatureType = aSignature.getSignatureType();

        if (forceStrictReferences &&
              (signatureType == SignatureType.XAdES_X_L ||
               signatureType == SignatureType.XAdES_A)) {

            RevocationValues      revocationValues = aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getRevocationValues();
            CompleteRevocationRefs completeRevocatinoRefs = aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getCompleteRevocationRefs();

            // Counts are compared before any hashing, so a mismatch fails quickly without
            // digesting anything; CRLs are checked before OCSP responses.
            if ( revocationValues.getCRLValueCount() != completeRevocatinoRefs.getCRLReferenceCount()) {
                return new ValidationResult(
                            ValidationResultType.INVALID,
                            I18n.translate(messageKeys[1]),
                            I18n.translate(messageKeys[2], messageKeys[11]),
                            null,
                            this.getClass()
                );
            }

            if ( revocationValues.getOCSPValueCount() != completeRevocatinoRefs.getOCSPReferenceCount() ) {
                return new ValidationResult(
                            ValidationResultType.INVALID,
                            I18n.translate(messageKeys[5]),
                            I18n.translate(messageKeys[13], messageKeys[0]),
                            null,
                            this.getClass()
                );
            }

            // checking CRL values
            List<ECRL> crls = revocationValues.getAllCRLs();
            // For each reference, every CRL's encoding is hashed with that reference's own digest
            // algorithm and compared byte for byte, and the first match stops the inner loop. With
            // two references and two CRLs, if reference 0 matches CRL 1, the loop moves on to
            // reference 1.
            for (int i = 0; i < completeRevocatinoRefs.getCRLReferenceCount(); i++) {
                CRLReference crlRef = completeRevocatinoRefs.getCRLReference(i);

                boolean refFound = false;
                for (ECRL crl : crls) {
                    try {
                        byte[] digest = DigestUtil.digest(crlRef.getDigestMethod().getAlgorithm(), crl.getEncoded());
                        if (Arrays.equals(crlRef.getDigestValue(), digest)) {
                            refFound = true;
                            break;
                        }
                    } catch (CryptoException e) {
                        // A digest failure aborts the whole validation with an exception instead
                        // of returning an INVALID result.
                        throw new XMLSignatureException(messageKeys[10], e);
                    }
                }

                // The first unmatched reference ends validation, and its toString text goes into
                // the result's detail argument.
                if (!refFound) {  // not found
                    return new ValidationResult(
                                ValidationResultType.INVALID,
                                I18n.translate(messageKeys[12]),
                                I18n.translate(messageKeys[14], messageKeys[3]),
                                crlRef.toString(),
                                this.getClass()
                    );
                }
            }

            // checking OCSP values
            List<EOCSPResponse> ocspResponses = revocationValues.getAllOCSPResponses();
            // OCSP references are handled the same way but take their algorithm and expected value
            // from DigestAlgAndValue; they are reached only after every CRL reference has matched.
            for (int i = 0; i < completeRevocatinoRefs.getOCSPReferenceCount(); i++) {
                OCSPReference ocspRef = completeRevocatinoRefs.getOCSPReference(i);

                boolean refFound = false;
                for (EOCSPResponse ocspResponse : ocspResponses) {
                    try {
                        byte[] digest = DigestUtil.digest(
                                ocspRef.getDigestAlgAndValue().getDigestMethod().getAlgorithm(),
                                ocspResponse.getEncoded());
                        if (Arrays.equals(ocspRef.getDigestAlgAndValue().getDigestValue(), digest)) {
                            refFound = true;
                            break;
                        }
                    } catch (CryptoException e) {
                        throw new XMLSignatureException(messageKeys[8], e);
                    }
                }

                if (!refFound) {  // not found
                    return new ValidationResult(
                                ValidationResultType.INVALID,
                                I18n.translate(messageKeys[6]),
                                I18n.translate(messageKeys[7], messageKeys[9]),
                                ocspRef.toString(),
                                this.getClass()
                    );
                }
            }

        }

        // valid
        return new ValidationResult(
                    ValidationResultType.VALID,
                    I18n.translate(messageKeys[4]),
                    I18n.translate(messageKeys[15]),
                    null,
                    this.getClass()
        );

    }

    @Override
    public String getName() {
        // getName uses the runtime class, so a subclass reports its own fully qualified name.
        return this.getClass().getName();
    }

}
