/*
 * Sign request that carries a list of LedgerData alongside the common SignBase fields. The list is
 * null until set, and unlike LedgerContainer it has no add helper.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;
import java.util.List;

public class LedgerSignRequest extends SignBase implements Serializable {

    private List<LedgerData> ledgerDatas;

    public List<LedgerData> getLedgerDatas() {
        return ledgerDatas;
    }

    public void setLedgerDatas(List<LedgerData> ledgerDatas) {
        this.ledgerDatas = ledgerDatas;
    }

}
