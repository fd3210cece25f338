/*
 * Common fields for the four sign request types shown (Digifinans, EYazisma, Ledger and
 * Personnel): tckn, a token, a creation time, the chosen certificate and connection settings under
 * tsSettings.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

public class SignBase implements Serializable {

    private String tckn;
    private String token;
    /**
     * LocalDateTime has no zone or offset, so the value is a wall-clock time only in whatever zone
     * the caller of the setter used.
     */
    private LocalDateTime cdate;
    private SelectedCertificate selectedCertificate;
    /**
     * Named tsSettings but typed ConnectionSettings, and EYazismaSignRequest prints it through its
     * own toString.
     */
    private ConnectionSettings tsSettings;

    public String getTckn() {
        return tckn;
    }

    public void setTckn(String tckn) {
        this.tckn = tckn;
    }

    public LocalDateTime getCdate() {
        return cdate;
    }

    public void setCdate(LocalDateTime cdate) {
        this.cdate = cdate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public SelectedCertificate getSelectedCertificate() {
        return selectedCertificate;
    }

    public void setSelectedCertificate(SelectedCertificate selectedCertificate) {
        this.selectedCertificate = selectedCertificate;
    }

    public ConnectionSettings getTsSettings() {
        return tsSettings;
    }

    public void setTsSettings(ConnectionSettings tsSettings) {
        this.tsSettings = tsSettings;
    }

}
