/*
 * A mutable result bean made of a success flag and a message.
 */
package com.lordenex.signer.dto;

/**
 * Outcome of saving a ledger package, with its message.
 */
public class PackageResult {

    /**
     * Primitive, so an unset result reads as a failure (false).
     */
    private boolean success;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
