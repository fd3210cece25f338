/*
 * Identifies the certificate to sign with: the card terminal, the certificate serial number and
 * the password for it. Each field must be non-blank when bean validation runs.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

public class SelectedCertificate implements Serializable {

    /**
     * NotBlank only takes effect where a validator checks this object, and the setters accept null
     * or blank values freely.
     */
    @NotBlank
    private String terminalName;

    @NotBlank
    private String certificateSerialNumber;

    /**
     * Held as a plain String for the whole life of the object and, being non-transient, included
     * when the object is serialized.
     */
    @NotBlank
    private String password;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getCertificateSerialNumber() {
        return certificateSerialNumber;
    }

    public void setCertificateSerialNumber(String certificateSerialNumber) {
        this.certificateSerialNumber = certificateSerialNumber;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Leaves the password out, so this text does not reveal it when logged.
        return "SelectedCertificateDTO [terminalName=" + terminalName + ", certificateSerialNumber=" + certificateSerialNumber + "]";
    }


}
