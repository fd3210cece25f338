/*
 * Sends e-correspondence signing requests over STOMP and checks both the reply and what the local
 * origin server stored. The success test uses a unique document id and waits for the success text
 * on the response topic. It then reads the stored upload back as JSON and decodes the CMS data. It
 * checks the upload's content, its ES-XL signer type and its validation status. The failure test
 * reuses one connection for three bad requests and reads each error in turn from /topic/errors.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.EYazismaDocument;
import com.lordenex.signer.dto.PersonnelSignRequest;
import com.lordenex.signer.service.validation.CmsValidator;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;

/**
 * E-correspondence: each document comes from the origin stand-in, is signed ES-XL with the request's time-stamp
 * settings (the time-stamp stand-in) and goes back to the origin stand-in, which keeps the upload.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ESignControllerTest {

    /**
     * Local server that serves each document and stores each upload, both addressed by document id
     * in the path.
     */
    static final String ORIGIN = "http://127.0.0.1:18080";

    @LocalServerPort
    int port;

    /**
     * Builds a one-document request; aTckn must match the card certificate for signing to go
     * ahead, and aWithTimeStamp false leaves tsSettings unset.
     */
    static PersonnelSignRequest request(String aId, String aTckn, boolean aWithTimeStamp) throws Exception {
        EYazismaDocument document = new EYazismaDocument();
        document.setDownloadURL(ORIGIN + "/eyazisma/doc/" + aId);
        document.setUploadURL(ORIGIN + "/eyazisma/upload/" + aId);
        document.setEbysDocumentId(aId);
        PersonnelSignRequest request = new PersonnelSignRequest();
        request.setDocuments(List.of(document));
        request.setSelectedCertificate(KepControllerTest.request("qualified", "123456").getSelectedCertificate());
        request.setTckn(aTckn);
        request.setIhr1personelId("42");
        request.setCurrentUser("ali");
        if (aWithTimeStamp) {
            ConnectionSettings ts = new ConnectionSettings();
            // Time-stamp server on port 18083, with the user, password and digest algorithm it
            // accepts in this setup.
            ts.setAddress("http://127.0.0.1:18083");
            ts.setUser("1234");
            ts.setPassword("test");
            ts.setAlgo("SHA-256");
            request.setTsSettings(ts);
        }
        return request;
    }

    @Test
    void signsEachDocumentAndUploadsIt() throws Exception {
        // nanoTime makes the id unique per run, so the upload read back below belongs to this run.
        String id = "e" + System.nanoTime();
        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/eYazismaSignResponse");
            client.send("/app/eYazismaSign", request(id, "12345678901", true));
            // The success reply is plain text, so asText is searched for the success word.
            assertThat(StompTestClient.next(responses, 120).asText()).contains("Başarılı");
        }
        // The origin answers a GET on the same upload URL with the stored upload as JSON.
        JsonNode upload = new ObjectMapper().readTree(new URL(ORIGIN + "/eyazisma/upload/" + id));
        assertThat(upload.get("ebys_document_id").asText()).isEqualTo(id);
        assertThat(upload.get("ihr1personel_id").asText()).isEqualTo("42");
        assertThat(upload.get("currentUser").asText()).isEqualTo("ali");
        byte[] signed = Base64.getDecoder().decode(upload.get("imzaliveri").asText());
        BaseSignedData sd = new BaseSignedData(signed);
        assertThat(new String(sd.getContent(), StandardCharsets.UTF_8)).contains(id);
        assertThat(sd.getSignerList().get(0).getType()).isEqualTo(ESignatureType.TYPE_ESXLong);
        assertThat(new CmsValidator().verify(signed, null).getSDStatus().name()).isEqualTo("ALL_VALID");
    }

    @Test
    void refusesAnotherUsersCardAndARequestWithoutTimeStampSettingsAndReportsARefusedUpload() throws Exception {
        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> errors = client.subscribe("/topic/errors");
            // TCKN 11111111111 differs from the 12345678901 of the card's certificate, so the
            // request is refused.
            client.send("/app/eYazismaSign", request("x1", "11111111111", true));
            assertThat(StompTestClient.next(errors, 60).get("body").get("error").get("message").asText())
                    .contains("TC Kimlik");
            // Correct TCKN but no time-stamp settings, which is refused too.
            client.send("/app/eYazismaSign", request("x2", "12345678901", false));
            assertThat(StompTestClient.next(errors, 60).get("body").get("error").get("message").asText())
                    .contains("Zaman damgas");
            PersonnelSignRequest refusedUpload = request("x3", "12345678901", true);
            // The upload URL lacks the document id, so the origin refuses the upload after signing
            // and the error names it.
            refusedUpload.getDocuments().get(0).setUploadURL(ORIGIN + "/eyazisma/upload/");
            client.send("/app/eYazismaSign", refusedUpload);
            assertThat(StompTestClient.next(errors, 120).get("body").get("error").get("message").asText())
                    .contains("upload edilemedi");
        }
    }
}
