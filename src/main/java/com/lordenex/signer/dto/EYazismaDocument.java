/*
 * Carries string identifiers and two URLs that describe one document, and PersonnelSignRequest
 * holds a list of these. Every field is a plain String with a getter and setter and no validation,
 * so any of them may be null.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

public class EYazismaDocument implements Serializable {

    /**
     * Only ebysOnayId is left out of toString, so it never appears in text built from that method.
     */
    private String ebysOnayId;
    private String ebysDocumentId;
    private String ebysDocumentOnayId;
    private String paketId;
    private String icerikId;
    private String tableName;
    private String abpmWorkItemId;
    private String abpmWorkFlowId;
    /**
     * Stored as text, not as a number, and nothing here checks that it parses.
     */
    private String onaySirasi;
    /**
     * Both URLs are stored exactly as given, with no format check here.
     */
    private String downloadURL;
    private String uploadURL;

    public String getEbysDocumentId() {
        return ebysDocumentId;
    }

    public void setEbysDocumentId(String ebysDocumentId) {
        this.ebysDocumentId = ebysDocumentId;
    }

    public String getEbysDocumentOnayId() {
        return ebysDocumentOnayId;
    }

    public void setEbysDocumentOnayId(String ebysDocumentOnayId) {
        this.ebysDocumentOnayId = ebysDocumentOnayId;
    }

    public String getPaketId() {
        return paketId;
    }

    public void setPaketId(String paketId) {
        this.paketId = paketId;
    }

    public String getIcerikId() {
        return icerikId;
    }

    public void setIcerikId(String icerikId) {
        this.icerikId = icerikId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAbpmWorkItemId() {
        return abpmWorkItemId;
    }

    public void setAbpmWorkItemId(String abpmWorkItemId) {
        this.abpmWorkItemId = abpmWorkItemId;
    }

    public String getAbpmWorkFlowId() {
        return abpmWorkFlowId;
    }

    public void setAbpmWorkFlowId(String abpmWorkFlowId) {
        this.abpmWorkFlowId = abpmWorkFlowId;
    }

    public String getOnaySirasi() {
        return onaySirasi;
    }

    public void setOnaySirasi(String onaySirasi) {
        this.onaySirasi = onaySirasi;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    @Override
    public String toString() {
        // The label reads EYazismaDocDTO rather than the class name, and ebysOnayId is omitted.
        // Every other field is printed, and null fields show as null.
        return "EYazismaDocDTO [ebysDocumentId=" + ebysDocumentId + ", ebysDocumentOnayId=" + ebysDocumentOnayId
                + ", paketId=" + paketId + ", icerikId=" + icerikId + ", tableName=" + tableName + ", abpmWorkItemId="
                + abpmWorkItemId + ", abpmWorkFlowId=" + abpmWorkFlowId + ", onaySirasi=" + onaySirasi + ", downloadURL="
                + downloadURL + ", uploadURL=" + uploadURL + "]";
    }

    public String getEbysOnayId() {
        return ebysOnayId;
    }

    public void setEbysOnayId(String ebysOnayId) {
        this.ebysOnayId = ebysOnayId;
    }
}
