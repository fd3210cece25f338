/*
 * Checked exception offering the same five constructors as Exception; unlike VadiRuntimeException,
 * callers must catch it or declare it.
 */
package com.lordenex.core.exceptions;

public class VadiException extends Exception {
    public VadiException() {
    }

    public VadiException(String message) {
        super(message);
    }

    public VadiException(String message, Throwable cause) {
        super(message, cause);
    }

    public VadiException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses can turn off suppression or stack trace capture.
     */
    protected VadiException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
