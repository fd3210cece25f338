/*
 * Holds the PAdES refusal test and helpers that other tests reuse. pdf makes a small uncompressed
 * PDF, and validationData lists what the document security store's OCSP responses and CRLs refer
 * to. card logs into the token with a fixed PIN for the named certificate. The test expects a
 * SignatureException mentioning REVOKED for a revoked certificate, and one mentioning "not a PDF"
 * for plain bytes.
 */
package com.lordenex.signer.service.pades;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.controller.KepControllerTest;
import com.lordenex.signer.dto.SelectedCertificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

/**
 * PAdES signing refusals on the token stand-in (the signing itself is tested through /signUserAccount), and the
 * PDF and DSS helpers of those tests.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PadesSignerTest {

    /**
     * aCertificate picks which certificate of the token KepControllerTest.request selects; the PIN
     * is always 123456.
     */
    static SelectedCertificate card(String aCertificate) throws Exception {
        return KepControllerTest.request(aCertificate, "123456").getSelectedCertificate();
    }

    /** A one-page PDF with aText in an uncompressed content stream. */
    public static byte[] pdf(String aText) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        // Compression is set before open, so the text stays readable in the content stream bytes
        // and can be searched for or replaced.
        PdfWriter.getInstance(document, out).setCompressionLevel(PdfStream.NO_COMPRESSION);
        document.open();
        document.add(new Paragraph(aText));
        document.close();
        return out.toByteArray();
    }

    /** What the document security store's OCSP responses and CRLs are about: serial numbers, CRL issuers. */
    public static List<Object> validationData(PdfReader aReader) throws Exception {
        // The catalog must hold a DSS dictionary; without one, dss is null and the next call
        // fails.
        PdfDictionary dss = aReader.getCatalog().getAsDict(PdfName.DSS);
        List<Object> about = new ArrayList<>();
        PdfArray ocsps = dss.getAsArray(PdfName.OCSPS);
        // A missing OCSPs or CRLs array is skipped by the null check in the loop condition,
        // leaving zero entries from it.
        for (int i = 0; ocsps != null && i < ocsps.size(); i++) {
            OCSPResp ocsp = new OCSPResp(PdfReader.getStreamBytes((PRStream) ocsps.getAsStream(i)));
            // One OCSP response may answer for several certificates, so every single response adds
            // its serial number.
            for (SingleResp response : ((BasicOCSPResp) ocsp.getResponseObject()).getResponses())
                about.add(response.getCertID().getSerialNumber());
        }
        PdfArray crls = dss.getAsArray(PdfName.CRLS);
        for (int i = 0; crls != null && i < crls.size(); i++) {
            // Each CRL stream is parsed as X.509 and contributes its issuer. The list therefore
            // holds BigInteger serials first, then X500Principal issuers.
            X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(
                    new ByteArrayInputStream(PdfReader.getStreamBytes((PRStream) crls.getAsStream(i))));
            about.add(crl.getIssuerX500Principal());
        }
        return about;
    }

    @Test
    void refusesARevokedCertificateAndWhatIsNoPdf() throws Exception {
        byte[] pdf = pdf("imzalanacak belge");
        // The revoked certificate must be refused before a signature is made, with REVOKED in the
        // message.
        assertThatThrownBy(() -> new PadesSigner(card("revoked")).sign(pdf))
                .isInstanceOf(SignatureException.class).hasMessageContaining("REVOKED");
        // Plain UTF-8 bytes with the qualified certificate must be refused as not a PDF.
        assertThatThrownBy(() -> new PadesSigner(card("qualified")).sign("belge".getBytes(StandardCharsets.UTF_8)))
                .isInstanceOf(SignatureException.class).hasMessageContaining("not a PDF");
    }
}
