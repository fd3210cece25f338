/*
 * Runs the whole application on a random port and queries the card endpoints over HTTP and STOMP.
 * The first test reads the certificate list from /cards, indexes it by common name and checks the
 * fields of two entries. It then expects the STOMP reply on /app/cards to equal the HTTP list.
 * Other tests point the time-server setting at an address where nothing answers, stop and restart
 * the card process, read the reader and ATR from /atr, and check the error envelope of /exception.
 * The shared settings bean and the card process are put back in finally blocks, so the tests that
 * follow still find them as they were.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.configuration.SignerProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Cards through the reader, card and token stand-ins (stubs/cards): the token holds a qualified, an e-seal and
 * a third certificate, and a revoked, an expired and an untrusted qualified one; time comes from the NTP stand-in.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CertificateControllerTest {

    /**
     * Must equal the terminal name the reader reports; both /cards and /atr are compared against
     * it.
     */
    static final String READER = "Virtual PCD 00 00";

    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    /**
     * The application's own settings bean, so a value set here is seen by the running server;
     * answersTheErrorWhenNtpIsUnreachable changes it and restores it.
     */
    @Autowired
    SignerProperties settings;

    @Test
    void listsTheQualifiedAndESealCertificatesOfEachReader() throws Exception {
        JsonNode entries = rest.getForObject("/cards", JsonNode.class).get("data").get("cardEntries");

        assertThat(entries).hasSize(1);
        assertThat(entries.get(0).get("terminalName").asText()).isEqualTo(READER);
        JsonNode certificates = entries.get(0).get("certificates");
        // Keyed by common name; a duplicate name would overwrite an entry and shrink the map,
        // which the size check just below catches.
        Map<String, JsonNode> byName = new HashMap<>();
        certificates.forEach(c -> byName.put(c.get("commonName").asText(), c));
        assertThat(byName).hasSize(certificates.size())
                .containsOnlyKeys("Ali Veli", "Vadi Test Muhur", "Iptal Edilmis", "Suresi Dolmus", "Guvenilmeyen");
        JsonNode qualified = byName.get("Ali Veli");
        JsonNode seal = byName.get("Vadi Test Muhur");
        assertThat(qualified.get("qualified").asBoolean()).isTrue();
        assertThat(qualified.get("tckn").asText()).isEqualTo("12345678901");
        assertThat(qualified.get("email").asText()).isEqualTo("ali.veli@example.com");
        assertThat(qualified.get("organizationName").asText()).isEqualTo("Vadi Test");
        assertThat(qualified.get("maliMuhur").asBoolean()).isFalse();
        assertThat(qualified.get("valid").asBoolean()).isTrue();
        assertThat(qualified.get("diff").asLong()).isBetween(363L, 365L);
        assertThat(qualified.get("serialNumber").asText()).matches("[0-9]+");
        assertThat(seal.get("maliMuhur").asBoolean()).isTrue();
        assertThat(byName.get("Suresi Dolmus").get("valid").asBoolean()).isFalse();

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> cards = client.subscribe("/topic/cardsResponse");
            client.send("/app/cards", null);
            // The STOMP reply must carry the same cardEntries as the HTTP answer, compared node by
            // node.
            assertThat(StompTestClient.next(cards, 30).get("cardEntries")).isEqualTo(entries);
        }
    }

    @Test
    void answersTheErrorWhenNtpIsUnreachable() {
        String servers = settings.getNtpServers();
        settings.setNtpServers("127.0.0.2");
        try {
            ResponseEntity<JsonNode> response = rest.getForEntity("/cards", JsonNode.class);
            assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
            assertThat(response.getBody().get("error").get("message").asText()).contains("NTP");
        } finally {
            settings.setNtpServers(servers);
        }
    }

    @Test
    void listsNothingWithNoCardInTheReader() throws Exception {
        // pkill -f matches against the full command line, so this kills the process running
        // VirtualCard.java and leaves the reader empty; waitFor blocks until pkill exits.
        new ProcessBuilder("pkill", "-f", "VirtualCard.java").start().waitFor();
        try {
            JsonNode entries = null;
            // Removal may not show up at once, so /cards is read up to 50 times, 200 ms apart
            // (about 10 s), until the list is empty.
            for (int i = 0; i < 50 && (entries == null || entries.size() > 0); i++) {
                Thread.sleep(200);
                entries = rest.getForObject("/cards", JsonNode.class).get("data").get("cardEntries");
            }
            assertThat(entries).isEmpty();
        } finally {
            // Runs the card setup script in finally, so later tests find the card again even if
            // the assertion above failed.
            new ProcessBuilder("bash", "stubs/cards/setup-cards.sh").inheritIO().start().waitFor();
        }
    }

    @Test
    void answersTheReadersAndTheFirstOnesAtr() throws Exception {
        JsonNode info = rest.getForObject("/atr", JsonNode.class).get("data");

        assertThat(info.get("readerName").asText()).isEqualTo(READER);
        assertThat(info.get("terminals").get(0).asText()).isEqualTo(READER);
        // The expected ATR is read from atr.txt in the directory named by the vadi.stubs system
        // property, with all whitespace removed to match the compact form that /atr answers.
        String atr = Files.readString(Path.of(System.getProperty("vadi.stubs"), "atr.txt")).replaceAll("\\s", "");
        assertThat(info.get("atr").asText()).isEqualTo(atr);
    }

    @Test
    void answersTheErrorBodyOfAnException() {
        ResponseEntity<JsonNode> response = rest.getForEntity("/exception", JsonNode.class);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        // The error envelope puts the exception message in error.message and leaves data as JSON
        // null.
        assertThat(response.getBody().get("error").get("message").asText()).isEqualTo("deneme");
        assertThat(response.getBody().get("data").isNull()).isTrue();
    }
}
