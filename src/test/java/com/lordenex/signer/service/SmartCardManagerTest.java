/*
 * Opens the token in the reader named "Virtual PCD 00 00" and narrows its qualified certificates
 * to the one with a given common name. It then checks that a wrong PIN throws LoginException,
 * while the right PIN yields a signer whose SHA256withRSA signature verifies with that
 * certificate's public key.
 */
package com.lordenex.signer.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lordenex.signer.SignerApplication;

import java.security.Signature;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;

/**
 * Login and signing on the token stand-in, with the card type the program's start configured.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SmartCardManagerTest {

    @Test
    void refusesAWrongPinAndSignsWithTheRightOne() throws Exception {
        SmartCardManager manager = new SmartCardManager("Virtual PCD 00 00", null);
        List<ECertificate> qualified = manager.getCertificates(CertificateType.QUALIFIED);
        // removeIf changes the list getCertificates returned, so that list must be mutable;
        // exactly one certificate must survive.
        qualified.removeIf(c -> !c.getSubject().getCommonNameAttribute().equals("Ali Veli"));
        assertThat(qualified).hasSize(1);

        // The wrong PIN is tried first; the later login with the right PIN must still succeed
        // after this refusal.
        assertThrows(LoginException.class, () -> manager.getSigner("000000", qualified.get(0)));

        byte[] signature = manager.getSigner("123456", qualified.get(0)).sign("belge".getBytes());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(qualified.get(0).asX509Certificate().getPublicKey());
        verifier.update("belge".getBytes());
        assertThat(verifier.verify(signature)).isTrue();
        // Ends the card session opened by the successful getSigner.
        manager.logout();
    }
}
