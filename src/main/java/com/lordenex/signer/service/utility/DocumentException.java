package com.lordenex.signer.service.utility;

/**
 * A document container that can't be read or written.
 */
public class DocumentException extends Exception {

    /**
     * This is checked, so callers must handle a container that can't be read.
     */
    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
