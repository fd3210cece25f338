/*
 * Uploads files as multipart requests whose Referer names a page's origin, signs them over STOMP
 * clients opened with an origin, and reads the results back over HTTP. The main test signs one
 * file twice, the second pass adding a counter-signature. It then checks the CMS structure, the
 * signer list and download without the signature. Last it deletes one file, then all. The second
 * test checks three refusals: the signer list of an unsigned file, signing from an origin with no
 * time-stamp settings, and an unknown uuid. The origin given to the STOMP client matches the
 * Referer of the upload in each case.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.dto.SelectedCertificate;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * File signing: upload, ES-XL signing with the origin's time-stamp settings (the origin and time-stamp stand-ins),
 * a counter-signature, download with and without the signature, the signer list, deletion.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileSignControllerTest {

    static final String ORIGIN = "http://127.0.0.1:18080";
    static final byte[] CONTENT = "imzalanacak dosya".getBytes(StandardCharsets.UTF_8);

    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    /** Uploads a file from a page of aOrigin; the answer's data. */
    JsonNode upload(String aOrigin, byte[] aContent) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.set(HttpHeaders.REFERER, aOrigin + "/belgeler"); // (the JDK's client drops Origin)
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the part a file name; without one, the multipart writer
        // sends the bytes as a plain form field rather than a file.
        body.add("file", new ByteArrayResource(aContent) {
            @Override
            public String getFilename() {
                return "belge.txt";
            }
        });
        return rest.postForObject("/fileSign", new HttpEntity<>(body, headers), JsonNode.class).get("data");
    }

    /**
     * Plain map serialized as JSON with the uuids list and the selected certificate.
     */
    static Map<String, Object> signRequest(String aUuid) throws Exception {
        SelectedCertificate selected = KepControllerTest.request("qualified", "123456").getSelectedCertificate();
        return Map.of("uuids", List.of(aUuid), "selectedCertificate", selected);
    }

    @Test
    void signsCounterSignsDownloadsListsAndDeletesAFile() throws Exception {
        JsonNode uploaded = upload(ORIGIN, CONTENT);
        String uuid = uploaded.get("uuid").asText();
        assertThat(uploaded.get("signed").asBoolean()).isFalse();

        upload("http://127.0.0.1:9", CONTENT); // another page's request does not change this page's origin
        // The client's origin matches the Referer of the upload, so this origin's time-stamp
        // settings apply.
        try (StompTestClient client = new StompTestClient(port, ORIGIN)) {
            BlockingQueue<JsonNode> responses = client.subscribe("/topic/fileSignResponse");
            // The first pass signs the file; the second adds a counter-signature to that
            // signature, as checked below.
            for (int i = 0; i < 2; i++) {
                client.send("/app/fileSign", signRequest(uuid));
                assertThat(StompTestClient.next(responses, 120).get(0).get("signed").asBoolean()).isTrue();
            }
        }

        JsonNode signed = rest.getForObject("/fileSign/download/" + uuid, JsonNode.class).get("data");
        BaseSignedData sd = new BaseSignedData(Base64.getDecoder().decode(signed.get("base64").asText()));
        assertThat(sd.getContent()).isEqualTo(CONTENT);
        // Still one top-level signer, with the second signature nested as its counter-signer.
        assertThat(sd.getSignerList()).hasSize(1);
        Signer signer = sd.getSignerList().get(0);
        assertThat(signer.getType()).isEqualTo(ESignatureType.TYPE_ESXLong);
        assertThat(signer.getCounterSigners()).hasSize(1);
        assertThat(signer.getCounterSigners().get(0).getType()).isEqualTo(ESignatureType.TYPE_ESXLong);

        JsonNode signers = rest.getForObject("/fileSign/getSignerList/" + uuid, JsonNode.class).get("data");
        // The signer list counts both signatures, so two entries.
        assertThat(signers).hasSize(2);
        for (JsonNode sv : signers) {
            assertThat(sv.get("adSoyad").asText()).isEqualTo("Ali Veli");
            // Only the first six digits are shown and the other five become asterisks, e.g.
            // 12345678901 becomes 123456*****.
            assertThat(sv.get("tckimlikno").asText()).isEqualTo("123456*****");
            assertThat(sv.get("dogrulamaDurumu").asText()).isEqualTo("İmza Doğrulandı");
        }

        JsonNode original = rest.getForObject("/fileSign/downloadWithoutSign/" + uuid, JsonNode.class).get("data");
        assertThat(Base64.getDecoder().decode(original.get("base64").asText())).isEqualTo(CONTENT);

        // A second file, so deleting the first can be shown to leave it in place.
        String other = upload(ORIGIN, "ikinci".getBytes(StandardCharsets.UTF_8)).get("uuid").asText();
        rest.delete("/fileSign/" + uuid);
        // A deleted uuid answers with null data, not an error.
        assertThat(rest.getForObject("/fileSign/download/" + uuid, JsonNode.class).get("data").isNull()).isTrue();
        assertThat(rest.getForObject("/fileSign/download/" + other, JsonNode.class).get("data").get("base64"))
                .isNotNull();
        // DELETE without a uuid removes every remaining file.
        rest.delete("/fileSign");
        assertThat(rest.getForObject("/fileSign/download/" + other, JsonNode.class).get("data").isNull()).isTrue();
    }

    @Test
    void refusesToVerifyAnUnsignedFileAndToSignWithoutTimeStampSettingsOrAnUnknownFile() throws Exception {
        String uuid = upload(ORIGIN, CONTENT).get("uuid").asText();
        ResponseEntity<JsonNode> unsigned = rest.getForEntity("/fileSign/getSignerList/" + uuid, JsonNode.class);
        assertThat(unsigned.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(unsigned.getBody().get("error").get("message").asText()).contains("imzalı değil");

        // Uploaded from the origin without time-stamp settings and signed from a client with the
        // same origin, so signing is refused.
        String noSettings = upload("http://127.0.0.1:9", CONTENT).get("uuid").asText();
        try (StompTestClient client = new StompTestClient(port, "http://127.0.0.1:9")) {
            BlockingQueue<JsonNode> errors = client.subscribe("/topic/errors");
            client.send("/app/fileSign", signRequest(noSettings));
            assertThat(StompTestClient.next(errors, 60).get("body").get("error").get("message").asText())
                    .contains("TS setting yok");
        }
        try (StompTestClient client = new StompTestClient(port, ORIGIN)) {
            BlockingQueue<JsonNode> errors = client.subscribe("/topic/errors");
            // Unknown uuid; the error message includes the uuid itself.
            client.send("/app/fileSign", signRequest("bilinmeyen"));
            assertThat(StompTestClient.next(errors, 60).get("body").get("error").get("message").asText())
                    .contains("bilinmeyen data bulunam");
        }
    }
}
