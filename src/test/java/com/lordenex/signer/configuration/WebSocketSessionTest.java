/*
 * Opens a STOMP client on the random server port, subscribes, sends one message with no payload to
 * an application destination and closes the client. It then reads the captured console output. It
 * checks that the new connection, the routed destination and the skipped second disconnect frame
 * were logged, and that the event listener logged exactly one DISCONNECT.
 */
package com.lordenex.signer.configuration;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.StompTestClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * A STOMP session through the configured transport, inbound interceptor and broker events.
 */
@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebSocketSessionTest {

    @LocalServerPort
    int port;

    @Test
    void connectsSendsAndDisconnectsOnce(CapturedOutput output) throws Exception {
        try (StompTestClient client = new StompTestClient(port)) {
            client.subscribe("/topic/printersResponse");
            client.send("/app/printers", null);
        }
        // Disconnect handling can still be running after close returns, so the output is polled
        // every 100 ms, up to 50 times (about 5 s), before the checks run.
        for (int i = 0; i < 50 && !output.getOut().contains("DISCONNECT\n"); i++) {
            Thread.sleep(100);
        }
        assertThat(output.getOut()).contains("Received a new web socket connection", "destination: /app/printers",
                "ignore disconnect frame to avoid double disconnect");
        // With limit -1 the split keeps a trailing empty piece, so two pieces means the pattern
        // matched exactly once; a second DISCONNECT would give three.
        assertThat(output.getOut().split("WebSocketEventListener\\s+: DISCONNECT", -1)).hasSize(2);
    }
}
