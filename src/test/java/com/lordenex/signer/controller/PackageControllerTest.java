/*
 * Drives the ledger package download over STOMP from start to finish. item wraps one small XML
 * file in a zip through DocumentService.wrap, base64-encodes it and flags it as deleted and/or
 * common. download sends the items with vkntckn, donem and ay to /app/edefter/download and returns
 * the first message on the topic the case expects. The success case checks where each file lands.
 * The failure case checks the error text for an absent base folder and for a vkntckn that climbs
 * out of it.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;
import com.lordenex.signer.service.utility.DocumentService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * The e-ledger package download over STOMP: each item is a zip container holding one file.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PackageControllerTest {

    @LocalServerPort
    int port;

    @Autowired
    DocumentService documents;

    @TempDir
    Path folder;

    @Test
    void writesThePackageFilesAndTheDeletedOnes() throws Exception {
        // Three items cover the three placements: neither flag set, deleted alone, and common
        // alone.
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("kebir.xml", false, false));
        items.add(item("iptal.xml", true, false));
        items.add(item("ortak.xml", false, true));

        JsonNode result = download(folder.toString(), "1234567890", items, "/topic/edefter/downloadresponse");

        assertThat(result.get("success").asBoolean()).isTrue();
        // vkntckn, donem and ay become nested folders under the chosen path, so the month folder
        // here is 1234567890/2026/12.
        Path month = folder.resolve("1234567890/2026/12");
        Path deleted = month.resolve("\u0130ptal Edilenler-Silinenler");
        // Each file's text is "<name/>" as built by item, so equality proves the zip was unpacked
        // and the right entry written.
        assertThat(Files.readString(month.resolve("kebir.xml"))).isEqualTo("<kebir.xml/>");
        // deleted alone puts the file only in the deleted folder, while common writes it to both
        // the month folder and the deleted folder.
        assertThat(month.resolve("iptal.xml")).doesNotExist();
        assertThat(Files.readString(deleted.resolve("iptal.xml"))).isEqualTo("<iptal.xml/>");
        assertThat(Files.readString(month.resolve("ortak.xml"))).isEqualTo("<ortak.xml/>");
        assertThat(Files.readString(deleted.resolve("ortak.xml"))).isEqualTo("<ortak.xml/>");
    }

    @Test
    void refusesAMissingFolderAndAPathLeavingIt() throws Exception {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("kebir.xml", false, false));

        // The yok folder is never created, so the service must answer on /topic/errors instead of
        // creating it.
        JsonNode missing = download(folder.resolve("yok").toString(), "1", items, "/topic/errors");
        assertThat(missing.get("body").get("error").get("message").asText()).contains("mevcut de\u011fil");

        // A vkntckn made of parent steps points outside the chosen folder. The call must fail, and
        // no disari folder may appear beside the temporary folder.
        JsonNode escaping = download(folder.toString(), "../../disari", items, "/topic/errors");
        assertThat(escaping.get("body").get("error").get("message").asText()).contains("d\u0131\u015f\u0131nda");
        assertThat(folder.getParent().resolve("disari")).doesNotExist();
    }

    private Map<String, Object> item(String fileName, boolean deleted, boolean common) throws Exception {
        // The file content embeds its own name, which lets the assertions tell the three files
        // apart.
        byte[] zip = documents.wrap(fileName, ("<" + fileName + "/>").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> item = new HashMap<>();
        item.put("data", Base64.getEncoder().encodeToString(zip));
        item.put("deleted", deleted);
        item.put("common", common);
        return item;
    }

    private JsonNode download(String path, String vkntckn, List<Map<String, Object>> items, String topic) throws Exception {
        Map<String, Object> ledger = new HashMap<>();
        ledger.put("vkntckn", vkntckn);
        ledger.put("donem", "2026");
        ledger.put("ay", "12");
        ledger.put("packageDefterDataDTOs", items);
        Map<String, Object> entry = new HashMap<>();
        entry.put("path", path);
        entry.put("packageData", ledger);
        // Each call uses its own client and subscribes before sending, so the answer cannot arrive
        // before anyone listens. try-with-resources closes the client after the first message or
        // after the wait limit of 10.
        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> answers = client.subscribe(topic);
            client.send("/app/edefter/download", entry);
            return StompTestClient.next(answers, 10);
        }
    }
}
