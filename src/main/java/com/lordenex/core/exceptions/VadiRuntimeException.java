/*
 * Unchecked counterpart of VadiException with the same constructor set, so it can be thrown
 * without a throws clause.
 */
package com.lordenex.core.exceptions;

public class VadiRuntimeException extends RuntimeException {
    public VadiRuntimeException() {
    }

    public VadiRuntimeException(String message) {
        super(message);
    }

    public VadiRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public VadiRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses can disable suppression or a writable stack trace.
     */
    protected VadiRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
