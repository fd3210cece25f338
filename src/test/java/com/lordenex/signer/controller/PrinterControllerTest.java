/*
 * Exercises the printer endpoints: listing queues over HTTP and STOMP, printing a PDF, printing a
 * report whole or in blocks, and the errors for an unknown queue and for bytes that are not a PDF.
 * Every print goes to /app/print, and the printed bytes are read back from a queue file whose
 * folder comes from the vadi.stubs system property. That file is emptied before each test and
 * between the two jobs of the report test, so waitForPrinted only sees the current job. Report
 * requests carry name R and id 7, which prefix every printed row.
 */
package com.lordenex.signer.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * Printing through the CUPS stand-in: the queue VadiPrinter appends every job to its file.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PrinterControllerTest {

    /**
     * Set once at class load. If vadi.stubs is absent, Path.of gets null and class initialisation
     * fails; if origin.url is absent, ORIGIN becomes the text "null/".
     */
    static final Path PRINTED = Path.of(System.getProperty("vadi.stubs"), "printer.out");
    static final String ORIGIN = System.getProperty("origin.url") + "/";

    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    @BeforeEach
    void emptyQueueFile() throws Exception {
        // Truncating rather than deleting keeps the file in place for the queue to append to, and
        // leftover text from an earlier job can no longer satisfy a wait.
        Files.write(PRINTED, new byte[0]);
    }

    @Test
    void listsTheQueuesOverHttpAndStomp() throws Exception {
        JsonNode body = rest.getForObject("/printers", JsonNode.class);
        // The listing must hold both the default-queue line and the queue name as a quoted JSON
        // string.
        assertThat(body.get("data").toString()).contains("Default Printer : VadiPrinter", "\"VadiPrinter\"");

        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> printers = client.subscribe("/topic/printersResponse");
            // The printers request carries no payload; only the subscription topic matters.
            client.send("/app/printers", null);
            assertThat(StompTestClient.next(printers, 10).toString()).contains("VadiPrinter");
        }
    }

    @Test
    void printsAPdf() throws Exception {
        // Builds a one-page blank PDF with PDFBox and saves it to memory before closing the
        // document.
        PDDocument pdf = new PDDocument();
        pdf.addPage(new PDPage());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        pdf.save(bytes);
        pdf.close();
        Map<String, Object> request = request("VadiPrinter");
        request.put("pdf", true);
        request.put("base64Data", Base64.getEncoder().encodeToString(bytes.toByteArray()));

        assertThat(print(request).asText()).isEqualTo("Ba\u015far\u0131l\u0131");
        // A PDF job reaches the queue file as PostScript, so the file must begin with the %!PS
        // header.
        assertThat(waitForPrinted("%!PS")).startsWith("%!PS");
    }

    @Test
    void printsAWholeReportAndOneIn300RowBlocks() throws Exception {
        // An empty printerName still reaches the same queue file, which the listing above names as
        // the default.
        Map<String, Object> request = request("");
        print(request);
        // Waiting for row 450 means the whole report is in the file; the rows end in CR LF.
        String whole = waitForPrinted("sat\u0131r 450");
        assertThat(whole).contains("R 7 sat\u0131r 1\r\n", "R 7 sat\u0131r 450\r\n");

        // Cleared again so the second wait cannot be met by row 450 of the first job.
        Files.write(PRINTED, new byte[0]);
        request.put("dynamicPrint", true);
        print(request);
        String blocks = waitForPrinted("sat\u0131r 450");
        // Rows 300 and 301 sit next to each other with nothing between them, so splitting into
        // 300-row blocks leaves no visible seam, and the marker text must never reach the printer.
        assertThat(blocks).contains("R 7 sat\u0131r 300\r\nR 7 sat\u0131r 301\r\n").doesNotContain("#FINITO#");
    }

    @Test
    void refusesAnUnknownPrinterAndReportsAPdfThatCannotBePrinted() throws Exception {
        // One client receives both errors in order on the same queue, so the second next call
        // reads the second error.
        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> errors = client.subscribe("/topic/errors");
            client.send("/app/print", request("NoSuchPrinter"));
            JsonNode error = StompTestClient.next(errors, 10).get("body").get("error");
            // An unknown queue is reported with status 500, and the message names the queue.
            assertThat(error.get("status").asInt()).isEqualTo(500);
            assertThat(error.get("message").asText()).contains("NoSuchPrinter");

            Map<String, Object> notAPdf = request("VadiPrinter");
            notAPdf.put("pdf", true);
            // UTF-8 text sent as a PDF must fail at print time and produce an error rather than a
            // printResponse.
            notAPdf.put("base64Data", Base64.getEncoder().encodeToString("PDF değil".getBytes(StandardCharsets.UTF_8)));
            client.send("/app/print", notAPdf);
            assertThat(StompTestClient.next(errors, 10).get("body").get("error").get("message").asText())
                    .contains("Yazd\u0131rma");
        }
    }

    /**
     * Only the fields every request shares; callers add pdf, base64Data or dynamicPrint as needed.
     */
    private Map<String, Object> request(String printerName) {
        Map<String, Object> request = new HashMap<>();
        request.put("printerName", printerName);
        request.put("url", ORIGIN);
        request.put("reportName", "R");
        request.put("reportId", "7");
        return request;
    }

    private JsonNode print(Map<String, Object> request) throws Exception {
        try (StompTestClient client = new StompTestClient(port)) {
            BlockingQueue<JsonNode> done = client.subscribe("/topic/printResponse");
            client.send("/app/print", request);
            // A 60-unit wait, longer than the 10 used elsewhere, because the response only comes
            // after the report is fetched and printed.
            return StompTestClient.next(done, 60);
        }
    }

    /** What the queue's file holds once it holds the text; the signer sends text in CP857. */
    private static String waitForPrinted(String text) throws Exception {
        // Polls up to 100 times, 200 ms apart (about 20 seconds), rereading the whole file each
        // time. It returns the last read even if the text never appeared, so the caller's
        // assertion is what fails.
        String printed = "";
        for (int i = 0; i < 100 && !printed.contains(text); i++) {
            Thread.sleep(200);
            printed = new String(Files.readAllBytes(PRINTED), Charset.forName("CP857"));
        }
        return printed;
    }
}
