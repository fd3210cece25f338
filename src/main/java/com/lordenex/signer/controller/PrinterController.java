/*
 * Exposes printing through PrinterService: a STOMP endpoint that prints a request, and a printer
 * listing available over both STOMP and HTTP GET.
 */
package com.lordenex.signer.controller;

import com.lordenex.signer.dto.PrintRequest;
import com.lordenex.signer.service.PrinterService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

@RestController("printerController")
public class PrinterController
{
    private final Logger log = LoggerFactory.getLogger(PrinterController.class);

    @Autowired
    @Qualifier("printerService")
    private PrinterService printerService;

    /**
     * Replies "Başarılı" on /topic/printResponse only once print returns; exceptions from the
     * service propagate instead.
     */
    @MessageMapping("/print")
    @SendTo("/topic/printResponse")
    public String print(@RequestBody PrintRequest request) throws SmartCardException
    {
        printerService.print(request);
        return "Başarılı";
    }

    /**
     * Over STOMP the list goes to /topic/printersResponse; over HTTP GET it is the response body.
     */
    @MessageMapping("/printers")
    @SendTo("/topic/printersResponse")
    @GetMapping("/printers")
    public List<String> getPrinters()
    {
        log.info("getPrinters request is processing...");

        return printerService.listPrinters();
    }
}
