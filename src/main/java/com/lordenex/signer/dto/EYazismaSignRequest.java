/*
 * Sign request for a single MailPackage that adds a current user name to the fields inherited from
 * SignBase.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

public class EYazismaSignRequest extends SignBase implements Serializable {

    private String currentUser;
    private MailPackage document;

    public MailPackage getDocument() {
        return document;
    }

    public void setDocument(MailPackage document) {
        this.document = document;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public String toString() {
        // Prints the token, current user, selected certificate and tsSettings, but not the
        // MailPackage, tckn or cdate. The certificate part uses SelectedCertificate's toString,
        // which leaves out its password.
        return "EYazismaSignDTO [token=" + getToken() + ", currentUser=" + currentUser + ", selectedCertificate="
                + getSelectedCertificate() + ", tsSettings=" + getTsSettings() + "]";
    }

}
