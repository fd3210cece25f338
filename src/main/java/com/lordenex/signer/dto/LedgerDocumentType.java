/*
 * Enumerates four ledger document kinds, and their ordinals follow the declaration order.
 */
package com.lordenex.signer.dto;

public enum LedgerDocumentType {

    DEFTER, BERAT, GIB_BERAT, RAPOR

}
