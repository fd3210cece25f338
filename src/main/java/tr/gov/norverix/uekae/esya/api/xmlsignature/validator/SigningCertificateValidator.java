/*
 * Checks that a given certificate matches the SigningCertificate signed property of an XML
 * signature. It compares, in order, the issuer name, the serial number and the digest of the
 * certificate's encoding against the first CertID. The first mismatch logs a warning and returns
 * an INVALID ValidationResult with a translated message; passing all three checks returns VALID.
 * Message keys come from the messages table, which the static block fills through decode before
 * the logger is created.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SigningCertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

public class SigningCertificateValidator implements Validator {

    private static Logger logger ;

    /**
     * Keys for I18n.translate, addressed by fixed index in validate: 1 for an issuer mismatch, 10
     * for a serial mismatch, 7 for a digest mismatch, 8 for success.
     */
    private static final String[] messages;

    static {
        // The size of 11 covers index 10, the highest index validate reads.
        String[] s = new String[11];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        messages = s;

        logger = LoggerFactory.getLogger(SigningCertificateValidator.class);
    }

    // message keys are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XOR-ed with a key picked by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            int key;
            switch (l % 5) {
                case 0: key = 60; break;
                case 1: key = 89; break;
                case 2: key = 26; break;
                case 3: key = 116; break;
                default: key = 113; break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        String message;

        // Returns null when there are no qualifying properties, and INVALID when the signed
        // properties or the SigningCertificate are missing.
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        if( qp!= null ){
            SignedProperties sp = qp.getSignedProperties();
            if ( sp != null ){
                SigningCertificate sc = sp.getSignedSignatureProperties().getSigningCertificate();
                if( sc != null ){

                    logger.debug(messages[9]);

                    // 1.IssuerName
                    //   1.1 İmzalama sertifikasının issuer_namei al
                    CertID certID = getFirstCertID(sc.getCertIDListCopy());
                    //Digest method
                    final DigestMethod sigDigestMethod = certID.getDigestMethod();
                    //   1.2 CertID'deki issuer name ile karşılaştır
                    final String sigIssuerName = LDAPDNUtil.normalize(certID.getX509IssuerName());
                    // Both issuer names pass through LDAPDNUtil.normalize, so the two normalized
                    // forms are compared rather than the raw strings.
                    final String certIssuerName = LDAPDNUtil.normalize(aCertificate.getIssuer().stringValue());
                    if (!certIssuerName.equals(sigIssuerName)) {
                        // The message receives the CertID issuer first and the certificate issuer
                        // second.
                        message = I18n.translate(messages[1],
                                sigIssuerName, certIssuerName);
                        logger.warn(message);

                        return new ValidationResult(
                                ValidationResultType.INVALID, I18n.translate(messages[6]),
                                message, null, getClass());
                    }

                    // 2.Serial Number
                    //   2.1 İmzalama sertifikasının serial numberını al
                    //   2.2 CertID'deki serial number ile karşılaştır
                    BigInteger sigSerialNumber = certID.getX509SerialNumber();
                    final BigInteger certSerialNumber = aCertificate.getSerialNumber();
                    // BigInteger.equals compares numeric value. The message receives the
                    // certificate serial first and the CertID serial second, the reverse of the
                    // issuer message.
                    if (!certSerialNumber.equals(sigSerialNumber)) {
                        message = I18n.translate(messages[10], certSerialNumber, sigSerialNumber);
                        logger.warn(message);

                        return new ValidationResult(ValidationResultType.INVALID,
                                I18n.translate(messages[4]), message, null, getClass());
                    }


                    // 3. Digest Value
                    //   3.1 İmzalama sertifikasının encoded değeri için digest hesapla
                    //   3.2 CertID'deki digest value ile karşılaştır
                    if (!Arrays.equals(KriptoUtil.digest(aCertificate.getEncoded(),
                            sigDigestMethod), certID.getDigestValue())) {
                        // Reached when the digest recomputed from the certificate's encoded bytes,
                        // using the CertID's own digest method, differs byte-for-byte from the
                        // stored value; this message takes no arguments.
                        message = I18n.translate(messages[7]);
                        logger.warn(message);

                        return new ValidationResult(ValidationResultType.INVALID,
                                I18n.translate(messages[2]), message, null, getClass());
                    }
                    // Returned only after the issuer, the serial and the digest all match.
                    return new ValidationResult(ValidationResultType.VALID,
                            I18n.translate(messages[0]), I18n.translate(messages[8]), null, getClass());
                }
            }
            // Reached when the signed properties or the SigningCertificate are null.
            return new ValidationResult(ValidationResultType.INVALID,
                    I18n.translate(messages[3]), I18n.translate(messages[5]), null, getClass());
        }
        // No qualifying properties gives null rather than INVALID, so callers must handle a
        // missing result.
        return null;
    }

    /**
     * Only the first CertID in the copied list is compared; any further entries are ignored.
     */
    private CertID getFirstCertID(List<CertID> certIdList) {
        return certIdList.get(0);
    }

    @Override
    public String getName(){
        // Uses the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }
}
