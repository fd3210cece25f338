package com.lordenex.signer.dto;

/**
 * One file of a ledger package as base64 data; deleted files go to the cancelled folder, and common
 * ones are copied there too.
 */
public class PackageDefterData {

    private String data;
    /**
     * Both flags default to false, so an unmarked file is neither deleted nor common and goes to
     * no cancelled folder.
     */
    private boolean deleted;
    private boolean common;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isCommon() {
        return common;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }
}
