// Stand-in for the e-signature library's CMS signature validation: for each signer it checks that the
// signing certificate is there, the message digest against the content (encapsulated, or given as
// P_EXTERNAL_CONTENT), the signature value over the signed attributes, and the signing certificate with
// the certificate validation of the given policies at the signing time.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.SignerInfo;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class SignedDataValidation {

    public SignedDataValidationResult verify(byte[] aSignedData, Map<String, Object> aParameters)
            throws CMSSignatureException {
        BaseSignedData sd = new BaseSignedData(aSignedData);
        byte[] content = sd.getContent();
        Object external = aParameters.get(EParameters.P_EXTERNAL_CONTENT);
        if (content == null && external != null)
            content = external instanceof ISignable ? ((ISignable) external).getContentData() : (byte[]) external;
        SignedDataValidationResult result = new SignedDataValidationResult();
        for (Signer signer : sd.getSignerList())
            result.addSignatureValidationResult(verifySigner(signer, content, aParameters));
        return result;
    }

    private SignatureValidationResult verifySigner(Signer aSigner, byte[] aContent, Map<String, Object> aParameters) {
        SignatureValidationResult result = new SignatureValidationResult();
        SignerInfo si = aSigner.getASN1SignerInfo();
        ECertificate cert = aSigner.getSignerCertificate();
        result.addCheckerResult(new CheckerResult("signing certificate",
                cert == null ? "the signer's certificate is not in the signed data" : "found", cert != null));
        if (si.getAuthenticatedAttributes() == null) {
            result.addCheckerResult(new CheckerResult("signed attributes", "none", false));
            return result;
        }
        try {
            Attribute md = new AttributeTable(si.getAuthenticatedAttributes()).get(CMSAttributes.messageDigest);
            boolean digestOk = aContent != null && md != null && Arrays.equals(
                    ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets(),
                    MessageDigest.getInstance(si.getDigestAlgorithm().getAlgorithm().getId()).digest(aContent));
            result.addCheckerResult(new CheckerResult("message digest", aContent == null ? "no content to check"
                    : digestOk ? "matches the content" : "does not match the content", digestOk));
            if (cert == null)
                return result;
            Signature verifier = Signature.getInstance(si.getDigestEncryptionAlgorithm().getAlgorithm().getId());
            verifier.initVerify(cert.asX509Certificate().getPublicKey());
            verifier.update(si.getAuthenticatedAttributes().getEncoded(ASN1Encoding.DER));
            boolean signatureOk = verifier.verify(si.getEncryptedDigest().getOctets());
            result.addCheckerResult(new CheckerResult("signature value", signatureOk ? "verified" : "wrong",
                    signatureOk));
        } catch (Exception e) {
            result.addCheckerResult(new CheckerResult("signature", e.toString(), false));
            return result;
        }
        Calendar time = aSigner.getTime();
        try {
            CertificateStatusInfo csi = Signer.validateCertificate(cert, aParameters,
                    time != null ? time : Calendar.getInstance());
            result.setCertStatusInfo(csi);
            result.addCheckerResult(new CheckerResult("certificate validation",
                    csi.getCertificateStatus() + " " + csi.getDetailedMessage(),
                    csi.getCertificateStatus() == CertificateStatus.VALID));
        } catch (CMSSignatureException e) {
            result.addCheckerResult(new CheckerResult("certificate validation", e.getMessage(), false));
        }
        return result;
    }
}
