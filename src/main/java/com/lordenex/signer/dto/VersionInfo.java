package com.lordenex.signer.dto;

/**
 * The application's version, as read from the app.version property.
 */
public class VersionInfo {

    /**
     * Plain text as read from the property; no format is checked.
     */
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
