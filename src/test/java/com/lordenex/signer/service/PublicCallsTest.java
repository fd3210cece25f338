package com.lordenex.signer.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.SignerApplication;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Public calls that no endpoint reaches: the version from the build, and the deprecated document download
 * (base64 text or raw bytes) from the origin stand-in.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PublicCallsTest {

    @Autowired
    CertificateService certificateService;

    @Autowired
    DigikentSignService digikentSignService;

    @Test
    void answersTheVersionAndDownloadsDocumentsAsTextOrBytes() throws Exception {
        // The expected "1.0.0" must match the version set in the build.
        assertThat(certificateService.getVersion().getVersion()).isEqualTo("1.0.0");

        // The same document is fetched as base64 text without a credential, and as raw bytes with
        // a bearer credential. Both calls must give the same bytes, so the text form comes back
        // already decoded.
        byte[] text = digikentSignService.downloadDocumentBytes("http://127.0.0.1:18080/eyazisma/doc/7", String.class,
                null);
        byte[] raw = digikentSignService.downloadDocumentBytes("http://127.0.0.1:18080/eyazisma/raw/7", byte[].class,
                "Bearer x");
        assertThat(new String(text, StandardCharsets.UTF_8)).contains("belgesi 7");
        assertThat(raw).isEqualTo(text);
    }
}
