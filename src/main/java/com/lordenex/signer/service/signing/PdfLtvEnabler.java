package com.lordenex.signer.service.signing;

import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.CrlClient;
import com.itextpdf.text.pdf.security.LtvVerification;
import com.itextpdf.text.pdf.security.OcspClient;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the signatures of a PDF long-term verifiable: the certificates of each signature's chain, with their OCSP
 * responses (CRLs where a certificate has no OCSP response), go into the document security store. The stamper
 * (opened in append mode) writes them as an incremental update when it is closed.
 */
public class PdfLtvEnabler {

    private static final Logger logger = LoggerFactory.getLogger(PdfLtvEnabler.class);

    private final PdfStamper stamper;

    public PdfLtvEnabler(PdfStamper stamper) {
        this.stamper = stamper;
    }

    public void enableLtv(OcspClient ocspClient, CrlClient crlClient) throws IOException, GeneralSecurityException {
        LtvVerification verification = stamper.getLtvVerification();
        // Every signature in the document is covered, earlier ones included, not only the newest.
        for (String name : stamper.getAcroFields().getSignatureNames()) {
            // WHOLE_CHAIN covers each certificate up to the root, not only the signer's.
            // OCSP_OPTIONAL_CRL tries OCSP and falls back to a CRL.
            if (!verification.addVerification(name, ocspClient, crlClient, LtvVerification.CertificateOption.WHOLE_CHAIN,
                    LtvVerification.Level.OCSP_OPTIONAL_CRL, LtvVerification.CertificateInclusion.YES)) {
                // A signature without revocation data only logs a warning; the loop goes on and
                // nothing is thrown.
                logger.warn("No OCSP response or CRL found for signature {}", name);
            }
        }
    }
}
