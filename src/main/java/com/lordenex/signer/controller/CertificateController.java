/*
 * Exposes smart-card endpoints: listing certificates through CertificateService over both STOMP
 * and HTTP, reading the ATR of the first card reader, and a test route that always fails. getAtr
 * sets JDK smartcardio system properties before any terminal is opened, then connects to the card
 * and returns reader and ATR details.
 */
package com.lordenex.signer.controller;

import com.sun.jna.Platform;
import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.SmartCardResponse;
import com.lordenex.signer.service.CertificateService;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

@RestController("certificateController")
public class CertificateController extends BaseController {
    private final Logger log = LoggerFactory.getLogger(CertificateController.class);

    @Autowired
    @Qualifier("certificateService")
    private CertificateService certificateService;

    /**
     * Every call ends in a VadiRuntimeException, so the request reaches whatever handler maps that
     * exception.
     */
    @GetMapping("/exception")
    public void throwTestException(){
        log.info("exception request is processing...");

        throw new VadiRuntimeException("deneme");
    }

    /**
     * Over STOMP the result is broadcast to /topic/cardsResponse; over HTTP GET it is returned
     * directly.
     */
    @MessageMapping("/cards")
    @SendTo("/topic/cardsResponse")
    @GetMapping("/cards")
    public SmartCardResponse getCards(){
        log.info("getCards request is processing...");

        return certificateService.listCertificates();
    }

    /**
     * Response body of getAtr; its getters expose the reader list, the chosen reader and the ATR
     * text.
     */
    static class CardInfo{
        private String[] terminals;
        private String readerName;
        private String atr;

        public String[] getTerminals() {
            return terminals;
        }

        public void setTerminals(String[] terminals) {
            this.terminals = terminals;
        }

        public String getReaderName() {
            return readerName;
        }

        public void setReaderName(String readerName) {
            this.readerName = readerName;
        }

        public String getAtr() {
            return atr;
        }

        public void setAtr(String atr) {
            this.atr = atr;
        }
    }

    @GetMapping("/atr")
    public CardInfo getAtr() throws SmartCardException, CardException {
        // These system properties are process-wide. On Linux the PC/SC library name is also set.
        System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
        System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
        if (Platform.isLinux()){
            System.setProperty("sun.security.smartcardio.library", "libpcsclite.so.1.0.0");
        }

        String[] cardTerminals = SmartOp.getCardTerminals();
        // Only the first reported reader is used, and an empty list throws
        // ArrayIndexOutOfBoundsException.
        String readerName = cardTerminals[0];

        TerminalFactory factory = TerminalFactory.getDefault();
        CardTerminal terminal = factory.terminals().getTerminal(readerName);

        // "*" lets the terminal connect with any available protocol.
        Card card = terminal.connect("*");
        ATR atr = card.getATR();
        byte[] atrBytes = atr.getBytes();
        // The ATR text comes from StringUtil and is both printed to stdout and logged.
        String texatr = StringUtil.toString(atrBytes);
        System.out.println(texatr);

        log.info("ATR: {}",texatr );
        CardInfo cardInfo = new CardInfo();
        cardInfo.setAtr(texatr);
        cardInfo.setReaderName(readerName);
        cardInfo.setTerminals(cardTerminals);

        return cardInfo;
    }
}
