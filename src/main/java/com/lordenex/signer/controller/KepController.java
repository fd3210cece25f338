/*
 * Signs a mail package that arrives as Base64 MIME text over STOMP or HTTP POST, and returns it
 * re-encoded with the signature attached. The message is loaded into an EmlSigner, and
 * KepSignService signs its signable content with the request's certificate and time-stamp
 * settings. The signature is then attached and the signed MIME message is built. A static lock
 * lets only one signing run at a time across all requests.
 */
package com.lordenex.signer.controller;

import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.EYazismaSignRequest;
import com.lordenex.signer.dto.MailPackage;
import com.lordenex.signer.mail.EmlSigner;
import com.lordenex.signer.service.KepSignService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@RestController("kepController")
public class KepController {
    private final Logger log = LoggerFactory.getLogger(KepController.class);

    @Autowired
    @Qualifier("kepSignService")
    private KepSignService kepSignService;

    /**
     * Static so every instance shares one monitor; each signing holds it from decoding through
     * re-encoding.
     */
    private static Object lock = new Object();

    /**
     * Returns a new MailPackage that holds the signed MIME as Base64, with the input's id and
     * mailPaket copied over. Over STOMP the result goes to /topic/signKepPaketResponse.
     */
    @MessageMapping("/signKepPaket")
    @SendTo("/topic/signKepPaketResponse")
    @PostMapping("/signKepPaket")
    public MailPackage signKepPackage(@RequestBody EYazismaSignRequest request) throws Exception {
        MailPackage signedMailPaket = null;
        synchronized (lock) {
            log.info("-----------IMZALANIYOR------------------->>>>");
            try {
                MailPackage mailPackage = request.getDocument();
                log.info("{} Id li kayit imzalaniyor.", mailPackage.getId());

                String base64InputString = mailPackage.getMimeMessage();
                // Invalid Base64 throws IllegalArgumentException, which none of the catches below
                // wrap.
                byte[] mimeBytesOfMail = Base64.getDecoder().decode(base64InputString);

                EmlSigner emlSigner = new EmlSigner();
                // first step : load eml bytes
                emlSigner.loadMessage(mimeBytesOfMail);

                // second step : obtain bytes to be signed
                byte[] toBeSigned = emlSigner.getSignableContent();

                // third step: sign to be signed bytes
                byte[] signed = kepSignService.signData(toBeSigned, request.getSelectedCertificate(), request.getTsSettings());

                // fourth step: attach signature to the mail
                emlSigner.attachSignature(signed);

                // build signed eml bytes
                MimeMessage mimeMessage = emlSigner.buildSignedMessage();


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // writeTo serialises the whole signed message, headers included, into memory.
                mimeMessage.writeTo(baos);

                byte[] resultBytes = baos.toByteArray();

                signedMailPaket = new MailPackage();
                // Encoded with the standard Base64 alphabet, matching the decoder used on input.
                signedMailPaket.setMimeMessage(java.util.Base64.getEncoder().encodeToString(resultBytes));
                signedMailPaket.setId(mailPackage.getId());
                signedMailPaket.setMailPaket(mailPackage.getMailPaket());

            } catch (IOException | ESYAException | SignatureException e) {
                // Checked failures are wrapped in RuntimeException with the cause kept and its
                // message appended to a fixed prefix.
                throw new RuntimeException("İmza sırasında hata oluştu: " + e.getMessage(), e);
            } catch (MessagingException e) {
                throw new RuntimeException("İmza sırasında hata oluştu: " + e.getMessage(), e);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("İmza sırasında hata oluştu: " + e.getMessage(), e);
            } finally {
                // Runs on both success and failure, so every attempt logs its closing marker.
                log.info("<<<<-------------------------------------");
            }
        }

        // Returned after the lock is released.
        return signedMailPaket;
    }

    private boolean isSettingsValid(ConnectionSettings settings) {
        if (settings == null) {
            return false;
        }

        boolean isValid = false;

        if (settings.getAddress() != null && settings.getAddress().length() > 0
                && settings.getUser() != null && settings.getUser().length() > 0
                && settings.getPassword() != null && settings.getPassword().length() > 0
                && settings.getAlgo() != null && settings.getAlgo().length() > 0) {
            isValid = true;
        }

        return isValid;
    }
}
