/*
 * Holds one card reader entry: a terminal name, a slot number, a card type name and the
 * certificates found for it, as a serializable bean with getters, setters and a formatted
 * toString.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardEntry implements Serializable {


    private String terminalName;

    private Long slotNumber;

    private String cardtypeName;

    /**
     * Starts as an empty mutable list, so callers can add to it without a null check.
     * setCertificates can still replace it with null or another list, and the getter returns the
     * field itself, not a copy.
     */
    private List<CertificateInfo> certificates = new ArrayList<>();

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public Long getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(Long slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getCardtypeName() {
        return cardtypeName;
    }

    public void setCardtypeName(String cardtypeName) {
        this.cardtypeName = cardtypeName;
    }

    public List<CertificateInfo> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CertificateInfo> certificates) {
        this.certificates = certificates;
    }

    @Override
    public String toString() {
        // The certificates list is printed through the list's own toString, so each
        // CertificateInfo appears as its toString renders it, and a null list prints as null.
        return String.format(
                "CardEntry [terminalName=%s, slotNumber=%s, cardtypeName=%s, certificates=%s]",
                terminalName, slotNumber, cardtypeName, certificates);
    }
}
