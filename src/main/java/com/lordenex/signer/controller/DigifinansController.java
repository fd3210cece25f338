/*
 * Routes signing requests to DigifinansSignService over both STOMP and HTTP POST. One endpoint
 * signs user account documents and returns the signed documents, and the other signs ledger data
 * and returns a LedgerContainer. Request bodies carry @Valid, so a configured validator checks
 * them before the service is called.
 */
package com.lordenex.signer.controller;

import com.lordenex.signer.dto.DigifinansSignRequest;
import com.lordenex.signer.dto.LedgerContainer;
import com.lordenex.signer.dto.LedgerSignRequest;
import com.lordenex.signer.dto.SignedDocument;
import com.lordenex.signer.service.DigifinansSignService;
import com.lordenex.signer.service.utility.DocumentException;

import java.io.IOException;
import java.util.List;

import javax.validation.Valid;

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

@RestController("digifinansController")
public class DigifinansController
{
    private final Logger log = LoggerFactory.getLogger(KepController.class);

    @Autowired
    @Qualifier("digifinansSignService")
    private DigifinansSignService signService;

    /**
     * Over STOMP the result goes to /topic/signUserAccountResponse; HTTP callers get it as the
     * response body.
     */
    @MessageMapping("/signUserAccount")
    @SendTo("/topic/signUserAccountResponse")
    @PostMapping("/signUserAccount")
    public List<SignedDocument> signUserAccount(@Valid @RequestBody DigifinansSignRequest request) throws Exception
    {
        log.info("IMZALANIYOR...");
        try
        {
            return signService.signDocuments(request);
        }
        catch (IOException | ESYAException | SignatureException e)
        {
            // Rethrown unchanged, so callers see the original IOException, ESYAException or
            // SignatureException.
            throw e;
        }
    }

    /**
     * Follows the same pattern for ledgers, with DocumentException in place of IOException in the
     * caught set. Over STOMP the result goes to /topic/signLedgerResponse.
     */
    @MessageMapping("/signLedger")
    @SendTo("/topic/signLedgerResponse")
    @PostMapping("/signLedger")
    public LedgerContainer signLedger(@Valid @RequestBody LedgerSignRequest request) throws Exception
    {
        log.info("IMZALANIYOR...");
        try
        {
            return signService.signLedgerDatas(request);
        }
        catch (DocumentException | ESYAException | SignatureException e)
        {
            throw e;
        }
    }
}
