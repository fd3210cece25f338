/*
 * Runs the developer entry points and checks what they print to standard output. The second test
 * then follows the smart-card path by hand: it reads the card config, points it at this platform's
 * PKCS#11 library, opens the first terminal's card, and builds a SunPKCS11 keystore from the
 * card's module path and type name.
 */
package com.lordenex.signer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lordenex.core.utils.NTPTimeUtils;
import com.lordenex.signer.configuration.VadiSignerConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Security;
import java.time.Year;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import sun.security.pkcs11.wrapper.PKCS11;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * The developer mains against the reader, card, token and NTP stand-ins.
 */
@ExtendWith(OutputCaptureExtension.class)
class DeveloperMainsTest {

    @Test
    void test3VadiSignerConfigAndNtpTimeUtilsPrintTheAtrTheLibraryAndTheTime(CapturedOutput output) throws Exception {
        Test3.main(new String[0]);
        VadiSignerConfig.main(new String[0]);
        NTPTimeUtils.main(new String[0]);

        // The ATR file may contain spaces or line breaks; removing all whitespace gives the single
        // line Test3 should print, which must be followed by the platform line separator.
        String atr = Files.readString(Path.of(System.getProperty("vadi.stubs"), "atr.txt")).replaceAll("\\s", "");
        // Every listed string must appear in the captured output: the ATR line, the library name
        // and path, an InetAddress in its host/address text form, and the current year.
        assertThat(output.getOut()).contains(atr + System.lineSeparator(), VadiSignerConfig.getPkcs11LibraryName(),
                VadiSignerConfig.getPkcs11LibraryPath(), "time.google.com/127.0.0.1", String.valueOf(Year.now()));
    }

    /** Test stops at the licence, as none ships; behind it, its steps list the token's aliases through SunPKCS11. */
    @Test
    void testStopsAtTheLicenceAndListsTheAliasesBehindIt() throws Exception {
        assertThrows(ESYAException.class, () -> com.lordenex.signer.Test.main(new String[0]));

        // Reads the card types from the bundled config, then sets the first type's private lib
        // field to this platform's PKCS#11 library path before applying the list, so that card
        // type loads that library.
        List<CardTypeConfig> configs = new SmartCardConfigParser().readConfig(getClass().getResourceAsStream("/config/smartcard-config.xml"));
        Field lib = CardTypeConfig.class.getDeclaredField("lib");
        lib.setAccessible(true);
        lib.set(configs.get(0), VadiSignerConfig.getPkcs11LibraryPath());
        CardType.applyCardTypeConfig(configs);
        P11SmartCard smartCard = new P11SmartCard(SmartOp.getSlotAndCardType(SmartOp.getCardTerminals()[0]).getObject2());
        // pkcs11ModulePath is private in PKCS11, so it is read by reflection to build a two-line
        // SunPKCS11 config made of a library line and a name line.
        Field modulePath = PKCS11.class.getDeclaredField("pkcs11ModulePath");
        modulePath.setAccessible(true);
        String config = "library = " + modulePath.get(smartCard.getSmartCard().getPKCS11()) + "\nname = "
                + smartCard.getSmartCard().getCardType().getName();
        // The leading -- makes configure treat the rest as inline config text rather than as a
        // file name.
        KeyStore keyStore = KeyStore.getInstance("PKCS11", Security.getProvider("SunPKCS11").configure("--" + config));
        // A PKCS#11 keystore takes a null stream; the char array is the PIN used to log in to the
        // token.
        keyStore.load(null, "123456".toCharArray());

        // contains rather than containsExactly, so the token may hold other aliases as well.
        assertThat(Collections.list(keyStore.aliases())).contains("qualified", "eseal", "other");
    }
}
