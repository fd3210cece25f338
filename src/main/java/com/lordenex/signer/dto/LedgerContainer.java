/*
 * Serializable holder for a list of LedgerData that is created lazily.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LedgerContainer implements Serializable {


    /**
     * Null until setLedgerDatas or the first addData call.
     */
    private List<LedgerData> ledgerDatas;

    /**
     * @return the ledgerDatas
     */
    public List<LedgerData> getLedgerDatas() {
        return ledgerDatas;
    }

    /**
     * @param ledgerDatas the ledgerDatas to set
     */
    public void setLedgerDatas(List<LedgerData> ledgerDatas) {
        this.ledgerDatas = ledgerDatas;
    }

    /**
     * Creates the list on first use, so a container that was never given data returns null from
     * getLedgerDatas rather than an empty list. Duplicate and null entries are added as they are.
     */
    public void addData(LedgerData ledgerData) {
        if (ledgerDatas == null) {
            ledgerDatas = new ArrayList<>();
        }
        ledgerDatas.add(ledgerData);
    }
}
