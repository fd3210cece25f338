/*
 * Receives an e-defter package entry over STOMP only, hands it to PackageService.savePackage and
 * broadcasts the PackageResult to /topic/edefter/downloadresponse.
 */
package com.lordenex.signer.controller;

import com.lordenex.signer.dto.PackageEntry;
import com.lordenex.signer.dto.PackageResult;
import com.lordenex.signer.service.PackageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.stereotype.Controller;

@Controller("packageController")
public class PackageController
{
    @Autowired
    @Qualifier("packageService")
    private PackageService packageService;

    /**
     * Any exception from savePackage propagates to the messaging layer instead of a result.
     */
    @MessageMapping("/edefter/download")
    @SendTo("/topic/edefter/downloadresponse")
    public PackageResult downloadEdefter(PackageEntry entry)
    {
        return packageService.savePackage(entry);
    }
}
