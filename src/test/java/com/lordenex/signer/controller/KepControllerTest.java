/*
 * Signs a fixed e-mail over HTTP and STOMP and verifies the result with JavaMail and BouncyCastle.
 * request builds a signing request for any certificate file in the CA directory under the
 * vadi.stubs property; the other controller tests reuse its certificate selection. assertSigned
 * parses the Base64 message and takes part 0 as the signed content and part 1 as the detached CMS
 * signature. It then verifies the first signer against the qualified certificate. Further tests
 * cover an HTML message without Subject, a wrong PIN, and revoked, expired or untrusted
 * certificates, each answered with 500 and an error message.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.dto.EYazismaSignRequest;
import com.lordenex.signer.dto.MailPackage;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.mail.MimeHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Registered e-mail: S/MIME signing with a CMS BES signature on the token stand-in, after the certificate
 * passed validation against the test CA (stubs/cards).
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class KepControllerTest {

    /**
     * Must equal the terminal name the reader reports, or the certificate selection finds no
     * reader.
     */
    static final String READER = "Virtual PCD 00 00";
    /**
     * Header lines end with CRLF and a blank line separates header from body, as a MIME message
     * requires; assertSigned looks for the body text Merhaba.
     */
    static final String EML = "From: ali.veli@example.com\r\nTo: kayit@example.com\r\nSubject: Deneme\r\n"
            + "Date: Sat, 12 Dec 2026 10:00:00 +0300\r\nMIME-Version: 1.0\r\n"
            + "Content-Type: text/plain; charset=utf-8\r\n\r\nMerhaba\r\n";

    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    /**
     * Reads <name>.der from the ca directory under vadi.stubs; try-with-resources closes the file
     * even if parsing fails.
     */
    public static X509Certificate certificate(String name) throws Exception {
        try (InputStream in = new FileInputStream(System.getProperty("vadi.stubs") + "/ca/" + name + ".der")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * Selects the certificate by reader name and the decimal serial number of the named file; pin
     * becomes the selection's password. The mail has id 7, which the signed answer must carry
     * back.
     */
    public static EYazismaSignRequest request(String certificate, String pin) throws Exception {
        SelectedCertificate selected = new SelectedCertificate();
        selected.setTerminalName(READER);
        selected.setCertificateSerialNumber(certificate(certificate).getSerialNumber().toString());
        selected.setPassword(pin);
        MailPackage mail = new MailPackage();
        mail.setId(7L);
        mail.setMimeMessage(Base64.getEncoder().encodeToString(EML.getBytes(StandardCharsets.UTF_8)));
        EYazismaSignRequest request = new EYazismaSignRequest();
        request.setDocument(mail);
        request.setSelectedCertificate(selected);
        return request;
    }

    /** The signed e-mail is multipart/signed; its smime.p7s verifies against the first part. */
    static void assertSigned(String base64Message) throws Exception {
        // A session from system properties is enough for parsing; nothing is sent.
        MimeMessage signed = new MimeMessage(Session.getInstance(System.getProperties()),
                new ByteArrayInputStream(Base64.getDecoder().decode(base64Message)));
        assertThat(MimeHelper.isMimeSigned(signed)).isTrue();
        assertThat(signed.getSubject()).isEqualTo("Deneme");
        MimeMultipart parts = (MimeMultipart) signed.getContent();
        ByteArrayOutputStream signedPart = new ByteArrayOutputStream();
        // writeTo emits the part's headers and body as they stand, which are the bytes the
        // detached signature covers.
        parts.getBodyPart(0).writeTo(signedPart);
        assertThat(signedPart.toString(StandardCharsets.UTF_8)).contains("Merhaba");
        byte[] p7s = ((InputStream) parts.getBodyPart(1).getContent()).readAllBytes();
        // A detached signature: the signed content is given separately from the p7s bytes.
        CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signedPart.toByteArray()), p7s);
        // Only the first signer is verified, against the qualified certificate read from its file.
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        assertThat(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate("qualified")))).isTrue();
    }

    @Test
    void signsTheEmailOverHttpAndStompAndRefusesAWrongPin() throws Exception {
        // The data node is converted into a MailPackage with a new ObjectMapper through traverse
        // and readValueAs.
        MailPackage signed = rest.postForObject("/signKepPaket", request("qualified", "123456"), JsonNode.class)
                .get("data").traverse(new com.fasterxml.jackson.databind.ObjectMapper()).readValueAs(MailPackage.class);
        assertThat(signed.getId()).isEqualTo(7L);
        assertSigned(signed.getMimeMessage());

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/signKepPaketResponse");
            client.send("/app/signKepPaket", request("qualified", "123456"));
            assertSigned(StompTestClient.next(responses, 60).get("mimeMessage").asText());
        }

        // PIN 000000 is wrong for the card, so the answer is 500 with a message that mentions pin
        // in any letter case.
        ResponseEntity<JsonNode> wrongPin = rest.postForEntity("/signKepPaket", request("qualified", "000000"),
                JsonNode.class);
        assertThat(wrongPin.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(wrongPin.getBody().get("error").get("message").asText()).containsIgnoringCase("pin");
    }

    @Test
    void signsAnHtmlEmailWithoutASubjectAsHtml() throws Exception {
        EYazismaSignRequest request = request("qualified", "123456");
        String html = "From: ali.veli@example.com\r\nTo: kayit@example.com\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: text/html; charset=utf-8\r\n\r\n<p>Merhaba</p>\r\n";
        request.getDocument().setMimeMessage(Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        MailPackage signed = rest.postForObject("/signKepPaket", request, JsonNode.class)
                .get("data").traverse(new com.fasterxml.jackson.databind.ObjectMapper()).readValueAs(MailPackage.class);
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()),
                new ByteArrayInputStream(Base64.getDecoder().decode(signed.getMimeMessage())));
        // No Subject header went in, so none must come out.
        assertThat(message.getSubject()).isNull();
        // The signed first part keeps its text/html content type.
        assertThat(((MimeMultipart) message.getContent()).getBodyPart(0).getContentType()).startsWith("text/html");
    }

    @Test
    void refusesARevokedExpiredOrUntrustedCertificateBeforeSigning() throws Exception {
        // Each certificate is refused with the same message before any signing; as(name) labels a
        // failure with the certificate's name.
        for (String name : new String[] {"revoked", "expired", "untrusted"}) {
            ResponseEntity<JsonNode> refused = rest.postForEntity("/signKepPaket", request(name, "123456"),
                    JsonNode.class);
            assertThat(refused.getStatusCode()).as(name).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
            assertThat(refused.getBody().get("error").get("message").asText()).as(name)
                    .contains("certificate is not valid");
        }
    }
}
