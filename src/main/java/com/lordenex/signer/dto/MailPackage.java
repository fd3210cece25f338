/*
 * Serializable bean with a numeric id and two strings, mailPaket and mimeMessage, and
 * EYazismaSignRequest carries one of these as its document. Both strings are stored as given, with
 * no parsing or size check.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

public class MailPackage implements Serializable {

    private Long id;
    private String mailPaket;
    private String mimeMessage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMailPaket() {
        return mailPaket;
    }

    public void setMailPaket(String mailPaket) {
        this.mailPaket = mailPaket;
    }

    public String getMimeMessage() {
        return mimeMessage;
    }

    public void setMimeMessage(String mimeMessage) {
        this.mimeMessage = mimeMessage;
    }


}
