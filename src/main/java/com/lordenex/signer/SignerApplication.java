/*
 * Spring Boot entry point for the signer, scanning all com.lordenex packages and loading
 * application.properties. run starts the context and reports the outcome through the SplashFrame
 * singleton. On failure it shows an error dialog and rethrows; on success it swaps the loading
 * image for the spinner. configure lets the same class serve as the source when it is deployed as
 * a servlet application.
 */
package com.lordenex.signer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.embedded.tomcat.ConnectorStartFailedException;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;

@Configuration
@EnableAutoConfiguration
@ComponentScan(basePackages = {"com.lordenex"})
@PropertySources(value = {@PropertySource("classpath:/application.properties")})
public class SignerApplication extends SpringBootServletInitializer {

    private static final Logger LOG = LoggerFactory.getLogger(SignerApplication.class);

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(SignerApplication.class);
    }

    public static void run(String[] args) {
        ConfigurableApplicationContext run = null;
        try {
            run = SpringApplication.run(SignerApplication.class, args);
        } catch (ConnectorStartFailedException ex) {
            String errorMessage = "Port (8181) başka bir uygulala tarafından kullanılıyor.\nLütfen açık olan uygulamayı kapatıp tekrar deneyiniz.";
            LOG.error(errorMessage, ex);

            SplashFrame splashFrame = SplashFrame.getInstance();
            // showError blocks on a modal dialog and exits the JVM when its only button is chosen.
            // The rethrow below is therefore reached only if the dialog is closed another way.
            splashFrame.showError(errorMessage);

            throw ex;
        } catch (Exception ex){
            LOG.error("Hata", ex);

            SplashFrame splashFrame = SplashFrame.getInstance();
            splashFrame.showError(ex.getMessage());
            throw ex;
        }

        //SystemIsiniyor mesajı gösteriliyor.
        SplashFrame splashFrame = SplashFrame.getInstance();
        // Reached only after the context has started. showSpinner queues the swap on the Swing
        // event thread.
        splashFrame.showSpinner();
    }
}
