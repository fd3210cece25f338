/*
 * Starts the app's main class twice. The first run points it at the origin URL from a system
 * property and checks four things: the trust store equals the served cacerts, signer.properties is
 * recreated from the bundled resource, Spring Boot started, and the splash frame shows its
 * spinner. The second run points it at a port where nothing listens and checks that startup still
 * completes without setting a trust store.
 */
package com.lordenex.signer;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.configuration.VadiSignerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * The program's start from its main class, with the origin stand-in and, on a free port, Spring Boot.
 */
@ExtendWith(OutputCaptureExtension.class)
class DigikentSignerAppTest {

    @Test
    void startsWithTheOriginsTrustStoreAndCopiesTheSettings(CapturedOutput output) throws Exception {
        Path settings = Path.of(VadiSignerConfig.appDir, "signer.properties");
        // Moves the existing settings file aside so main has to write a fresh copy; the finally
        // block moves it back over that copy.
        Path kept = Files.move(settings, settings.resolveSibling("signer.properties.test"));
        try {
            DigikentSignerApp.main(new String[] {System.getProperty("origin.url"), "--server.port=0"});

            byte[] served = Files.readAllBytes(Path.of(System.getProperty("vadi.stubs"), "cacerts"));
            assertThat(Files.readAllBytes(Path.of(System.getProperty("javax.net.ssl.trustStore")))).isEqualTo(served);
            assertThat(Files.readAllBytes(settings))
                    .isEqualTo(SignerApplication.class.getResourceAsStream("/signer.properties").readAllBytes());
            assertThat(output).contains("Started DigikentSignerApp");
            // The empty task waits until the Swing event queue has run what main posted, and only
            // then are the splash frame's components checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertThat(Arrays.asList(SplashFrame.getInstance().contentPane.getComponents()))
                    .contains(SplashFrame.getInstance().spinnerLabel)
                    .doesNotContain(SplashFrame.getInstance().loadingLabel);
        } finally {
            Files.move(kept, settings, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    void goesOnWhenTheOriginDoesNotAnswer(CapturedOutput output) {
        // Cleared first, so the null check below shows that this run set no trust store.
        System.clearProperty("javax.net.ssl.trustStore");
        DigikentSignerApp.main(new String[] {"http://127.0.0.1:9", "--server.port=0"});

        assertThat(output).contains("Connection refused", "Started DigikentSignerApp");
        assertThat(System.getProperty("javax.net.ssl.trustStore")).isNull();
    }
}
