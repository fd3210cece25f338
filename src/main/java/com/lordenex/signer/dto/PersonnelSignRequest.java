/*
 * Sign request for a list of EYazismaDocument entries tied to one ihr1personelId and a current
 * user name, on top of the SignBase fields. The documents list is null until set, and with no
 * toString override here or in SignBase, printing it gives Object's default text.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.List;

public class PersonnelSignRequest extends SignBase implements Serializable {

    private String ihr1personelId;
    private String currentUser;
    private List<EYazismaDocument> documents;

    public String getIhr1personelId() {
        return ihr1personelId;
    }

    public void setIhr1personelId(String ihr1personelId) {
        this.ihr1personelId = ihr1personelId;
    }

    public List<EYazismaDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<EYazismaDocument> documents) {
        this.documents = documents;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

}
