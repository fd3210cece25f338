/*
 * Signs a batch of documents for a personnel request over STOMP only. It checks the time-stamp
 * settings, then for each document it downloads the file with the request token, signs it and
 * uploads the result through DigikentSignService. Documents are handled one after another, so an
 * error partway through leaves the earlier ones already uploaded.
 */
package com.lordenex.signer.controller;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.core.exceptions.VadiValidationException;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.EYazismaDocument;
import com.lordenex.signer.dto.PersonnelSignRequest;
import com.lordenex.signer.service.DigikentSignService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

@Controller("eYazismaController")
public class ESignController
{
    private final Logger log = LoggerFactory.getLogger(ESignController.class);

    @Autowired
    @Qualifier("digikentSignService")
    private DigikentSignService digikentService;

    /**
     * Returns the fixed text "Başarılı" after every document is uploaded; an empty document list
     * returns it at once.
     */
    @MessageMapping("/eYazismaSign")
    @SendTo("/topic/eYazismaSignResponse")
    public String signDocument(@RequestBody PersonnelSignRequest request) throws SmartCardException
    {
        log.info("eYazismaSign request is processing...");

        // Validation runs before any download, so bad settings throw VadiValidationException
        // before anything is fetched or uploaded.
        if (!this.isSettingsValid(request.getTsSettings()))
        {
            throw new VadiValidationException("Zaman damgasına ait bilgiler eksik veya hatalı. Lütfen sistem yöneticiniz ile iletişime geçiniz!");
        }

        for (EYazismaDocument eYazismaDocument : request.getDocuments())
        {
            String downloadURL = eYazismaDocument.getDownloadURL();
            byte[] originalData = digikentService.downloadDocument(downloadURL, request.getToken());

            byte[] signed = null;
            try
            {
                signed = this.digikentService.signWithToken(originalData, request);
            }
            catch (ESYAException | SignatureException ex)
            {
                // Signing errors are wrapped in VadiRuntimeException; errors from download or
                // upload propagate as thrown.
                throw new VadiRuntimeException("İmzalama sırasında hata oluştu", ex);
            }

            // The upload also receives ihr1personelId and the current user from the request.
            this.digikentService.uploadSignedDocument(signed, eYazismaDocument, request.getIhr1personelId(), request.getCurrentUser());
        }

        return "Başarılı";
    }

    /**
     * True only if settings is present and address, user, password and algo are each non-null and
     * non-empty; for example, an empty user gives false.
     */
    private boolean isSettingsValid(ConnectionSettings settings)
    {
        if (settings == null)
        {
            return false;
        }

        boolean isValid = false;

        if (settings.getAddress() != null && settings.getAddress().length() > 0
                && settings.getUser() != null && settings.getUser().length() > 0
                && settings.getPassword() != null && settings.getPassword().length() > 0
                && settings.getAlgo() != null && settings.getAlgo().length() > 0)
        {
            isValid = true;
        }

        return isValid;
    }
}
