/*
 * Serializable response holding a list of CardEntry objects, filled either all at once by
 * setCardEntries or one entry at a time through addEnty.
 */
package com.lordenex.signer.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartCardResponse implements Serializable {


    /**
     * Fixes the JSON key as cardEntries, the same as the field name.
     */
    @JsonProperty("cardEntries")
    private List<CardEntry> cardEntries;

    public List<CardEntry> getCardEntries() {
        return cardEntries;
    }

    public void setCardEntries(List<CardEntry> cardEntries) {
        this.cardEntries = cardEntries;
    }

    /**
     * Creates the list on the first add, so getCardEntries returns null until the first add or
     * set. Null and duplicate entries are added as they are.
     */
    public void addEnty(CardEntry cardEntry) {
        if (cardEntries == null) {
            cardEntries = new ArrayList<>();
        }
        cardEntries.add(cardEntry);
    }

    @Override
    public String toString() {
        return "SmartCardResponseDTO{cardEntries=" + cardEntries + '}';
    }
}
