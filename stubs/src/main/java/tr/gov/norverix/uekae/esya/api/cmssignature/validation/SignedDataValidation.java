// Stand-in for the e-signature library's CMS signature validation: for each signer, and each of its
// counter-signers, it checks that the signing certificate is there, the message digest against the content
// (encapsulated, or given as P_EXTERNAL_CONTENT; for a counter-signer, the signature it counter-signs), the
// signature value over the signed attributes, the signature and archive time stamps (imprint, token
// signature, the time-stamp authority's certificate), and the signing certificate with the certificate
// validation of the given policies, at the time of the signature time stamp, else at the signing time.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * Runs its checks itself, in one fixed order, rather than through the checker classes, whose check
 * method only throws in this stub.
 */
public class SignedDataValidation {

    public SignedDataValidationResult verify(byte[] aSignedData, Map<String, Object> aParameters)
            throws CMSSignatureException {
        BaseSignedData sd = new BaseSignedData(aSignedData);
        Object external = aParameters.get(EParameters.P_EXTERNAL_CONTENT);
        byte[] externalContent = external instanceof ISignable ? ((ISignable) external).getContentData()
                : (byte[]) external;
        byte[] content = sd.getContent() != null ? sd.getContent() : externalContent;
        SignedDataValidationResult result = new SignedDataValidationResult();
        for (Signer signer : sd.getSignerList())
            result.addSignatureValidationResult(verifySigner(sd, signer, content, externalContent, aParameters));
        return result;
    }

    private SignatureValidationResult verifySigner(BaseSignedData aSignedData, Signer aSigner, byte[] aContent,
            byte[] aExternalContent, Map<String, Object> aParameters) {
        SignatureValidationResult result = new SignatureValidationResult();
        SignerInfo si = aSigner.getASN1SignerInfo();
        ECertificate cert = aSigner.getSignerCertificate();
        result.addCheckerResult(new CheckerResult("signing certificate",
                cert == null ? "the signer's certificate is not in the signed data" : "found", cert != null));
        if (si.getAuthenticatedAttributes() == null) {
            result.addCheckerResult(new CheckerResult("signed attributes", "none", false));
            return result;
        }
        Calendar time;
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
            time = aSigner.getTime();
        } catch (Exception e) {
            result.addCheckerResult(new CheckerResult("signature", e.toString(), false));
            return result;
        }
        AttributeTable unsigned = si.getUnauthenticatedAttributes() == null ? null
                : new AttributeTable(si.getUnauthenticatedAttributes());
        Attribute sts = unsigned == null ? null : unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
        if (sts != null) {
            Calendar tsTime = checkTimeStamps("signature time stamp", sts, si.getEncryptedDigest().getOctets(),
                    aParameters, result);
            if (tsTime != null)
                time = tsTime;
        }
        Attribute ats = unsigned == null ? null : unsigned.get(BaseSignedData.ARCHIVE_TIMESTAMP_V2);
        if (ats != null)
            checkTimeStamps("archive time stamp", ats, aSignedData.archiveData(si, aExternalContent), aParameters,
                    result);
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
        for (Signer counterSigner : aSigner.getCounterSigners())
            result.addCounterSigValidationResult(verifySigner(aSignedData, counterSigner,
                    si.getEncryptedDigest().getOctets(), null, aParameters));
        return result;
    }

    /**
     * Checks each time-stamp token of the attribute over aData: its imprint, its signature with the time-stamp
     * authority's certificate in it, and that certificate's validation at the token's time. Returns the time of
     * the first token, or null when one fails.
     */
    private Calendar checkTimeStamps(String aName, Attribute aAttribute, byte[] aData, Map<String, Object> aParameters,
            SignatureValidationResult aResult) {
        Calendar first = null;
        for (ASN1Encodable value : aAttribute.getAttrValues()) {
            try {
                TimeStampToken token = new TimeStampToken(ContentInfo.getInstance(value));
                boolean imprintOk = Arrays.equals(token.getTimeStampInfo().getMessageImprintDigest(), MessageDigest
                        .getInstance(token.getTimeStampInfo().getMessageImprintAlgOID().getId()).digest(aData));
                X509CertificateHolder tsa = (X509CertificateHolder) token.getCertificates().getMatches(token.getSID())
                        .iterator().next();
                token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa));
                Calendar time = Calendar.getInstance();
                time.setTime(token.getTimeStampInfo().getGenTime());
                CertificateStatusInfo csi = Signer.validateCertificate(new ECertificate(tsa.getEncoded()),
                        aParameters, time);
                boolean ok = imprintOk && csi.getCertificateStatus() == CertificateStatus.VALID;
                aResult.addCheckerResult(new CheckerResult(aName, !imprintOk ? "the imprint does not match"
                        : "at " + time.getTime() + ", TSA certificate " + csi.getCertificateStatus(), ok));
                if (!ok)
                    return null;
                if (first == null)
                    first = time;
            } catch (Exception e) {
                aResult.addCheckerResult(new CheckerResult(aName, e.toString(), false));
                return null;
            }
        }
        return first;
    }
}
