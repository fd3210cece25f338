// Stand-in for the e-signature library's PAdES container: a PDF document, signed with iText 5.
package tr.gov.norverix.uekae.esya.api.pades;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/**
 * Each signature is an ETSI.CAdES.detached CMS signature (with the signing certificate v2 attribute) in an incremental
 * update, its signing time in the signature dictionary, its value from the card's BaseSigner (RSA with SHA-256 over the
 * signed attributes), its certificates the chain that validation before signing built.
 */
public class PAdESContainer implements SignatureContainer {

    private byte[] mDocument;
    private final Context mContext;

    /** aDocument must be a PDF document. */
    public PAdESContainer(byte[] aDocument, Context aContext) throws SignatureException {
        try {
            new PdfReader(aDocument).close();
        } catch (IOException e) {
            throw new SignatureException("not a PDF document: " + e.getMessage(), e);
        }
        mDocument = aDocument;
        mContext = aContext;
    }

    public Signature createSignature(ECertificate aCertificate) throws SignatureException {
        if (aCertificate == null)
            throw new SignatureException("no signing certificate");
        return new PAdESSignature(aCertificate);
    }

    public void write(OutputStream aStream) throws SignatureException {
        try {
            aStream.write(mDocument);
        } catch (IOException e) {
            throw new SignatureException("cannot write the PDF document: " + e.getMessage(), e);
        }
    }

    private class PAdESSignature implements Signature {

        private final ECertificate mCertificate;
        private Calendar mSigningTime;

        PAdESSignature(ECertificate aCertificate) {
            mCertificate = aCertificate;
        }

        public void setSigningTime(Calendar aTime) {
            mSigningTime = aTime;
        }

        public void sign(BaseSigner aSigner) throws SignatureException {
            Calendar time = mSigningTime != null ? mSigningTime : Calendar.getInstance();
            Certificate[] chain = chain(time);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                PdfStamper stamper = PdfStamper.createSignature(new PdfReader(mDocument), out, '\0', null, true);
                PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
                appearance.setSignDate(time);
                MakeSignature.signDetached(appearance, new BouncyCastleDigest(), new ExternalSignature() {
                    public String getHashAlgorithm() {
                        return "SHA-256";
                    }

                    public String getEncryptionAlgorithm() {
                        return "RSA";
                    }

                    public byte[] sign(byte[] aMessage) throws GeneralSecurityException {
                        try {
                            return aSigner.sign(aMessage);
                        } catch (ESYAException e) {
                            throw new GeneralSecurityException(e.getMessage(), e);
                        }
                    }
                }, chain, null, null, null, 0, MakeSignature.CryptoStandard.CADES);
                mDocument = out.toByteArray();
            } catch (IOException | DocumentException | GeneralSecurityException e) {
                throw new SignatureException("PAdES signing failed: " + e.getMessage(), e);
            }
        }

        /**
         * With validation before signing configured, the certificate's path to its trusted root as validation at
         * aTime found it (a certificate that is not valid is refused); else the certificate alone.
         */
        private Certificate[] chain(Calendar aTime) throws SignatureException {
            Config config = mContext.getConfig();
            List<ECertificate> path = List.of(mCertificate);
            if (config.getCertificateValidationConfig().isValidateCertificateBeforeSigning()) {
                CertificateStatusInfo csi;
                try {
                    csi = Signer.requireValidCertificate(mCertificate, Collections.singletonMap(
                            EParameters.P_CERT_VALIDATION_POLICIES, config.getCertificateValidationPolicies()), aTime,
                            "certificate");
                } catch (CMSSignatureException e) {
                    throw new SignatureException(e.getMessage(), e);
                }
                path = csi.getValidationHistory().get(0).getPath();
            }
            return path.stream().map(ECertificate::asX509Certificate).toArray(Certificate[]::new);
        }
    }
}
