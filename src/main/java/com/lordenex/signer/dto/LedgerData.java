/*
 * A Serializable bean that carries one ledger document's id, base64 data and LedgerDocumentType
 * through plain accessors.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

/**
 * One ledger document as base64 data, with its id and kind.
 */
public class LedgerData implements Serializable {

    private String id;
    /**
     * Base64 text rather than bytes; decoding is left to whoever reads it.
     */
    private String data;
    private LedgerDocumentType type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public LedgerDocumentType getType() {
        return type;
    }

    public void setType(LedgerDocumentType type) {
        this.type = type;
    }
}
