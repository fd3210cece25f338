/*
 * HTTP and STOMP endpoints for a file signing workflow, all delegating to FileSignService. Files
 * are uploaded one at a time and signed in a batch over STOMP. They can then be downloaded with or
 * without their signature, checked for signers, or deleted by uuid.
 */
package com.lordenex.signer.controller;

import com.lordenex.signer.dto.CachedFileInfo;
import com.lordenex.signer.dto.FileSignRequest;
import com.lordenex.signer.dto.SignatureVerification;
import com.lordenex.signer.service.FileSignService;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@RestController("fileSignController")
public class FileSignController {
    private final Logger log = LoggerFactory.getLogger(FileSignController.class);

    @Autowired
    @Qualifier("fileSignService")
    private FileSignService fileSignService;

    @Autowired
    private SimpMessagingTemplate messagingTemplate;

    /**
     * The signed file list goes to /topic/fileSignResponse, and the catch rethrows exceptions
     * without change.
     */
    @MessageMapping("/fileSign")
    @SendTo("/topic/fileSignResponse")
    public List<CachedFileInfo> signFileMessage(FileSignRequest request) throws Exception {
        try {
            return fileSignService.signFiles(request);
        } catch (IOException | ESYAException | SignatureException e) {
            throw e;
        }
    }

    /**
     * Expects a multipart part named "file" and returns the CachedFileInfo that the service
     * creates for it.
     */
    @PostMapping("/fileSign")
    public CachedFileInfo uploadFile(@RequestPart(name = "file") MultipartFile file) throws Exception {
        return fileSignService.uploadFile(file);
    }

    /**
     * Both paths map here. Without a uuid, or with a blank one, every file is cleared.
     */
    @DeleteMapping(path = {"/fileSign", "/fileSign/{uuid}"})
    public void delete(@PathVariable(name = "uuid", required = false) String uuid) throws Exception {
        if (StringUtils.isBlank(uuid)) {
            fileSignService.clearAll();
        } else {
            fileSignService.delete(uuid);
        }
    }

    /**
     * Returns the cached file info as built by getWithBase64 for that uuid.
     */
    @GetMapping(path = "/fileSign/download/{uuid}")
    public CachedFileInfo download(@PathVariable(name = "uuid") String uuid) throws Exception {
        return fileSignService.getWithBase64(uuid);
    }

    /**
     * Returns the service's result of removing signatures from the file with that uuid.
     */
    @GetMapping(path = "/fileSign/downloadWithoutSign/{uuid}")
    public CachedFileInfo downloadWithoutSign(@PathVariable(name = "uuid") String uuid) throws Exception {
        return fileSignService.removeSignature(uuid);
    }

    /**
     * Lists the signature verification results for the file with that uuid.
     */
    @GetMapping(path = "/fileSign/getSignerList/{uuid}")
    public List<SignatureVerification> getSignerList(@PathVariable(name = "uuid") String uuid) throws Exception {
        return fileSignService.verifySignatures(uuid);
    }
}
