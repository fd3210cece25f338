// Stand-in for the e-signature library's certificate validation: the OCSP response is signed by an authorized responder.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.SignatureCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * The response is signed by the responder it names, and that responder is the CA of each certificate it
 * answers for or holds an OCSP-signing certificate from that CA.
 */
public class OCSPResponseSignatureChecker extends OCSPResponseChecker {

    private static final Logger logger = LoggerFactory.getLogger(OCSPResponseSignatureChecker.class);

    @Override
    PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aOCSPResponseStatusInfo) {
        boolean valid = false;
        try {
            BasicOCSPResp basic = new BasicOCSPResp(
                BasicOCSPResponse.getInstance(aOCSPResponse.getBasicOCSPResponse().getEncoded()));
            List<X509CertificateHolder> candidates = new ArrayList<>(Arrays.asList(basic.getCerts()));
            for (ECertificate known : mParentSystem.getFindSystem().getKnownCertificates())
                candidates.add(new X509CertificateHolder(known.getEncoded()));
            DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
            for (X509CertificateHolder signer : candidates) {
                if (isResponder(basic.getResponderId(), signer, digests)
                    && basic.isSignatureValid(new JcaContentVerifierProviderBuilder().build(signer))
                    && isAuthorized(signer, basic, candidates, digests)) {
                    valid = true;
                    break;
                }
            }
        }
        catch (Exception e) {
            logger.error("cannot check the OCSP response signature", e);
        }
        aOCSPResponseStatusInfo.addDetail(this, valid ? SignatureCheckStatus.VALID_SIGNATURE : SignatureCheckStatus.INVALID_SIGNATURE, valid);
        return valid ? PathValidationResult.SUCCESS : PathValidationResult.OCSP_SIGNATURE_CONTROL_FAILURE;
    }

    private static boolean isResponder(RespID aId, X509CertificateHolder aCertificate, DigestCalculatorProvider aDigests)
        throws Exception {
        return aId.equals(new RespID(aCertificate.getSubject()))
            || aId.equals(new RespID(aCertificate.getSubjectPublicKeyInfo(), aDigests.get(RespID.HASH_SHA1)));
    }

    /** The signer is the CA named in every single response, or an OCSP signer that CA certified. */
    private static boolean isAuthorized(X509CertificateHolder aSigner, BasicOCSPResp aBasic,
                                        List<X509CertificateHolder> aCandidates, DigestCalculatorProvider aDigests)
        throws Exception {
        for (SingleResp single : aBasic.getResponses()) {
            if (single.getCertID().matchesIssuer(aSigner, aDigests)) continue;
            ExtendedKeyUsage eku = ExtendedKeyUsage.fromExtensions(aSigner.getExtensions());
            if (eku == null || !eku.hasKeyPurposeId(KeyPurposeId.id_kp_OCSPSigning)) return false;
            boolean certified = false;
            for (X509CertificateHolder ca : aCandidates) {
                if (single.getCertID().matchesIssuer(ca, aDigests)
                    && aSigner.isSignatureValid(new JcaContentVerifierProviderBuilder().build(ca))) certified = true;
            }
            if (!certified) return false;
        }
        return true;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSP_IMZA_KONTROLU);
    }
}
