/*
 * Prepares smart card access once the Spring application is ready. The ready-event handler starts
 * two background threads, one refreshing the certificate store file under the user's home and one
 * fetching the AKIS PKCS#11 library when it is not on disk, then runs initSmartCards on the event
 * thread. That method loads the license, parses the bundled card config and waits on libraryLatch
 * for the library thread. If the library loads, it rewrites the AKIS entry to the library's full
 * path before applying the card types, and then it sets the JDK smartcardio system properties.
 */
package com.lordenex.signer.configuration;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import com.lordenex.signer.utils.FieldReflector;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

@Component
public class SmartCardInitializer{

  private static final Logger log = LoggerFactory.getLogger(SmartCardInitializer.class);

  // released once the Akis library download attempt has finished
  final CountDownLatch libraryLatch = new CountDownLatch(1);

  @EventListener(ApplicationStartingEvent.class)
  public void onApplicationStarting() {
    log.info("doSomethingApplicationStarting");
  }

  @EventListener(ApplicationStartedEvent.class)
  public void onApplicationStarted() {
    log.info("doSomethingApplicationStarted");
  }

  /**
   * Both downloads start before initSmartCards so they run in parallel, while this thread blocks
   * inside initSmartCards until the library thread counts the latch down.
   */
  @EventListener(ApplicationReadyEvent.class)
  public void onApplicationReady() {
    log.info("doSomethingApplicationReady");
    new Thread(new CertDepositDownloader()).start();
    new Thread(new AkisLibraryDownloader()).start();
    initSmartCards();
  }

  private synchronized void initSmartCards() {
    try {
      log.info("lisans.xml ...");
      // A missing or unreadable license is only logged; card setup below still runs.
      LicenseUtil.setLicenseXml(getClass().getResourceAsStream("/lisans/lisans.xml"));
    }
    catch (Exception e) {
      log.error("Hata", e);
    }
    try {
      log.info("smartcard-config.xml ...");
      InputStream input = this.getClass().getResourceAsStream("/config/smartcard-config.xml");
      SmartCardConfigParser smartCardConfigParser = new SmartCardConfigParser();
      List<CardTypeConfig> cardTypeConfigs = smartCardConfigParser.readConfig(input);
      PKCS11 pkcs = null;
      try {
        System.out.println("latch.await()");
        libraryLatch.await();
        // Wrapping the library checks that the file at the expected path loads; on any failure
        // pkcs stays null and the parsed config is applied unchanged.
        pkcs = PKCS11.getInstance(VadiSignerConfig.getPkcs11LibraryPath(), "C_GetFunctionList", null, false);
      } catch (Exception e) {
        log.warn("akis lib wrapper oluşturulamadı...");
      }
      System.out.println("OKKK");
      if (pkcs != null) {
        // get() throws when the config has no AKIS entry; the outer catch logs it and
        // applyCardTypeConfig is then skipped.
        CardTypeConfig akisCard = cardTypeConfigs.stream().filter(cardTypeConfig -> CardType.AKIS.getName().equals(cardTypeConfig.getName())).findFirst()
                .get();
        // point the AKIS card config at the downloaded library
        for (Field declaredField : CardTypeConfig.class.getDeclaredFields()) {
          try {
            // Every declared field is read by name, and the first one holding exactly "akisp11" is
            // overwritten; for example, a library field of "akisp11" becomes the full path from
            // getPkcs11LibraryPath. A field that cannot be read is skipped and the scan goes on.
            if (Objects.equals(FieldReflector.getFieldValue(akisCard, declaredField.getName()), "akisp11")) {
              FieldReflector.setFieldValue(akisCard, declaredField.getName(), VadiSignerConfig.getPkcs11LibraryPath());
              break;
            }
          } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
          }
        }
        System.out.println(cardTypeConfigs);
      }
      // Reached whether or not pkcs is null; only an exception earlier in this try skips it.
      CardType.applyCardTypeConfig(cardTypeConfigs);
    }
    catch (Exception e) {
      log.error("Hata", e);
    }

    // These properties are set even when the license or card config steps failed, since those
    // exceptions are caught above; false turns off the JDK provider's automatic GET RESPONSE
    // handling for T=0 and T=1 cards.
    System.setProperty("sun.security.smartcardio.t0GetResponse","false");
    System.setProperty("sun.security.smartcardio.t1GetResponse","false");
    if (Platform.isLinux()) {
      log.info(System.getProperty("java.library.path"));
      System.setProperty("sun.security.smartcardio.library", "libpcsclite.so.1.0.0"); //dynamically loads libpcsclite.so.1.0.0
    }

    log.info("OS type = " + Platform.getOSType());
  }

  private class CertDepositDownloader implements Runnable {

    @Override
    public void run() {
      try {
        log.info("SertifikaDeposu indiriliyor..");
        // The store goes to .sertifikadeposu in the user's home, created if absent, and the file
        // is fetched again and overwritten on every start.
        String depositFile = VadiSignerConfig.userHome + ".sertifikadeposu" + File.separator;
        File depo = new File(depositFile);
        if(!depo.exists())
          depo.mkdirs();
        depositFile = depositFile + "SertifikaDeposu.svt";
        FileUtils.copyURLToFile(new URL("http://depo.kamusm.gov.tr/depo/SertifikaDeposu.svt"), new File(depositFile));
        log.info("SertifikaDeposu indirildi.");
      } catch (Exception e) {
        // A failed download is only logged and does not hold up card setup, which never waits for
        // this thread.
        log.error("SertifikaDeposu indirme hatası.", e);
      }
    }
  }

  private class AkisLibraryDownloader implements Runnable {

    @Override
    public void run() {
      try {
        log.info("init Library");
        File pkcsLib = new File(VadiSignerConfig.getPkcs11LibraryPath());
        // The library is fetched only when absent; an existing file is used as is and not
        // test-loaded here.
        if (!pkcsLib.exists()) {
          if (!pkcsLib.getParentFile().exists()) {
            pkcsLib.getParentFile().mkdirs();
          }
          // Backslashes become forward slashes so the relative name fits a URL path; for example,
          // "P\akisp11.dll" on Windows turns into "P/akisp11.dll".
          String path = VadiSignerConfig.getPkcs11LibraryName().replaceAll("\\\\", "/");
          log.info("Akis Library indiriliyor..");
          FileUtils.copyURLToFile(
                  new URL("https://libs.example/lib/akis/" + path),
                  pkcsLib);
          // A downloaded file that does not load throws here; the catch logs it and the latch is
          // still released in finally.
          loadPkcs11Library(VadiSignerConfig.getPkcs11LibraryPath());
          log.info("Akis Library indirildi.");
        } else {
          log.info("Akis Library zaten mevcut.");
        }
      } catch (Exception e) {
        log.error("Akis Library indirme hatası.", e);
      } finally {
        // Counting down in finally releases the wait in initSmartCards on every outcome, including
        // a failed download or load.
        libraryLatch.countDown();
        System.out.println("latch.countDown()");
      }
    }
  }

  /**
   * Loads the library once through the PKCS11 wrapper to check it; any failure is rethrown
   * unchecked with a message key, after printing the stack trace for I/O or PKCS#11 errors.
   */
  private void loadPkcs11Library(String pkcs11Lib) {
    try {
      PKCS11.getInstance(pkcs11Lib, "C_GetFunctionList", null, false);
    } catch (Exception e) {
      if (e instanceof IOException || e instanceof PKCS11Exception) {
        e.printStackTrace();
      }
      throw new RuntimeException("m.pkcs11.library.not.initialized", e);
    }
  }

}
