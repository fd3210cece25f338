package com.lordenex.signer.dto;

import java.io.Serializable;

/**
 * A document as base64 data, sent in to be signed and sent back signed under the same uuid; pdf
 * picks a PAdES signature over an XAdES one.
 */
public class SignedDocument implements Serializable {

    private String uuid;
    private String data;
    private boolean pdf;

    /**
     * The no-argument constructor lets a JSON mapper create the object before setting its fields.
     */
    public SignedDocument() {
    }

    /**
     * A signed result reuses the uuid sent in, so callers pair requests and results by it.
     */
    public SignedDocument(String uuid, String data, boolean pdf) {
        this.uuid = uuid;
        this.data = data;
        this.pdf = pdf;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isPdf() {
        return pdf;
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }
}
