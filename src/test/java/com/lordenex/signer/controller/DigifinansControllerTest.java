/*
 * Drives the ledger and account signing endpoints over HTTP and STOMP and checks each result by
 * parsing and verifying it. Each ledger request carries two XML documents that DocumentService
 * wraps into containers, encoded as Base64. assertSignedLedgers unwraps them, finds the
 * ds:Signature and verifies it before and after the entry text is changed. Account requests mix
 * PDF and XML documents, marked by their pdf flag. assertPadesSigned checks a signed PDF with
 * iText, and assertCounterSigned checks an XML counter-signature and verifies the file again with
 * XadesSigner. Every request selects the qualified certificate with PIN 123456 through
 * KepControllerTest.request.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.security.PdfPKCS7;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.dto.DigifinansSignRequest;
import com.lordenex.signer.dto.LedgerData;
import com.lordenex.signer.dto.LedgerDocumentType;
import com.lordenex.signer.dto.LedgerSignRequest;
import com.lordenex.signer.dto.SignedDocument;
import com.lordenex.signer.service.pades.PadesSignerTest;
import com.lordenex.signer.service.signing.card.XadesSigner;
import com.lordenex.signer.service.signing.card.XadesSignerTest;
import com.lordenex.signer.service.utility.DocumentService;
import com.lordenex.signer.service.utility.ParsedDocument;
import com.lordenex.signer.utils.XmlUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;

/**
 * The account and ledger jobs over HTTP and STOMP with the token stand-in: ledger documents get an enveloped
 * signature inside their container, non-PDF account documents a counter-signature under their signature, PDFs a
 * PAdES signature with their chain's validation data from the CA stand-in.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class DigifinansControllerTest {

    /**
     * Namespace URIs taken from XadesSignerTest, so the element lookups here match the ones used
     * there.
     */
    private static final String DS = XadesSignerTest.DS;
    private static final String XADES = XadesSignerTest.XADES;

    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    @Autowired
    DocumentService documents;

    /**
     * Builds a fresh request on each call; the two entries, ids 1 and 2 with types DEFTER and
     * BERAT, are what assertSignedLedgers checks by index.
     */
    LedgerSignRequest ledgerRequest() throws Exception {
        LedgerSignRequest request = new LedgerSignRequest();
        // Only the certificate selection of KepControllerTest's request is used; its mail part is
        // dropped.
        request.setSelectedCertificate(KepControllerTest.request("qualified", "123456").getSelectedCertificate());
        request.setLedgerDatas(List.of(ledger("1", LedgerDocumentType.DEFTER, "Kira"),
                ledger("2", LedgerDocumentType.BERAT, "Aidat")));
        return request;
    }

    LedgerData ledger(String aId, LedgerDocumentType aType, String aEntry) throws Exception {
        // The entry text goes into the signed XML, so replacing it later changes signed content.
        String xml = "<defter xmlns=\"urn:defter\"><kayit>" + aEntry + "</kayit></defter>";
        LedgerData data = new LedgerData();
        data.setId(aId);
        data.setType(aType);
        // wrap stores the XML under the name defter-<id>.xml, and the result is Base64-encoded
        // because the request field is a string.
        data.setData(Base64.getEncoder().encodeToString(
                documents.wrap("defter-" + aId + ".xml", xml.getBytes(StandardCharsets.UTF_8))));
        return data;
    }

    /** Each container holds its document with an enveloped signature that verifies; changed, it does not. */
    void assertSignedLedgers(JsonNode aLedgerDatas) throws Exception {
        assertThat(aLedgerDatas).hasSize(2);
        String[] entries = {"Kira", "Aidat"};
        // Order matters: answer i must come back with id i+1, its own type and its own file name.
        for (int i = 0; i < 2; i++) {
            JsonNode ledger = aLedgerDatas.get(i);
            assertThat(ledger.get("id").asText()).isEqualTo(String.valueOf(i + 1));
            assertThat(ledger.get("type").asText()).isEqualTo(i == 0 ? "DEFTER" : "BERAT");
            ParsedDocument parsed = documents.parse(Base64.getDecoder().decode(ledger.get("data").asText()));
            assertThat(parsed.getFileName()).isEqualTo("defter-" + (i + 1) + ".xml");
            Document xml = XmlUtils.toDocument(parsed.getContent());
            Element signature = (Element) xml.getElementsByTagNameNS(DS, "Signature").item(0);
            // The signature's parent must be the root element, i.e. the signature is enveloped in
            // the document it signs.
            assertThat(signature.getParentNode()).isEqualTo(xml.getDocumentElement());
            assertThat(signature.getElementsByTagNameNS(XADES, "SigningTime").getLength()).isEqualTo(1);
            assertThat(signature.getElementsByTagNameNS(XADES, "ClaimedRole").item(0).getTextContent())
                    .isEqualTo("Supplier");
            assertThat(signature.getElementsByTagNameNS(DS, "X509Certificate").getLength()).isEqualTo(1);
            ValidationResult result = XadesSignerTest.verify(parsed.getContent());
            // as(result.toXml()) puts the full validation report into the failure message if the
            // status is not VALID.
            assertThat(result.getType()).as(result.toXml()).isEqualTo(ValidationResultType.VALID);
            // For the first document, Kira is replaced by Degisik; any change to signed text must
            // make verification fail.
            byte[] changed = XadesSignerTest.replace(parsed.getContent(), entries[i], "Degisik");
            assertThat(XadesSignerTest.verify(changed).getType()).isEqualTo(ValidationResultType.INVALID);
        }
    }

    @Test
    void signsLedgerDocumentsInTheirContainersOverHttpAndStomp() throws Exception {
        // HTTP and STOMP each get a freshly built request and go through the same checks.
        assertSignedLedgers(rest.postForObject("/signLedger", ledgerRequest(), JsonNode.class)
                .get("data").get("ledgerDatas"));

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/signLedgerResponse");
            client.send("/app/signLedger", ledgerRequest());
            assertSignedLedgers(StompTestClient.next(responses, 60).get("ledgerDatas"));
        }
    }

    DigifinansSignRequest accountRequest(byte[] aDocument) throws Exception {
        // Wraps a single XML document as uuid u1; false in the third argument marks it as not a
        // PDF.
        return accountRequest(new SignedDocument("u1", Base64.getEncoder().encodeToString(aDocument), false));
    }

    DigifinansSignRequest accountRequest(SignedDocument... aDocuments) throws Exception {
        DigifinansSignRequest request = new DigifinansSignRequest();
        request.setSelectedCertificate(KepControllerTest.request("qualified", "123456").getSelectedCertificate());
        request.setDigifinansDatas(List.of(aDocuments));
        return request;
    }

    /** The PDF is signed PAdES with the chain's OCSP responses or CRLs in its DSS; it verifies unless changed. */
    void assertPadesSigned(JsonNode aDocument) throws Exception {
        assertThat(aDocument.get("pdf").asBoolean()).isTrue();
        byte[] signed = Base64.getDecoder().decode(aDocument.get("data").asText());
        X509Certificate certificate = KepControllerTest.certificate("qualified");
        PdfReader reader = new PdfReader(signed);
        AcroFields fields = reader.getAcroFields();
        // Only the first signature field is checked, since the test PDF receives a single
        // signature.
        String name = fields.getSignatureNames().get(0);
        // The ETSI.CAdES.detached SubFilter is what marks the signature as PAdES rather than plain
        // PKCS#7.
        assertThat(fields.getSignatureDictionary(name).getAsName(PdfName.SUBFILTER))
                .isEqualTo(PdfName.ETSI_CADES_DETACHED);
        PdfPKCS7 pkcs7 = fields.verifySignature(name);
        assertThat(pkcs7.verify()).isTrue();
        assertThat(pkcs7.getSigningCertificate()).isEqualTo(certificate);
        // Passes if either the serial number or the issuer of the signing certificate is found in
        // the document's validation data, so the check holds whether that data is OCSP responses
        // or CRLs.
        assertThat(PadesSignerTest.validationData(reader)).containsAnyOf(certificate.getSerialNumber(),
                certificate.getIssuerX500Principal());
        // ISO-8859-1 maps each byte to one char and back unchanged, so only the text written by
        // PadesSignerTest.pdf is altered; the signature over it must then fail.
        String changed = new String(signed, StandardCharsets.ISO_8859_1).replace("imzalanacak", "IMZALANACAK");
        AcroFields changedFields = new PdfReader(changed.getBytes(StandardCharsets.ISO_8859_1)).getAcroFields();
        assertThat(changedFields.verifySignature(name).verify()).isFalse();
    }

    @Test
    void signsAPdfWithLtvDataAndCounterSignsAnXmlInOneRequest(@TempDir Path dir) throws Exception {
        // addProvider returns -1 and changes nothing if BouncyCastle is already installed, so
        // calling it in every run is harmless.
        Security.addProvider(new BouncyCastleProvider());
        SignedDocument pdf = new SignedDocument("p1",
                Base64.getEncoder().encodeToString(PadesSignerTest.pdf("imzalanacak belge")), true);
        SignedDocument xml = new SignedDocument("u1",
                Base64.getEncoder().encodeToString(XadesSignerTest.signedAccountDocument()), false);
        // Both documents go in one request; the answers come back in request order, PDF first and
        // then XML, which is how they are indexed below.
        JsonNode signed = rest.postForObject("/signUserAccount", accountRequest(pdf, xml), JsonNode.class).get("data");
        assertThat(signed).hasSize(2);
        assertPadesSigned(signed.get(0));
        assertCounterSigned(signed.get(1), dir);

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/signUserAccountResponse");
            // The STOMP path is checked with the PDF alone.
            client.send("/app/signUserAccount", accountRequest(pdf));
            assertPadesSigned(StompTestClient.next(responses, 60).get(0));
        }
    }

    /** The document comes back with a counter-signature under its first ds:Signature, which verifyFile accepts. */
    void assertCounterSigned(JsonNode aDocument, Path aDir) throws Exception {
        assertThat(aDocument.get("uuid").asText()).isEqualTo("u1");
        byte[] signed = Base64.getDecoder().decode(aDocument.get("data").asText());
        Element first = (Element) XmlUtils.toDocument(signed).getElementsByTagNameNS(DS, "Signature").item(0);
        // The counter-signature is searched only below the first ds:Signature, the one it must
        // sign.
        Element counter = (Element) first.getElementsByTagNameNS(XADES, "CounterSignature").item(0);
        // Its parent must be UnsignedSignatureProperties, the XAdES element that holds
        // counter-signatures.
        assertThat(counter.getParentNode().getLocalName()).isEqualTo("UnsignedSignatureProperties");
        assertThat(counter.getElementsByTagNameNS(DS, "Signature").getLength()).isEqualTo(1);
        // verifyFile takes a File, so the bytes are written into the JUnit temporary directory,
        // which is removed after the test.
        Path file = Files.write(aDir.resolve("signed.xml"), signed);
        // The verifier is built from the same certificate selection that signed the document.
        assertThat(new XadesSigner(KepControllerTest.request("qualified", "123456").getSelectedCertificate())
                .verifyFile(file.toFile())).isTrue();
    }

    @Test
    void counterSignsAccountDocumentsOverHttpAndStompAndRefusesOneWithoutSignature(@TempDir Path dir)
            throws Exception {
        byte[] document = XadesSignerTest.signedAccountDocument();
        JsonNode signed = rest.postForObject("/signUserAccount", accountRequest(document), JsonNode.class).get("data");
        assertThat(signed).hasSize(1);
        assertCounterSigned(signed.get(0), dir);

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/signUserAccountResponse");
            client.send("/app/signUserAccount", accountRequest(document));
            assertCounterSigned(StompTestClient.next(responses, 60).get(0), dir);
        }

        // Plain XML with no signature element, sent only over HTTP; the answer must be a 500
        // error.
        ResponseEntity<JsonNode> unsigned = rest.postForEntity("/signUserAccount",
                accountRequest("<hesap><tutar>100</tutar></hesap>".getBytes(StandardCharsets.UTF_8)), JsonNode.class);
        // getSignature finds no oa:Signature, and says so as its code does: with a NullPointerException
        assertThat(unsigned.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(unsigned.getBody().get("error").get("message").asText()).contains("getElementsByTagName");
    }
}
