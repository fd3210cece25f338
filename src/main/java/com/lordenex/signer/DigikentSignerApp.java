/*
 * Starts the desktop signer. It shows the splash window, then downloads a CA trust store from the
 * base URL given as the first argument and points javax.net.ssl.trustStore at that temporary copy.
 * It makes sure a signer.properties file exists in the application directory, then hands control
 * to SignerApplication.run. Failures in the download or the properties copy are only logged, so
 * startup goes on.
 */
package com.lordenex.signer;

import com.lordenex.signer.cache.DataCache;
import com.lordenex.signer.configuration.VadiSignerConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigikentSignerApp {

    private static final Logger log = LoggerFactory.getLogger(DigikentSignerApp.class);
    /**
     * Appended to args[0] to form the download URL of the trust store.
     */
    public static final String CACERTS_PATH = "/signer_certs/cacerts";


    public static void main(String[] args) {

        // Splash gösteriliyor.
        SplashFrame.getInstance();

        DataCache.printTempFiles();

        // Temporary olarak keystore indiriliyor.
        try {
            // args[0] is required here. With no arguments, the resulting exception is caught below
            // and logged, and the trust store property stays unset.
            InputStream cacertsInputStream = new URL(args[0] + CACERTS_PATH).openStream();
            File tempFile = File.createTempFile("signer", "cacerts");
            log.info("tempFilePath : " + tempFile.getPath());
            Files.copy(cacertsInputStream, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Set before Spring starts, so TLS connections made later in this JVM use the
            // downloaded store. The splash window deletes this file when the user confirms
            // closing.
            System.setProperty("javax.net.ssl.trustStore", tempFile.getPath());
            log.info("#######4 :" + System.getProperty("javax.net.ssl.trustStore"));
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }

        try {
            File signerProperties = new File(VadiSignerConfig.appDir + "signer.properties");
            // An existing file is left untouched, so local edits survive restarts. Only a missing
            // file is copied from the bundled classpath resource.
            if (!signerProperties.exists()) {
                signerProperties.getParentFile().mkdirs();
                Files.copy(SignerApplication.class.getResourceAsStream("/signer.properties"), signerProperties.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }
        // Uygulama run ediliyor.
        SignerApplication.run(args);
    }

}
